/*
 * Binds each ZytOperateStep into the same row layout the location adapter uses, putting
 * operateStep in the text view and loading operateStepImage through ZytImage.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOperateStep
import com.calrenor.health.treatment.util.ZytImage

class ZytCureMethodAdapter : BaseQuickAdapter<ZytOperateStep, BaseViewHolder>(R.layout.layout_cure_location_item) {
    override fun convert(helper: BaseViewHolder, item: ZytOperateStep?) {
        // A null item throws at this force unwrap before anything is shown.
        helper.setText(R.id.id_cure_location_desc, item!!.operateStep)
        ZytImage.loadImage(
            mContext,
            item.operateStepImage,
            helper.getView(R.id.id_cure_location_img)
        )
    }
}
