/*
 * Binds each expert record to one list row for a chosen consult type. The online flag sets the
 * text and selected state of the status label and both consult buttons, which switches their
 * selector drawables. The adapter-wide mConsultType decides which button and which price and time
 * fields show. Because mConsultType is a public var read only inside convert, changing it affects
 * only rows bound after the change. Taps on the two consult buttons and the check area go to the
 * adapter's child-click listener. Each record's isCheck flag decides whether its check area is
 * highlighted.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

/**
 * 专家列表
 */
class ZytConsultExpertsListAdapter(
    data: ArrayList<ZytTeacherDetail>,
    var mConsultType: String
) : BaseQuickAdapter<ZytTeacherDetail, BaseViewHolder>(
    R.layout.layout_consult_experts_list_item, data
) {

    override fun convert(helper: BaseViewHolder, item: ZytTeacherDetail?) {
        // BaseViewHolder.setGone shows the view when the flag is true and removes it otherwise, so
        // the top spacer appears only above the first row.
        helper.setGone(R.id.id_top_space, helper.adapterPosition == 0)
        val consultBtn = helper.getView<LinearLayout>(R.id.btn_consult_phone)
        val consultTw = helper.getView<TextView>(R.id.btn_consult_tw)
        val consultIv = helper.getView<ImageView>(R.id.iv_consult_btn_img)
        val consultTime = helper.getView<TextView>(R.id.tv_price_time_unit)
        val consultPrice = helper.getView<TextView>(R.id.tv_experts_price)
        val txtState = helper.getView<TextView>(R.id.tv_online_state)
//        在线状态
        when (item!!.isOnline!!) {
            // 在线
            "1" -> {
                // Any value other than "1" or "0" leaves the label text and selection as the
                // recycled view last had them.
                txtState.text = "在线"
                txtState.isSelected = true
                consultBtn.isSelected = true
                consultTw.isSelected = true
            }
            // 不在线
            "0" -> {
                txtState.text = "离线"
                txtState.isSelected = false
                consultBtn.isSelected = false
                consultTw.isSelected = false
            }
        }
        // Types "1" and "4" show the text button with a fixed label and a flat price. Types "2"
        // and "3" show the icon button plus a per-minute unit. For example, type "2" with
        // qaPhonePrice "30" and qaPhoneTime "15" shows "¥30" and "/15分钟". Any other type leaves
        // these views unchanged.
        when (mConsultType) {
            // 1=图文，2=电话，3=视频, 4=报告
            "1" -> {
                consultBtn.visibility = View.GONE
                consultTime.visibility = View.GONE
                consultTw.visibility = View.VISIBLE
                consultTw.text = "快速咨询"
                consultPrice.text = "¥" + item.qaTextPrice!!
            }
            "2" -> {
                consultBtn.visibility = View.VISIBLE
                consultTime.visibility = View.VISIBLE
                // The selector follows the isSelected value set above, so the phone icon also
                // reflects the online state.
                consultIv.setBackgroundResource(R.drawable.selector_call_phone)
                consultTw.visibility = View.GONE
                consultPrice.text = "¥" + item.qaPhonePrice!!
                consultTime.text = "/" + item.qaPhoneTime!! + "分钟"
            }
            "3" -> {
                consultBtn.visibility = View.VISIBLE
                consultTime.visibility = View.VISIBLE
                consultIv.setBackgroundResource(R.drawable.selector_voide_online_state)
                consultTw.visibility = View.GONE
                consultPrice.text = "¥" + item.qaVideoPrice!!
                consultTime.text = "/" + item.qaVideoTime!! + "分钟"
            }
            "4" -> {
                consultBtn.visibility = View.GONE
                consultTime.visibility = View.GONE
                consultTw.visibility = View.VISIBLE
                consultTw.text = "申请解读"
                consultPrice.text = "¥" + item.qaReportPrice!!
            }
        }
        // The host tells these three taps apart by view id in its child-click callback.
        helper.addOnClickListener(R.id.btn_consult_phone, R.id.btn_consult_tw, R.id.btn_experts_check)
//      是否是推荐
        helper.setGone(R.id.iv_recomm_tag, "1" == item.isRecommend)
//        头像
        ZytImage.loadImage(mContext, item.headImage!!, helper.getView(R.id.iv_experts_head))
//        专家名字
        item.teacherName?.let { helper.setText(R.id.tv_experts_name, ZytString.formatTeacherName(it)) }
//        分类名称
        item.categoryName?.let { helper.setText(R.id.tv_experts_type, it) }
//        专家职称
        item.teacherTitle?.let { helper.setText(R.id.tv_experts_position, it) }
//        擅长领域
        item.teacherExpertise?.let { helper.setText(R.id.tv_good_at_field, it) }
//        简介
        item.desc?.let { helper.setText(R.id.tv_experts_desc, it) }
//        评分
        val score = item.score!!
        // An empty score is shown as "0.0", so the score field is never blank.
        if (score.isNotEmpty()) {
            helper.setText(R.id.tv_experts_score, score)
        } else {
            helper.setText(R.id.tv_experts_score, "0.0")
        }
//        评价
        item.evaluate?.let { helper.setText(R.id.tv_appraise, it) }
//        11人咨询
        val answerNum = item.answerNum!!
        // For example, "11" gives "11人咨询" and an empty string gives "0人咨询".
        if (answerNum.isNotEmpty()) {
            helper.setText(R.id.tv_consult_num, answerNum + "人咨询")
        } else {
            helper.setText(R.id.tv_consult_num, "0人咨询")
        }
//        选中
        val consultPatientCheck = helper.getView<LinearLayout>(R.id.btn_experts_check)
        // The selection lives on the item, not the view, so it survives recycling. The host
        // toggles isCheck and then refreshes the row.
        consultPatientCheck.isSelected = item.isCheck
    }
}
