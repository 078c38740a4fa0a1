/*
 * Binds each ZytPointLocation to a shared row layout, using its pointName as the text and loading
 * pointImage into the image view through ZytImage.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPointLocation
import com.calrenor.health.treatment.util.ZytImage

class ZytCureLocationAdapter : BaseQuickAdapter<ZytPointLocation, BaseViewHolder>(R.layout.layout_cure_location_item) {
    override fun convert(helper: BaseViewHolder, item: ZytPointLocation?) {
        // The item must be non-null; a null item throws here.
        helper.setText(R.id.id_cure_location_desc, item!!.pointName)
        ZytImage.loadImage(
            mContext,
            item.pointImage,
            helper.getView(R.id.id_cure_location_img)
        )
    }
}
