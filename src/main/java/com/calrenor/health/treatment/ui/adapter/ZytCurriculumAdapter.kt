/*
 * Binds course cards: cover image, title, description, learner count, chapter count, and new and
 * old prices, with the old price struck through.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytCurriculumAdapter : BaseQuickAdapter<ZytExcellentCourse, BaseViewHolder>(R.layout.layout_curriculum_item) {
    override fun convert(helper: BaseViewHolder, item: ZytExcellentCourse?) {

        // The string template turns a null item or picture into the text null, which is then
        // passed to the loader.
        ZytImage.loadImage(mContext,"${item?.classPicture}",helper.getView(R.id.id_curriculum_img))

        helper.setText(R.id.id_curriculum_title,item?.className)

        helper.setText(R.id.id_curriculum_desc,item?.description)

        // Counts and prices are interpolated the same way, so a missing value appears as null
        // inside the text.
        helper.setText(R.id.id_study_count,"${item?.studyCount}人已加入学习")

        helper.setText(R.id.id_chapter_num,"${item?.chapterNum}讲/")

        helper.setText(R.id.id_newPrice,"¥${item?.newPrice}")

        helper.setText(R.id.id_old_newPrice,"¥${item?.oldPrice}")

        ZytString.setTextViewStrikeline(helper.getView(R.id.id_old_newPrice))


    }

}
