/*
 * Routes a tap on a ZytBanner to one of three targets. It can open ZytWebAct with sub-page extras,
 * open ZytWebAct with share extras, or pass the url to ZytUIHelper.appLinkJump.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytBanner
import com.calrenor.health.treatment.ui.act.ZytWebAct

class BannerClickListener(val banner: ZytBanner, val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {

        // TextUtils.isEmpty treats null and "" alike, so both detail fields must hold text for
        // this branch; otherwise the url-based routing below runs.
        if (!TextUtils.isEmpty(banner.imageDetailUrl) && !TextUtils.isEmpty(banner.imageDetailBtnTitle)) {
            val bundle = Bundle()
            // The url is passed even if it is null; this branch does not check it.
            bundle.putString("web_load_url", banner.url)
            bundle.putString("web_sub_page_link_url", banner.imageDetailUrl)
            bundle.putString("web_sub_page_jump_buttom", banner.imageDetailBtnTitle)
            ZytUIHelper.start(context, ZytWebAct::class.java, bundle)

        } else {

            // With a null url and no detail page, the tap does nothing.
            banner.url?.let {

                when {
                    // This is only a prefix test, so https urls also open ZytWebAct; any other
                    // form goes to appLinkJump.
                    it.startsWith("http") -> {

                        val bundle = Bundle()
                        bundle.putString("web_load_url", it)
                        bundle.putString("title_toolbar", banner.title)
                        bundle.putString("web_image_url", banner.imageName)
                        bundle.putString("web_titlebar_right", "share")
                        ZytUIHelper.start(context, ZytWebAct::class.java, bundle)
                    }
                    else -> ZytUIHelper.appLinkJump(context, it)
                }
            }
        }

    }

}
