/*
 * Binds each ZytSkillTrainClassItem into a course row with picture, title, description, learner
 * count, a styled chapter-and-price line, a struck-through original price and a play button. Three
 * private helpers build the texts. convert wires the play button to open ZytCourseDetailAct,
 * passing the course id and picture in a Bundle.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.text.SpannableString
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytSkillTrainAdapter : BaseQuickAdapter<ZytSkillTrainClassItem, BaseViewHolder>(R.layout.layout_skill_train_item) {

    /**
     * For chapterNum "12" and salePrice "99" the text is "12讲/￥99". enLength is 4, so the color
     * span covers 0 to 7 and the 11sp size span covers 4 to 7, the price part only.
     */
    private fun getChapterSalePriceDesc(chapterNum: String, salePrice: String): SpannableString {

        var str1="讲/"
        var str2="￥"
        var en1=chapterNum+str1
        var en2=str2+salePrice

        val enLength = en1.length
        val length=en2.length

        var resultText=en1+en2

        return ZytString.Span.create().build(resultText)
                .setForegroundColorSpan(0, resultText.length, ZytRes.getColor(R.color.colorFontOrange))
                .setAbsoluteSizeSpan(enLength, resultText.length, ZytScreen.sp2px(11f).toInt())
                .get()
    }

    /**
     * Appends "加入学习" to the count, so "35" becomes "35加入学习".
     */
    private fun getStudyCountDesc(studyCount: String): String {
        var count=studyCount
        count+="加入学习"
        return count
    }


    /**
     * Prefixes the old price with "￥", so "128" becomes "￥128".
     */
    private fun getOldPriceDescDesc(oldPrice: String): String {
        var price="￥"
        price += oldPrice
        return price
    }



    override fun convert(helper: BaseViewHolder, b: ZytSkillTrainClassItem?) {
        // A null item binds nothing, so the row keeps the content it showed before.
        if (null != b) {
            //绑定数据
            ZytImage.loadImage(mContext, b.classPicture, helper.getView(R.id.id_skill_train_item_pic))
            helper.setText(R.id.id_skill_train_item_title, b.className)
            helper.setText(R.id.id_skill_train_item_desc, b.description)
            helper.setText(R.id.id_skill_train_item_learner, getStudyCountDesc(b.studyCount))
            helper.setText(R.id.id_skill_train_item_sale_price, getChapterSalePriceDesc(b.chapterNum, b.newPrice))
            helper.setText(R.id.id_skill_train_item_origin_price, getOldPriceDescDesc(b.oldPrice))
            ZytString.setTextViewStrikeline(helper.getView(R.id.id_skill_train_item_origin_price))
            // The else branch clears the text, so a recycled row does not keep the previous
            // course's button label.
            when (b.chargeFlag) {
                "0" -> helper.setText(R.id.id_skill_train_item_play,ZytRes.getString(R.string.str_mianfei_play))
                "1" -> helper.setText(R.id.id_skill_train_item_play,ZytRes.getString(R.string.str_play_now))
                else->helper.setText(R.id.id_skill_train_item_play,"")
            }
            // The listener is replaced on each bind, so it captures this item's classId and
            // classPicture under the keys "course_id" and "course_img".
            helper.getView<TextView>(R.id.id_skill_train_item_play).setOnClickListener {
                val bundle: Bundle = Bundle();
                bundle.putString("course_id", b.classId);
                bundle.putString("course_img", b.classPicture);
                ZytUIHelper.start(mContext, ZytCourseDetailAct::class.java, bundle);
            }
        }
    }


}
