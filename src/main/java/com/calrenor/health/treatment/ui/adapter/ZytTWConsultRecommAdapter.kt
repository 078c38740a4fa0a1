/*
 * Binds each consultation record to a list row: creation time, a status label with a selected
 * state, question text, expert avatar, name and title, a consultation type label, and a selected
 * state on the expert button. The adapter library calls convert once for each row it binds,
 * passing the item at that position from the list given at construction.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.util.ZytImage

class ZytTWConsultRecommAdapter(data: ArrayList<ZytQaRecommend>) : BaseQuickAdapter<ZytQaRecommend,
        BaseViewHolder>(R.layout.layout_tw_consult_recomm_item, data) {
    /**
     * Requires a non-null item and headImage, since both are asserted with !!. Null text fields
     * are skipped, so those views keep whatever text the recycled row already shows.
     */
    override fun convert(helper: BaseViewHolder, item: ZytQaRecommend?) {
        item!!.createTime?.let {
            helper.setText(R.id.tv_create_time, it)
        }
        item.qaStatus?.let {
            // Codes 1 to 3 select the state view and code 4 deselects it, each with its own fixed
            // label; any other code leaves the view unchanged.
            when (it) {
                "1" -> {
                    helper.getView<TextView>(R.id.tv_state).isSelected = true
                    helper.getView<TextView>(R.id.tv_state).text = "待支付"
                }
                "2" -> {
                    helper.getView<TextView>(R.id.tv_state).isSelected = true
                    helper.getView<TextView>(R.id.tv_state).text = "咨询中"
                }
                "3" -> {
                    helper.getView<TextView>(R.id.tv_state).isSelected = true
                    helper.getView<TextView>(R.id.tv_state).text = "咨询完成"
                }
                "4" -> {
                    helper.getView<TextView>(R.id.tv_state).isSelected = false
                    helper.getView<TextView>(R.id.tv_state).text = "咨询关闭"
                }
            }
        }
        item.qaContent?.let {
            helper.setText(R.id.tv_consult_content, it)
        }

        ZytImage.loadImage(mContext,item.headImage!!,helper.getView<ImageView>(R.id.iv_experts_head))
        item.teacherName?.let {
            helper.setText(R.id.tv_experts_name, it)
        }
        item.teacherTitle?.let {
            helper.setText(R.id.tv_experts_position, it)
        }

        item.qaType?.let {
            // Codes 1 to 4 each pick one fixed type label; any other code leaves the existing text
            // in place.
            when (it) {
                "1" -> {
                    helper.getView<TextView>(R.id.tv_consult_type).text = "图文咨询"
                }
                "2" -> {
                    helper.getView<TextView>(R.id.tv_consult_type).text = "电话咨询"
                }
                "3" -> {
                    helper.getView<TextView>(R.id.tv_consult_type).text = "视频咨询"
                }
                "4" -> {
                    helper.getView<TextView>(R.id.tv_consult_type).text = "报告解读"
                }
            }
        }

        // Copies the item's isCheck flag onto the button's selected state on every bind.
        helper.getView<LinearLayout>(R.id.btn_experts_check).isSelected = item.isCheck
    }
}
