/*
 * Binds course summaries into cards showing the cover, title, description, a styled
 * chapter-and-price line, a struck-through original price and a study count. Private helpers build
 * these display strings from the item's text fields. Tapping a card opens the audio detail screen
 * and passes the course's audioId under the "audio_id" key.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioCourse
import com.calrenor.health.treatment.ui.act.ZytAudioDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytAudioMoreAdapter : BaseQuickAdapter<ZytAudioCourse, BaseViewHolder>(R.layout.layout_excellent_course_item) {

    /**
     * Joins the chapter count and the sale price into one string and colours all of it orange.
     * Everything from the price part onward is then shrunk to 10sp. For chapter "12" and price
     * "99", the chapter part "12讲/" has four characters, so spanA is 4 and the smaller size starts
     * at the currency sign.
     */
    private fun getChapterSalePriceDesc(chapter: String, newPrice: String): SpannableString {
        val chapterDesc = chapter + "讲/"
        val priceDesc = "￥" + newPrice
        val spanA = chapterDesc.length
        val spanB = priceDesc.length
        val str = chapterDesc + priceDesc
        return ZytString.Span.create().build(str)
                .setForegroundColorSpan(0, str.length, ZytRes.getColor(R.color.colorFontOrange))
                .setAbsoluteSizeSpan(spanA, str.length, ZytScreen.sp2px(10f).toInt())
                .get()
    }

    /**
     * Prefixes the original price with a fixed label and a currency sign; convert applies the
     * strikethrough separately.
     */
    private fun getOldPriceDescDesc(oldPrice: String): String {
        val result = "原价￥" + oldPrice
        return result
    }

    private fun getStudyCountDesc(count: String): String = count + "人加入学习"

    override fun convert(helper: BaseViewHolder, item: ZytAudioCourse?) {
        if (item == null) {
            return
        }

        val cover = item.audioImg
        ZytImage.loadImage(mContext, cover, helper.getView<View>(R.id.id_excellent_course_item_pic) as ImageView)
        helper.setText(R.id.id_excellent_course_item_title, item.audioName)
        helper.setText(R.id.id_excellent_course_item_desc, item.audioDesc)

        val newPrice = item.currentPrice
        helper.setText(R.id.id_excellent_course_item_chapter_price, getChapterSalePriceDesc(item.chapterNum, newPrice))
        helper.setText(R.id.id_excellent_course_item_old_price, getOldPriceDescDesc(item.price))
        // The strikethrough is applied to the old-price view on every bind, so it is set whichever
        // item the recycled view held before.
        ZytString.setTextViewStrikeline(helper.getView<View>(R.id.id_excellent_course_item_old_price) as TextView)
        helper.setText(R.id.id_excellent_course_item_study_count, getStudyCountDesc(item.studyCount))

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putString("audio_id", item.audioId)
                ZytUIHelper.start(mContext, ZytAudioDetailAct::class.java, bundle)
            }
        })
    }
}
