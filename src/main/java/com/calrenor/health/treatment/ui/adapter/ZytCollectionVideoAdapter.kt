/*
 * Binds a collected video course to a row: title, description, chapter count, a styled
 * chapter-and-price line, old price and picture. It also adds a check box shown only in edit mode,
 * whose tick is kept per item in rowChecks and reported with collectionId to the delete listener.
 * getChapterSalePriceDesc builds the styled line as a SpannableString, and editConvert passes it
 * straight to setText.
 */
package com.calrenor.health.treatment.ui.adapter

import android.text.SpannableString
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytCollectionVideoAdapter : ZytBaseEditAdapter<ZytSkillTrainClassItem, BaseViewHolder>(R.layout.layout_collect_video_item) {

    /**
     * Joins the chapter count and the sale price into one text. The whole text gets the orange
     * colour, and only the price part, from end to the last character, is sized to 11sp. For
     * chapter "12" and price "99", the first part is 4 characters long and the text is 7, so the
     * colour covers 0 to 7 and the size covers 4 to 7.
     */
    private fun getChapterSalePriceDesc(chapter: String,newPrice: String) : SpannableString{
        val chapterDesc = "${chapter}讲/"
        val salePrice = "￥$newPrice"

        val start = 0
        val end = chapterDesc.length
        var text = "$chapterDesc$salePrice"

        val spanText = ZytString.Span.create().build(text).setForegroundColorSpan(start, text.length, ZytRes.getColor(R.color.colorFontOrange))
            .setAbsoluteSizeSpan(end, text.length, ZytScreen.sp2px(11f).toInt()).get()

        return spanText
    }


    /**
     * edit下可以使用
     */
    override fun editConvert(item: ZytSkillTrainClassItem, helper: BaseViewHolder) {

        helper.setText(R.id.id_skill_train_item_title, item.className)
        helper.setText(R.id.id_skill_train_item_desc, item.description)
        helper.setText(R.id.id_skill_train_item_learner, item.chapterNum)
        helper.setText(R.id.id_skill_train_item_sale_price, getChapterSalePriceDesc(item.chapterNum,item.newPrice))
        helper.setText(R.id.id_skill_train_item_origin_price, item.oldPrice)

        ZytImage.loadImage(mContext, item.classPicture,helper.getView(R.id.id_skill_train_item_pic))

        val checkBox = helper.getView<CheckBox>(R.id.id_collection_video_chose)

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            rowChecks[item] = isChecked
            getOnDeleteListener().onDeleteState(helper.adapterPosition,isChecked,item.collectionId.toString())
        }

        // Every bind sets the box to the row's own tick, or else to the select-all flag.
        checkBox.isChecked = rowChecks[item] ?: checkBoxAll

        if (editFlag){
            helper.setGone(R.id.id_collection_video_chose,true)
        }else{
            helper.setGone(R.id.id_collection_video_chose,false)
        }

        helper.addOnClickListener(R.id.id_collect_video_rl)
    }


}
