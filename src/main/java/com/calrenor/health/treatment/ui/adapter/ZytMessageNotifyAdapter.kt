/*
 * Binds consultation reply notices to rows: the expert's head image, name, category and title, the
 * message title, the question, the push time, the consultation type and a read tag. Each optional
 * text field is set only when it is non-null.
 */
package com.calrenor.health.treatment.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytMessageNotifyAdapter : BaseQuickAdapter<ZytAnswerMsgNotify, BaseViewHolder>(R.layout.layout_message_notify_item){

    override fun convert(helper: BaseViewHolder, item: ZytAnswerMsgNotify?) {
        // The item is forced non-null; a notice without a head image shows the default head drawable.
        val headImage = item!!.headImage
        if (headImage != null) {
            ZytImage.loadImage(mContext,headImage,helper.getView(R.id.iv_experts_head),R.drawable.ic_head_default)
        } else {
            helper.setImageResource(R.id.iv_experts_head, R.drawable.ic_head_default)
        }
        item.teacherName?.let { helper.setText(R.id.tv_experts_name, ZytString.formatTeacherName(it)) }
        item.categoryName?.let { helper.setText(R.id.tv_experts_type, it) }
        item.teacherTitle?.let { helper.setText(R.id.tv_experts_position, it) }
        item.title?.let { helper.setText(R.id.tv_msg_title, it) }
        item.qaContent?.let {
            // The question text gets the prefix 问题描述：, so "头痛" shows as "问题描述：头痛".
            val mss = String.format("问题描述：%s",it)
            helper.setText(R.id.tv_content, mss)
        }
        item.pushTime?.let { helper.setText(R.id.tv_time, it) }
        // qaType codes "1" to "4" map to the four consultation labels. Any other value, null
        // included, leaves the label after 咨询类型: empty.
        val qaTypeStr = when (item.qaType) {
            "1" -> {
                "图文咨询"
            }
            "2" -> {
                "电话咨询"
            }
            "3" -> {
                "视频咨询"
            }
            "4" -> {
                "报告解读"
            }
            else -> {
                ""
            }
        }
        val mss = String.format("咨询类型:%s",qaTypeStr)
        helper.setText(R.id.tv_consult_type,mss)
        // setGone shows the read tag only when isRead is "0", and removes it from the layout
        // otherwise.
        helper.setGone(R.id.iv_read_tag,item.isRead=="0")
    }
}
