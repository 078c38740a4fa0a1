/*
 * Binds each ZytQuestion into a layout_question_item row showing questionDesc. Tapping the title
 * area opens ZytWebAct to display questionAnswerUrl.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytQuestion
import com.calrenor.health.treatment.ui.act.ZytWebAct
import com.calrenor.health.treatment.util.ZytRes

class ZytQuestionAdapter :
    BaseQuickAdapter<ZytQuestion, BaseViewHolder>(R.layout.layout_question_item) {

    /**
     * 用于对RecyclerView进行适配，并初始化各项组件的数据
     * */
    override fun convert(helper: BaseViewHolder, item: ZytQuestion) {

        helper.setText(R.id.id_question_title,item.questionDesc)


        // The listener is replaced on every bind and captures this item, so a reused row always
        // loads the answer URL of the question it currently shows.
        helper.getView<RelativeLayout>(R.id.id_question_title_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var bundle = Bundle()
                bundle.putString("title_toolbar", ZytRes.getString(R.string.str_zyt_issue))
                bundle.putString("web_load_url", item.questionAnswerUrl);
                // Besides the URL, the bundle carries a toolbar title from the str_zyt_issue
                // string and the value "gone" under web_titlebar_right.
                bundle.putString("web_titlebar_right", "gone");
                ZytUIHelper.start(mContext, ZytWebAct::class.java, bundle)
            }
        })





    }

}
