/*
 * Pager holder for ZytBanner pages: updateUI loads imageName into the banner picture and hands
 * taps on the item view to BannerClickListener, which chooses the destination.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytBanner
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytBannerHolder(itemView: View) : ZytPageHoler<ZytBanner>(itemView) {

    var mBannerPic: ImageView = itemView.findViewById(R.id.id_banner_pic)

    override fun updateUI(context: Context, position: Int, data: ZytBanner) {

        // A null imageName skips loading, leaving the picture unchanged.
        data.imageName?.let {
            ZytImage.loadImage(context, it, mBannerPic)
        }

        // The new listener replaces any earlier one set on the same item view.
        itemView.setOnClickListener(BannerClickListener(data, context))
    }
}
