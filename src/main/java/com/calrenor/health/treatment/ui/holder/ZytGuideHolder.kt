/*
 * Pager holder for guide pages whose data is an Int handed to ZytImage.loadImageForBitmap; only
 * the page at position 2 gets a tap handler that opens ZytMainAct.
 */
package com.calrenor.health.treatment.ui.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.view.pager.ZytPageHoler
import com.calrenor.health.treatment.util.ZytImage

class ZytGuideHolder(itemView: View) : ZytPageHoler<Int>(itemView) {

    private val mGuidePic: ImageView = itemView.findViewById(R.id.id_guide_pic)

    override fun updateUI(context: Context, position: Int, data: Int) {

        ZytImage.loadImageForBitmap(context, data, mGuidePic)

        // Other positions get no listener set here.
        if (position == 2) {
            mGuidePic.setOnClickListener(GuideEnterClickListener(context))
        }
    }

}
