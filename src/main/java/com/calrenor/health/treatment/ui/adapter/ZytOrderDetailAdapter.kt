/*
 * Binds each ZytOrderDetailsItem to one layout_order_details_item row, putting leftName and
 * rightName into the left and right title views; BaseQuickAdapter supplies the holders and list
 * handling.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOrderDetailsItem

/**
 *
 * 订单详情
 */
class ZytOrderDetailAdapter : BaseQuickAdapter<ZytOrderDetailsItem, BaseViewHolder>(R.layout.layout_order_details_item) {

    override fun convert(helper: BaseViewHolder, item: ZytOrderDetailsItem?) {
        item.let {
            helper.setText(R.id.id_order_details_left_title, item!!.leftName)
            helper.setText(R.id.id_order_details_right_title, item!!.rightName)
        }
    }
}
