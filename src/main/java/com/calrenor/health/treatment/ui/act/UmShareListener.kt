/*
 * Turns share-SDK callbacks into short toasts that name the platform for success, failure and
 * cancellation. The start callback does nothing.
 */
package com.calrenor.health.treatment.ui.act

import com.calrenor.health.treatment.util.ZytHelper
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

internal class UmShareListener : UMShareListener {
    override fun onStart(share_media: SHARE_MEDIA?) {

    }

    override fun onResult(platform: SHARE_MEDIA) {
        ZytHelper.toastShort(platform.toString() + " 分享成功啦")
    }

    /**
     * The throwable is dropped, so only the platform name reaches the user.
     */
    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        ZytHelper.toastShort(platform.toString() + " 分享失败啦")
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        ZytHelper.toastShort(platform.toString() + " 分享取消了")
    }
}
