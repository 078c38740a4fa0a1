/*
 * Click handler for a ZytHotActBanner that passes its url to ZytUIHelper.appLinkJump with the
 * stored context.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHotActBanner

class ActBannerClickListener(val banner: ZytHotActBanner, val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {

        // A null url makes the click do nothing.
        banner.url?.let { ZytUIHelper.appLinkJump(context, it) }
    }

}
