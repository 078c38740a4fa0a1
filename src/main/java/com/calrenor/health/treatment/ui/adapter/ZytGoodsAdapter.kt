/*
 * Binds one goods entry per row of a BaseQuickAdapter list, showing the picture, name, buy count,
 * current price and a struck-through old price. The library calls convert for each row it binds,
 * and every field is written on each bind.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytGoodsAdapter: BaseQuickAdapter<ZytMall, BaseViewHolder>(R.layout.layout_goods_adapter_item) {

    override fun convert(helper: BaseViewHolder, item: ZytMall?) {
        // Prepending an empty string passes a non-null String, so a null imageUrl becomes the text
        // "null".
        ZytImage.loadImage(mContext, ""+item!!.imageUrl, helper.getView(R.id.id_goods_adapter_item_img))
        helper.setText(R.id.id_goods_adapter_item_title, item.commodityName)
        helper.setText(R.id.id_goods_adapter_item_num, "${item.buyCount}人购买")
        helper.setText(R.id.id_goods_adapter_item_new_price, "¥"+item.newPrice)
        helper.setText(R.id.id_goods_adapter_item_old_price, "¥"+item.oldPrice)
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_goods_adapter_item_old_price))
    }
}
