/*
 * Renders rows of mall goods. Each row loads the image and shows the name, the buyer count and
 * both prices, with the old price struck through. The whole item layout is registered for child
 * clicks.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

/**
 * 商城商品显示的Adapter
 */
class ZytMallAdapter:BaseQuickAdapter<ZytMall, BaseViewHolder>(R.layout.layout_mall_item) {
    override fun convert(helper: BaseViewHolder, item: ZytMall?) {
        // The item is forced non-null, so a null entry throws a NullPointerException.
        ZytImage.loadImage(mContext,item!!.imageUrl.toString(),helper.getView(R.id.id_mall_img))
        helper.setText(R.id.id_mall_title,item.commodityName)
        // The buyer count gets the suffix 人购买, so a count of 12 shows as "12人购买".
        helper.setText(R.id.id_mall_num,item.buyCount.toString()+"人购买")
        helper.setText(R.id.id_mall_new_price,"¥"+item.newPrice)
        helper.setText(R.id.id_mall_old_price,"¥"+item.oldPrice)
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_mall_old_price))
        helper.addOnClickListener(R.id.id_mall_item_ll)
    }
}
