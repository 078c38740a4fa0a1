/*
 * Binds each ZytSkillType into the same side-tab layout used for skill categories. It shows the
 * type name, an icon chosen by typeId and the selected state, and routes row taps to the
 * child-click listener.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillType

class ZytSkillTypeAdapter : BaseQuickAdapter<ZytSkillType,BaseViewHolder>(R.layout.layout_side_tab_item) {

    override fun convert(helper: BaseViewHolder, item: ZytSkillType) {
        helper.setText(R.id.id_side_tab_item_name, item.typeName)
        // typeIds "1" to "5" map to five selector drawables; other ids leave the recycled icon
        // unchanged.
        when (item.typeId) {
            "1" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_rmsf)
            "2" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_crjb)
            "3" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_xejb)
            "4" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_crbj)
            "5" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_xebj)
        }
        // The item's isSelected is applied to the icon, row and name together, so all three views
        // switch state together when the row is rebound.
        helper.getView<View>(R.id.id_side_tab_item_pic).isSelected = item.isSelected
        helper.getView<View>(R.id.id_side_tab_item).isSelected = item.isSelected
        helper.getView<View>(R.id.id_side_tab_item_name).isSelected = item.isSelected
        helper.addOnClickListener(R.id.id_side_tab_item)
    }


}
