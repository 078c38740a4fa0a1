/*
 * Binds each ZytSkill into a skill row with name, description, picture, an optional learner count
 * and a charge tag, and registers the row for child clicks. The item must be non-null because of
 * the !!.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkill
import com.calrenor.health.treatment.util.ZytImage

class ZytSkillAdapter : BaseQuickAdapter<ZytSkill,BaseViewHolder>(R.layout.layout_skill_adapter_item) {

    override fun convert(helper: BaseViewHolder, item: ZytSkill?) {
        helper.setText(R.id.id_skill_adapter_item_name,item!!.name)
        helper.setText(R.id.id_skill_adapter_item_desc,item.desc)
        // Only dataType "1" shows "N加入学习" (N joined learning); other types make the view
        // invisible, which keeps its space in the layout.
        if("1".equals(item.dataType)){
            helper.setText(R.id.id_skill_adapter_item_study_count,item.studyCount+"加入学习")
            helper.setVisible(R.id.id_skill_adapter_item_study_count,true)
        }else{
            helper.setVisible(R.id.id_skill_adapter_item_study_count,false)
        }

        val imageUrl = item.imageUrl
        ZytImage.loadImage(mContext,imageUrl,helper.getView(R.id.id_skill_adapter_item_pic))
        helper.addOnClickListener(R.id.id_skill_adapter_item)

        val llytTagName = helper.getView<TextView>(R.id.tv_free_tag)
        // Each shown case sets VISIBLE again, because case "3" may have hidden this recycled row.
        // "1" (paid) is the only case that marks the tag selected, and a code outside 0 to 3
        // leaves the tag as it was last bound.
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
