/*
 * Pager page holder for skill-training banners: it finds the image view once, then each updateUI
 * call loads the banner image and sets a click that opens the banner's web page.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillTrainBanner
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytSkillTrainBannerHolder(itemview: View) : ZytPageHoler<ZytSkillTrainBanner>(itemview) {
    var mBannerPic: ImageView

    init {
        mBannerPic = itemView.findViewById(R.id.id_banner_pic)
    }

    override fun updateUI(context: Context, position: Int, data: ZytSkillTrainBanner) {
        val imageName = data.imageName
        ZytImage.loadImage(context, imageName, mBannerPic)
        // Replaces the previous listener, so a recycled page opens the current banner.
        itemView.setOnClickListener(BannerWebClickListener(data, context))
    }

}
