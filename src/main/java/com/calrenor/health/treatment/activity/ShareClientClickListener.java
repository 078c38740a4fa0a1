/*
 * Maps each button on the share-the-app page to an action. Back closes the page, and each platform
 * button passes its platform constant to the page's share method. View ids not listed fall through
 * the switch and are ignored.
 */
package com.calrenor.health.treatment.activity;

import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.util.PermissionUtils;

/**
 * The share-the-app page: back, QQ, Weibo, WeChat Moments.
 */
class ShareClientClickListener implements View.OnClickListener {
    private final ShareClientActivity activity;

    ShareClientClickListener(ShareClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_share_client_back:
                activity.finish();
                break;
            case R.id.btn_share_client_to_qq:
                // The constant passed here alone decides which platform the page shares to.
                activity.share(PermissionUtils.QQ);
                break;
            case R.id.btn_share_client_to_sina:
                activity.share(PermissionUtils.SINA);
                break;
            case R.id.btn_share_client_to_wxcircle:
                activity.share(PermissionUtils.WEIXIN_CIRCLE);
                break;
        }
    }
}
