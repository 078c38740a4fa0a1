/*
 * Binds each ZytSkillTutorial into a tutorial row with name, description, learner count, picture
 * and a charge tag, and registers the row for child clicks. The item must be non-null because of
 * the !!.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillTutorial
import com.calrenor.health.treatment.util.ZytImage

class ZytSkillTutorialAdapter : BaseQuickAdapter<ZytSkillTutorial,BaseViewHolder>(R.layout.layout_skill_tutorial_adapter_item) {

    override fun convert(helper: BaseViewHolder, item: ZytSkillTutorial?) {
        helper.setText(R.id.id_skill_tutorial_adapter_item_name,item!!.skillName)
        helper.setText(R.id.id_skill_tutorial_adapter_item_desc,item.skillDesc)
        helper.setText(R.id.id_skill_tutorial_adapter_item_study_count,item.studyCount+"加入学习")

        val imageUrl = item.imageUrl
        // Unlike the skill and recommend rows, this load passes R.drawable.ic_default_img as an
        // extra argument to ZytImage.loadImage.
        ZytImage.loadImage(mContext, imageUrl, helper.getView(R.id.id_skill_tutorial_adapter_item_pic),R.drawable.ic_default_img)
        helper.addOnClickListener(R.id.id_skill_tutorial_adapter_item)
        //收费
        val llytTagName = helper.getView<TextView>(R.id.tv_free_tag)
        // Shown cases reset VISIBLE, because case "3" may have hidden this recycled view. Only "1"
        // marks the tag selected, and unknown codes leave the tag as it was last bound.
        when (item.charge) {
            "0" -> {
                llytTagName.visibility = View.VISIBLE;
                llytTagName.isSelected = false;
                llytTagName.text = "免费"
            }

            "1" -> {
                llytTagName.visibility = View.VISIBLE;
                llytTagName.isSelected = true;
                llytTagName.text = "收费"
            }

            "2" -> {
                llytTagName.visibility = View.VISIBLE;
                llytTagName.isSelected = false;
                llytTagName.text = "已购买"
            }

            "3" -> {
                llytTagName.visibility = View.GONE;
            }
        }
    }
}
