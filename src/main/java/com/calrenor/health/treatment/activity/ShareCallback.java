package com.calrenor.health.treatment.activity;

/**
 * Tells how sharing a disease page ended.
 */
class ShareCallback extends ShareResultListener {

    ShareCallback(BaseActivity activity) {
        super(activity);
    }
}
