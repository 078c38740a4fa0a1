/*
 * Receives a share's outcome through the sharing library's callback interface and turns each of
 * its three endings into one toast on the given page. A failure toast adds the error's message to
 * the fixed failure text.
 */
package com.calrenor.health.treatment.activity;

import com.calrenor.health.treatment.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Tells how a share ended.
 */
class ShareResultListener implements UMShareListener {
    private final BaseActivity activity;

    ShareResultListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        activity.showToast(activity.getString(R.string.gena_share_success));
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // If the throwable has no message, string concatenation appends the text "null".
        activity.showToast(activity.getString(R.string.gena_share_failed) + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.showToast(activity.getString(R.string.gena_share_cancel));
    }
}
