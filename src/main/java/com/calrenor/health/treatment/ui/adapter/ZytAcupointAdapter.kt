/*
 * Binds acupoint cards: name, description, study count, an image with a default placeholder, and a
 * charge tag whose text and selected state follow the charge code.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAcupointMore
import com.calrenor.health.treatment.util.ZytImage

class ZytAcupointAdapter: BaseQuickAdapter<ZytAcupointMore, BaseViewHolder>(R.layout.layout_acupoint_adapter_item) {

    override fun convert(holder: BaseViewHolder, bean: ZytAcupointMore?) {
        // Throws NullPointerException on a null item.
        bean!!
        holder.setText(R.id.id_acupoint_adapter_item_name, bean.pointName)
        holder.setText(R.id.id_acupoint_adapter_item_desc, bean.desc)
        // Example: a studyCount of 120 shows "120加入学习".
        holder.setText(R.id.id_acupoint_adapter_item_study_count, "${bean.studyCount}加入学习")
        ZytImage.loadImage(mContext, bean.imageUrl, holder.getView<ImageView>(R.id.id_acupoint_adapter_item_pic), R.drawable.ic_default_img)
        // Taps on the card reach the adapter's child-click listener rather than being handled
        // here.
        holder.addOnClickListener(R.id.id_acupoint_adapter_item)
        val tvFree = holder.getView<TextView>(R.id.tv_free_tag)
        // Only "1" marks the tag selected and "3" hides it; any other code leaves the tag as the
        // recycled view last had it.
        when (bean.charge) {
            "0" -> {//免费
                tvFree.visibility = View.VISIBLE
                tvFree.isSelected = false
                tvFree.text = "免费"
            }
            "1" -> {//收费
                tvFree.visibility = View.VISIBLE
                tvFree.isSelected = true
                tvFree.text = "收费"
            }
            "2" -> {//已购买
                tvFree.visibility = View.VISIBLE
                tvFree.isSelected = false
                tvFree.text = "已购买"
            }
            "3" -> tvFree.visibility = View.GONE
        }
    }

}
