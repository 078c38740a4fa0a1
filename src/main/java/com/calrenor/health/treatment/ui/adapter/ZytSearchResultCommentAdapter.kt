/*
 * Binds each ZytQaRecommend consultation, from the list given to the constructor, into a
 * layout_search_result_comment_item row. The row shows the creation time, a status tag, the
 * question content, the expert's head image, name and title, and a consultation type label.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.util.ZytImage

import java.util.ArrayList

class ZytSearchResultCommentAdapter(data: ArrayList<ZytQaRecommend>) :
    BaseQuickAdapter<ZytQaRecommend, BaseViewHolder>(R.layout.layout_search_result_comment_item, data) {
    override fun convert(helper: BaseViewHolder, item: ZytQaRecommend?) {
        // Nullable text fields are set only when present, so a null value leaves a reused row
        // showing the previous item's text.
        item!!.createTime?.let { helper.setText(R.id.tv_create_time, it) }
        // 咨询状态 1待支付 2咨询中 3咨询完成 4咨询关闭
        item.qaStatus.let {
            helper.getView<TextView>(R.id.tv_state).apply {
                // Statuses "1" to "3" mark the tag selected and "4" clears it. An unknown code
                // leaves the tag's text and state as they were.
                when (it) {
                    "1"->{
                        isSelected = true
                        text = "待支付"
                    }
                    "2"->{
                        isSelected = true
                        text = "咨询中"
                    }
                    "3"->{
                        isSelected = true
                        text = "咨询完成"
                    }
                    "4"->{
                        isSelected = false
                        text = "咨询关闭"
                    }
                }
            }
        }
        item.qaContent?.let {
            helper.setText(R.id.tv_consult_content, it)
        }
        // headImage!! throws a NullPointerException on a null head image, unlike the optional
        // fields around it.
        item.headImage!!.apply {
            ZytImage.loadImage(mContext, this, helper.getView(R.id.iv_experts_head))
        }

        item.teacherName?.let {
            helper.setText(R.id.tv_experts_name, it)
        }

        item.teacherTitle?.let {
            helper.setText(R.id.tv_experts_position, it)
        }

        helper.getView<TextView>(R.id.tv_consult_type).apply {
            // Type codes "1" to "4" map to 图文咨询, 电话咨询, 视频咨询 and 报告解读. Other codes leave the
            // previous label.
            when (item.qaType) {
                "1"->{
                    text = "图文咨询"
                }
                "2"->{
                    text = "电话咨询"
                }
                "3"->{
                    text = "视频咨询"
                }
                "4"->{
                    text = "报告解读"
                }
            }
        }
    }
}
