/*
 * Binds each ZytSkillCategory into a side-tab row with the skill type name, an icon chosen by id
 * and the selected state. Taps on the row go to the adapter's child-click listener.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytSkillCategory

class ZytSkillCategoryAdapter : BaseQuickAdapter<ZytSkillCategory,BaseViewHolder>(R.layout.layout_side_tab_item) {

    override fun convert(helper: BaseViewHolder, item: ZytSkillCategory?) {
        helper.setText(R.id.id_side_tab_item_name,item!!.skillType)
        // Ids "1" to "5" each pick one selector drawable; any other id leaves the icon that the
        // recycled view already showed.
        when (item.id) {
            "1" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_anmo);
            "2" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_aijiu);
            "3" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_guasha);
            "4" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_baguan);
            "5" -> helper.getView<ImageView>(R.id.id_side_tab_item_pic).setImageResource(R.drawable.selector_skill_sze);
        }
        // Selection lives in the item's isSelected and is copied to the icon, row and name, so a
        // change shows only after the row is rebound.
        helper.getView<View>(R.id.id_side_tab_item_pic).isSelected = item.isSelected
        helper.getView<View>(R.id.id_side_tab_item).isSelected = item.isSelected
        helper.getView<View>(R.id.id_side_tab_item_name).isSelected = item.isSelected
        helper.addOnClickListener(R.id.id_side_tab_item)
    }
}
