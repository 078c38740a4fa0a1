/*
 * Binds expert category names into selectable chips. The first adapter position gets its own
 * background, and every chip's selected state mirrors the bean's isChecked, so the host toggles
 * isChecked and refreshes to move the selection.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytTeacherCategory
import java.util.ArrayList

/**
 * 专家类型
 */
class ZytExpertsClassifyAdapter(
    data: ArrayList<ZytTeacherCategory>
) : BaseQuickAdapter<ZytTeacherCategory, BaseViewHolder>(
    R.layout.answer_experts_classify_item, data
) {

    override fun convert(helper: BaseViewHolder, bean: ZytTeacherCategory?) {
        val tvName = helper.getView<TextView>(R.id.tv_classify_name)
        // Both branches set a background, so a recycled view that was once at position 0 does not
        // keep the alternate drawable.
        if (helper.adapterPosition == 0) {
            tvName.setBackgroundResource(R.drawable.shape_experts_classify_item_bg_2)
        } else {
            tvName.setBackgroundResource(R.drawable.shape_experts_classify_item_bg)
        }
        // A null bean throws through the !! assertion.
        tvName.text = bean!!.categoryName
        tvName.isSelected = bean.isChecked
    }
}
