/*
 * Pager holder that binds a ZytHotActBanner: updateUI loads its img into the banner picture and
 * attaches an ActBannerClickListener to the whole item view.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytHotActBanner
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytActBannerHolder(itemView: View) : ZytPageHoler<ZytHotActBanner>(itemView) {

    var mBannerPic: ImageView = itemView.findViewById(R.id.id_banner_pic)

    override fun updateUI(context: Context, position: Int, data: ZytHotActBanner) {

        // With a null img no load is issued, so the picture is left as it was.
        data.img?.let {
            ZytImage.loadImage(context, it, mBannerPic)
        }

        // setOnClickListener replaces any earlier listener, so a rebound holder sends taps to the
        // newest banner.
        itemView.setOnClickListener(ActBannerClickListener(data, context))
    }
}
