/*
 * Binds a course entry to a list row and opens the course detail screen when the row is tapped.
 * convert fills in the picture, title, description, a combined chapter-and-price label, a
 * struck-through old price and a study count, building each label with the private helpers. The
 * tag view is shown on every row. The click listener is replaced on each bind, so it always
 * carries the current item's id and picture.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.text.SpannableString
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytVideoMoreAdapter : BaseQuickAdapter<ZytExcellentCourse, BaseViewHolder>(R.layout.layout_excellent_course_item) {
    /**
     * A null item leaves the row untouched. Null fields skip their views, except the two price
     * labels, which are cleared instead.
     */
    override fun convert(helper: BaseViewHolder, b: ZytExcellentCourse?) {
        if (b == null) {
            return
        }

        helper.setGone(R.id.iv_jinpin_tag,true)
        var classPicture = b.classPicture
        if (classPicture != null) {
            ZytImage.loadImage(mContext, classPicture, helper.getView(R.id.id_excellent_course_item_pic), R.drawable.ic_default_img)
        }

        var className = b.className
        if (className != null) {
            helper.setText(R.id.id_excellent_course_item_title, className)
        }

        var description = b.description
        if (description != null) {
            helper.setText(R.id.id_excellent_course_item_desc, description)
        }

        var s = b.newPrice
        var chapterNum = b.chapterNum
        var desc: SpannableString? = null
        if (s != null && chapterNum != null) {
            desc = getChapterSalePriceDesc(chapterNum, s)
        }
        // desc stays null unless both newPrice and chapterNum are present, so if either is missing
        // the label is cleared.
        helper.setText(R.id.id_excellent_course_item_chapter_price, desc)

        helper.setText(R.id.id_excellent_course_item_old_price, b.oldPrice?.let { getOldPriceDescDesc(it) })
        // The strike-through is applied even when oldPrice is null and the label was cleared.
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_excellent_course_item_old_price))


        b.studyCount?.let{
            helper.setText(R.id.id_excellent_course_item_study_count, getStudyCountDesc(it))

        }

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val bundle = Bundle()
                // The detail screen is started with this bundle, keyed course_id and course_img,
                // taken from the item bound last.
                bundle.putString("course_id", b.classId)
                bundle.putString("course_img", b.classPicture)
                ZytUIHelper.start(mContext, ZytCourseDetailAct::class.java, bundle)
            }

        })
    }

    /**
     * Joins the chapter count, a fixed unit character and a slash with the currency sign and the
     * price. The whole text is coloured orange, and only the price part is sized to 10sp. For
     * chapter 12 and price 9.9, the first part is 4 characters long and the joined text is 8, so
     * the size span covers indexes 4 to 8.
     */
    private fun getChapterSalePriceDesc(chapter: String, newPrice: String): SpannableString {

        var keytitle = chapter + "讲" + "/"
        var valuesTitle = "￥" + newPrice

        var keyLen = keytitle.length
        var valLen = valuesTitle.length
        val beginShow = keyLen

        keytitle += valuesTitle

        val spanable: SpannableString = ZytString.Span.create().build(keytitle).setForegroundColorSpan(0, keytitle.length, ZytRes.getColor(R.color.colorFontOrange)).setAbsoluteSizeSpan(beginShow, keytitle.length, ZytScreen.sp2px(10f).toInt()).get()
        return spanable
    }

    private fun getOldPriceDescDesc(oldPrice: String): String {
        return "￥$oldPrice"
    }

    /**
     * Adds a fixed suffix to the count exactly as given, without parsing it as a number.
     */
    private fun getStudyCountDesc(count: String): String {
        return "$count" + "人加入学习"
    }
}
