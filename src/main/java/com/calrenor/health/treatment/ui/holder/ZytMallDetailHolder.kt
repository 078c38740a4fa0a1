/*
 * Pager holder for ZytMallDetailsItem pages that only loads the item's imageUrl into the picture;
 * unlike the banner holders, it attaches no click listener.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMallDetailsItem
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytMallDetailHolder(itemView: View) : ZytPageHoler<ZytMallDetailsItem>(itemView) {

    var mBannerPic: ImageView = itemView.findViewById(R.id.id_banner_pic)

    override fun updateUI(context: Context, position: Int, data: ZytMallDetailsItem) {

        // When imageUrl is null nothing is loaded, and the picture keeps its previous content.
        data.imageUrl?.let {
            ZytImage.loadImage(context, it, mBannerPic)
        }

    }
}
