/*
 * Binds a collected mall product to a row: image, name, buyer count, new and old price, and a
 * check box. The box's tick is kept per item in rowChecks and passed with collectionId to the
 * delete listener. The box is visible only in edit mode, and clicks on the row container go to the
 * adapter's child-click callback.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytCollectMallAdapter : ZytBaseEditAdapter<ZytMall, BaseViewHolder>(R.layout.layout_collect_mall_item) {


    /**
     * edit下可以使用
     */
    override fun editConvert(item: ZytMall,helper: BaseViewHolder) {

        // The template turns imageUrl into a String, so a null value would arrive as the text null
        // rather than as null.
        ZytImage.loadImage(mContext, "${item.imageUrl}",helper.getView(R.id.id_collect_mall_img))
        helper.setText(R.id.id_collect_mall_name,item.commodityName)
        helper.setText(R.id.id_collect_mall_buy_count,"${item.buyCount}人购买")
        helper.setText(R.id.id_collect_mall_price_new,"¥${item.newPrice}")
        helper.setText(R.id.id_collect_mall_price_old,"¥${item.oldPrice}")


        val checkBox = helper.getView<CheckBox>(R.id.id_collect_mall_chose)

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            rowChecks[item] = isChecked
            getOnDeleteListener().onDeleteState(helper.adapterPosition,isChecked,item.collectionId.toString())
        }

        // Every bind sets the box to the row's own tick, or else to the select-all flag.
        checkBox.isChecked = rowChecks[item] ?: checkBoxAll

        if (editFlag){
            helper.setGone(R.id.id_collect_mall_chose,true)
        }else{
            helper.setGone(R.id.id_collect_mall_chose,false)
        }

        // The strike-through is applied on every bind, so a recycled row still shows the old price
        // struck through.
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_collect_mall_price_old))

        helper.addOnClickListener(R.id.id_collect_mall_cl)
    }


}
