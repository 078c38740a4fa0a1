/*
 * Dispatches a share-panel tap by the kind of page that holds it. On the details page it closes
 * that page's popup and defers to the page's own share methods. On the main page it closes the
 * popup and shares the fixed app text itself: it opens a compose page for Weibo or QQ, and sends
 * straight to WeChat Moments. Any other view id still closes the popup but shares nothing, and
 * pages of other types are ignored.
 */
package com.calrenor.health.treatment.activity;

import android.content.Intent;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.util.PermissionUtils;

/**
 * The share panel's buttons (Weibo, QQ, WeChat Moments) on the main and the disease pages.
 */
class ShareClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    ShareClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof DetailsActivity) {
            DetailsActivity details = (DetailsActivity) activity;
            details.sharePopup.dismiss();
            if (v.getId() == R.id.btn_sharebottom_xinlang) details.shareWeibo();
            else if (v.getId() == R.id.btn_sharebottom_qq) details.shareQq();
            else if (v.getId() == R.id.btn_sharebottom_weixinpengyou) details.shareCircle();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).sharePopup.dismiss();
            String text = activity.getString(R.string.share_circle_content);
            if (v.getId() == R.id.btn_sharebottom_xinlang) {
                // Each compose page reads its text from its own extra key, so the key must match
                // the target: "xl_content" for Weibo, "qq_content" for QQ.
                activity.startActivity(new Intent(activity, WeiBoXLActivity.class).putExtra("xl_content", text));
            } else if (v.getId() == R.id.btn_sharebottom_qq) {
                activity.startActivity(new Intent(activity, WeiBoQQActivity.class).putExtra("qq_content", text));
            } else if (v.getId() == R.id.btn_sharebottom_weixinpengyou) {
                // WeChat Moments has no compose page; its outcome comes back only as a toast from
                // ShareResultListener.
                PermissionUtils.shareWithTitle(activity, PermissionUtils.WEIXIN_CIRCLE, activity.getString(R.string.umeng_subject),
                        activity.getString(R.string.herbalist_doctor), text, R.drawable.icons, new ShareResultListener(activity));
            }
        }
    }
}
