/*
 * Click handler that passes a ZytMallBanner's skipUrl to ZytUIHelper.appLinkJump.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytMallBanner

class MallBannerClickListener(val context: Context, val banner:ZytMallBanner) : View.OnClickListener{

    override fun onClick(v: View?) {

        // skipUrl must be non-null here; the !! throws on null.
        ZytUIHelper.appLinkJump(context,banner.skipUrl!!)
    }

}
