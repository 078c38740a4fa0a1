/*
 * Binds each consult order to a management row: creation time, a payment or progress status, the
 * question text, the expert's avatar, name and title, and a consult-type label. Any field that is
 * null is skipped, so the recycled view keeps whatever it showed for an earlier order.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

/**
 * 问诊管理
 */
class ZytConsultManageAdapter(data: ArrayList<ZytConsultOrder>) :
    BaseQuickAdapter<ZytConsultOrder, BaseViewHolder>(
        R.layout.layout_consult_manage_item, data
    ) {

    override fun convert(helper: BaseViewHolder, item: ZytConsultOrder?) {
//        创建时间
        item!!.createTime?.let { helper.setText(R.id.tv_create_time, it) }
//        付款状态
        val stateView = helper.getView<TextView>(R.id.tv_state)
        // Statuses "1" to "3" mark the label selected and "4" clears the selection, so the
        // drawable or colour selector can set a closed order apart. A null or unknown status
        // leaves the previous text and state.
        item.qaStatus?.let {
            when (it) {
                "1" -> {
                    stateView.isSelected = true
                    stateView.text = "待支付"
                }
                "2" -> {
                    stateView.isSelected = true
                    stateView.text = "咨询中"
                }
                "3" -> {
                    stateView.isSelected = true
                    stateView.text = "咨询完成"
                }
                "4" -> {
                    stateView.isSelected = false
                    stateView.text = "咨询关闭"
                }
            }
        }
//        咨询内容
        item.qaContent?.let { helper.setText(R.id.tv_consult_content, it) }
//       头像
        item.headImage?.let { ZytImage.loadImage(mContext, it, helper.getView(R.id.iv_experts_head)) }
//       名称
        item.teacherName?.let { helper.setText(R.id.tv_experts_name, ZytString.formatTeacherName(it)) }
//       职位
        item.teacherTitle?.let { helper.setText(R.id.tv_experts_position, it) }
//        类型
        val typeView = helper.getView<TextView>(R.id.tv_consult_type)
        // Uses the same codes as the expert list's consult type. An unknown code leaves the
        // previous label.
        item.qaType?.let {
            when (it) {
                // 1=图文，2=电话，3=视频, 4=报告
                "1" -> typeView.text = "图文咨询"
                "2" -> typeView.text = "电话咨询"
                "3" -> typeView.text = "视频咨询"
                "4" -> typeView.text = "报告解读"
            }
        }
    }
}
