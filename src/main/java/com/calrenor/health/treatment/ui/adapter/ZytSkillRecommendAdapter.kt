/*
 * Binds each ZytGuideTech into a recommended-skill row with name, description, learner count
 * followed by "加入学习" and an image, and registers the row for child clicks.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytGuideTech
import com.calrenor.health.treatment.util.ZytImage

class ZytSkillRecommendAdapter : BaseQuickAdapter<ZytGuideTech,BaseViewHolder>(R.layout.layout_skill_recommend_adapter_item) {

    override fun convert(helper: BaseViewHolder, item: ZytGuideTech?) {
        helper.setText(R.id.id_skill_recommend_adapter_item_name,item!!.skillName)
        helper.setText(R.id.id_skill_recommend_adapter_item_desc,item.skillDesc)
        helper.setText(R.id.id_skill_recommend_adapter_item_study_count,item.studyCount+"加入学习")
        helper.addOnClickListener(R.id.id_skill_recommend_adapter_item)

        // If imageUrl is null, toString() passes the text "null" to the loader instead of
        // throwing.
        ZytImage.loadImage(mContext,item.imageUrl.toString(),helper.getView(R.id.id_skill_recommend_adapter_item_img))
    }
}
