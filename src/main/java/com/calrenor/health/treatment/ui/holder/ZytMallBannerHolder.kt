/*
 * Pager holder for ZytMallBanner pages: updateUI loads imageUrl into the banner picture. It then
 * attaches a MallBannerClickListener to the item view, and that listener requires a non-null
 * skipUrl.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMallBanner
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytMallBannerHolder(itemView: View) : ZytPageHoler<ZytMallBanner>(itemView) {

    var mBannerPic: ImageView = itemView.findViewById(R.id.id_banner_pic)

    override fun updateUI(context: Context, position: Int, data: ZytMallBanner) {

        // A null imageUrl issues no load, leaving the picture as it was.
        data.imageUrl?.let {
            ZytImage.loadImage(context, it, mBannerPic)
        }

        itemView.setOnClickListener(MallBannerClickListener(context, data))
    }
}
