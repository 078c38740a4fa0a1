/*
 * Binds recommended question-and-answer entries into rows showing the user's phone, the title, a
 * star score, the content, the time and a consultation-type label.
 */
package com.calrenor.health.treatment.ui.adapter

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.ui.view.ZytStarView

import java.util.ArrayList

class ZytClassicAnswerAdapter : BaseQuickAdapter<ZytQaRecommend,BaseViewHolder> {
    constructor(data: ArrayList<ZytQaRecommend>):super(R.layout.layout_classicanswer_item,data){
    }

    override fun convert(helper: BaseViewHolder, item: ZytQaRecommend?) {
        // The item is asserted non-null, so a null entry throws here before anything is bound.
        helper.setText(R.id.tv_phone_num, item!!.userPhone)
        helper.setText(R.id.tv_answer_title, item.qaTitle)
        val sv_score = helper.getView<ZytStarView>(R.id.sv_score);
        val star: String? = item.qaScore
        // A null score leaves the star view's visibility unchanged, and an empty score hides it.
        // Any other score is parsed with toFloat, so "4.5" shows 4.5 stars, while non-numeric text
        // throws NumberFormatException.
        if (star != null) {
            if (!TextUtils.isEmpty(star)){
                sv_score.setVisibility(View.VISIBLE)
                sv_score.setStar_num(star.toFloat())
            }else{
                sv_score.setVisibility(View.GONE)
            }
        }
        helper.setText(R.id.tv_comment_content, item.qaContent)
        helper.setText(R.id.tv_time, item.createTime)

        val type: String? = item.qaType
        // Only the type values "1" through "4" write the label. Any other value, or null, leaves
        // the label as it was last bound.
        if(type !=  null){
            when(type){
                "1"->  helper.setText(R.id.tv_consult_type, "图文咨询")
                "2"->  helper.setText(R.id.tv_consult_type, "图文咨询")
                "3"->  helper.setText(R.id.tv_consult_type, "图文咨询")
                "4"->  helper.setText(R.id.tv_consult_type, "图文咨询")
            }
        }
    }
}
