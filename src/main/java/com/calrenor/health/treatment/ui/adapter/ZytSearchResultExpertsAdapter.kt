/*
 * Binds each ZytTeacherDetail into one row of expert search results. It fills the name, category,
 * title, expertise, description, score, evaluation and consultation count, and toggles a
 * recommended tag, an online-state label and four service blocks with their prices. The adapter
 * keeps no state of its own: BaseQuickAdapter calls convert for each bound row, and each call
 * reads only the item and the screen size. Optional text fields are written only when non-null, so
 * a null field leaves whatever text the recycled row already held.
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

class ZytSearchResultExpertsAdapter(data : ArrayList<ZytTeacherDetail>)
    : BaseQuickAdapter<ZytTeacherDetail,BaseViewHolder>(R.layout.layout_search_result_experts_item,data){

    //设置下面的四个类型服务的宽度
    private fun setLayoutWidth(helper: BaseViewHolder, id: Int, width: Int) {
        val layout = helper.getView<LinearLayout>(id)
        val layoutParams = layout.layoutParams
        layoutParams.width = width
        layout.layoutParams = layoutParams
    }

    override fun convert(helper: BaseViewHolder, item: ZytTeacherDetail?) {
        // The four service blocks share the screen width minus 90dp; at 1080px and density 3 that
        // is (1080 - 270) / 4 = 202.5, truncated to 202px.
        val itemWidth: Int = ((ZytScreen.getScreenWidth() - ZytScreen.dp2px(90F)) / 4).toInt()

        // setGone shows the tag only when isRecommend is "1" and removes it from the layout
        // otherwise.
        helper.setGone(R.id.iv_top_tag, "1" == item!!.isRecommend)

        val headImage = item.headImage
        // headImage must be non-null, or the !! throws before the rest of the row is bound.
        ZytImage.loadImage(mContext,headImage!!, helper.getView(R.id.iv_experts_head));

        val teacherName = item.teacherName
        if (teacherName != null) {
            helper.setText(R.id.tv_experts_name, ZytString.formatTeacherName(teacherName))
        }
        val categoryName = item.categoryName
        if(categoryName != null)
            helper.setText(R.id.tv_experts_type,categoryName)

        val teacherTitle = item.teacherTitle
        if(teacherTitle != null)
            helper.setText(R.id.tv_experts_position,teacherTitle)

        val teacherExpertise = item.teacherExpertise
        if (teacherExpertise != null) {
            helper.setText(R.id.tv_good_at_field,teacherExpertise)
        }

        val desc = item.desc
        if (desc != null) {
            helper.setText(R.id.tv_experts_desc,desc)
        }

        val llytOnlineState = helper.getView<TextView>(R.id.tv_online_state)
        // isOnline must be non-null. "0" shows offline and "1" shows online, and the selected flag
        // changes along with the text. Any other value leaves the label's text and selected state
        // from the previous binding.
        when (item.isOnline!!) {
            "0" -> {
                llytOnlineState.text = "离线"
                llytOnlineState.isSelected = false
            }
            "1" -> {
                llytOnlineState.text = "在线"
                llytOnlineState.isSelected = true
            }
        }

        val score = item.score
        if (score != null) {
            helper.setText(R.id.tv_star_score, score)
        }

        val evaluate = item.evaluate
        if (evaluate != null) {
            helper.setText(R.id.tv_comment, evaluate)
        }

        val answerNum = item.answerNum
        // answerNum must be non-null; an empty string shows "0人咨询", and "12" shows "12人咨询" (12
        // people consulted).
        if (answerNum!!.isEmpty()) {
            helper.setText(R.id.tv_consult_num, "0人咨询")
        } else {
            helper.setText(R.id.tv_consult_num, answerNum + "人咨询")
        }

        // Each of the four blocks (text, phone, video, report) gets the shared width and is shown
        // only when its flag is "1". Its price is "¥" plus the raw string, so "30" becomes "¥30".
        setLayoutWidth(helper, R.id.llyt_tw, itemWidth)
        helper.setGone(R.id.llyt_tw, "1" == item.qaText)
        val qaTextPrice = item.qaTextPrice
        if (qaTextPrice != null) {
            helper.setText(R.id.tv_price_tw, String.format("¥%s", qaTextPrice))
        }

        setLayoutWidth(helper, R.id.llyt_phone, itemWidth)
        helper.setGone(R.id.llyt_phone, "1" == item.qaPhone)
        val qaPhonePrice = item.qaPhonePrice
        if (qaPhonePrice != null) {
            helper.setText(R.id.tv_price_dh, String.format("¥%s", qaPhonePrice))
        }

        setLayoutWidth(helper, R.id.llyt_sp, itemWidth)
        helper.setGone(R.id.llyt_sp, "1" == item.qaVideo)
        val qaVideoPrice = item.qaVideoPrice
        if (qaVideoPrice != null) {
            helper.setText(R.id.tv_price_sp, String.format("¥%s", qaVideoPrice))
        }

        setLayoutWidth(helper, R.id.llyt_bg, itemWidth)
        helper.setGone(R.id.llyt_bg, "1" == item.qaReport)
        val qaReportPrice = item.qaReportPrice
        if (qaReportPrice != null) {
            helper.setText(R.id.tv_price_bg, String.format("¥%s", qaReportPrice))
        }
    }
}
