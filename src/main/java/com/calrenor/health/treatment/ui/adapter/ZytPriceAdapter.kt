/*
 * Binds each ZytPriceVip into a layout_price_item row, showing its name and description and its
 * price with a "¥" prefix added by string concatenation, so a price of 30 shows as "¥30".
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytPriceVip

class ZytPriceAdapter :
    BaseQuickAdapter<ZytPriceVip, BaseViewHolder>(R.layout.layout_price_item) {
    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytPriceVip) {
        helper.setText(R.id.id_price_title, item.name) //大标题
        helper.setText(R.id.id_price_describe, item.description) //大标题解释
        helper.setText(R.id.id_price,"¥"+item.price)
    }

}
