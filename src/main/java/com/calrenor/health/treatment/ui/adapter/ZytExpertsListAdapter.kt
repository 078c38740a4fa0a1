/*
 * Binds expert cards: avatar, name, category, title, expertise, description, online state, rating,
 * comment and four consultation blocks (text, phone, video, report). Each block is set to a
 * quarter of the width left after 100dp, is shown only when its flag equals "1", and shows its
 * price behind a yen sign. Nullable fields are bound only when present.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString
import java.util.ArrayList

class ZytExpertsListAdapter(
    data: ArrayList<ZytTeacherDetail>
) : BaseQuickAdapter<ZytTeacherDetail, BaseViewHolder>(
    R.layout.answer_experts_list_item, data
) {

    override fun convert(helper: BaseViewHolder, item: ZytTeacherDetail?) {
        // For example, a 1080px-wide screen at density 3 gives dp2px(100f) = 300, so (1080 - 300)
        // / 4 = 195px per block.
        val teacherWidth = ((ZytScreen.getScreenWidth() - ZytScreen.dp2px(100f)) / 4).toInt()
        val item = item!!

        // With setGone, true means VISIBLE and false means GONE, so the top tag appears only when
        // isRecommend is "1".
        helper.setGone(R.id.iv_top_tag, "1" == item.isRecommend)

        // When a field is null its view is not touched and keeps any text from a previously bound,
        // recycled item.
        item.headImage?.let {
            ZytImage.loadImage(mContext, it, helper.getView(R.id.iv_experts_head))
        }
        item.teacherName?.let {
            helper.setText(R.id.tv_experts_name, ZytString.formatTeacherName(it))
        }
        item.categoryName?.let {
            helper.setText(R.id.tv_experts_type, it)
        }
        item.teacherTitle?.let {
            helper.setText(R.id.tv_experts_position, it)
        }
        item.teacherExpertise?.let {
            helper.setText(R.id.tv_good_at_field, it)
        }
        item.desc?.let {
            helper.setText(R.id.tv_experts_desc, it)
        }
        val tvState = helper.getView<TextView>(R.id.tv_online_state)
        // A null isOnline throws. Values other than "1" or "0" leave the state view's text and
        // selection as they were.
        when (item.isOnline!!) {
            "1" -> tvState.apply {
                text = "在线"
                isSelected = true
            }
            "0" -> tvState.apply {
                text = "离线"
                isSelected = false
            }
        }
        item.score?.let {
            helper.setText(R.id.tv_star_score, it)
        }
        item.evaluate?.let {
            helper.setText(R.id.tv_comment, it)
        }

        setLayoutWidth(helper, R.id.llyt_tw, teacherWidth)
        // The text block is visible only for qaText "1"; the phone, video and report blocks follow
        // the same rule below.
        helper.setGone(R.id.llyt_tw, "1" == item.qaText)
        item.qaTextPrice?.let {
            helper.setText(R.id.tv_price_tw, "\u00A5%s".format(it))
        }

        setLayoutWidth(helper, R.id.llyt_phone, teacherWidth)
        helper.setGone(R.id.llyt_phone, "1" == item.qaPhone)
        item.qaPhonePrice?.let {
            helper.setText(R.id.tv_price_dh, "\u00A5%s".format(it))
        }

        setLayoutWidth(helper, R.id.llyt_sp, teacherWidth)
        helper.setGone(R.id.llyt_sp, "1" == item.qaVideo)
        item.qaVideoPrice?.let {
            helper.setText(R.id.tv_price_sp, "\u00A5%s".format(it))
        }

        setLayoutWidth(helper, R.id.llyt_bg, teacherWidth)
        helper.setGone(R.id.llyt_bg, "1" == item.qaReport)
        item.qaReportPrice?.let {
            helper.setText(R.id.tv_price_bg, "\u00A5%s".format(it))
        }
    }

    /**
     * Writes the width into the view's existing LayoutParams and assigns them back, which makes
     * the view lay out again with the new width.
     */
    private fun setLayoutWidth(helper: BaseViewHolder, id: Int, width: Int) {
        val layout = helper.getView<LinearLayout>(id)
        val lp = layout.layoutParams
        lp.width = width
        layout.layoutParams = lp
    }
}
