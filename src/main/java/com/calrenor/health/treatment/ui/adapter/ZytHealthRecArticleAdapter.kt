/*
 * Shows one recommended health question per row. A tap opens the health detail screen with that
 * question's id under the health_question_id key.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHealthRecArticle
import com.calrenor.health.treatment.ui.act.ZytHealthDetailAct

class ZytHealthRecArticleAdapter: BaseQuickAdapter<ZytHealthRecArticle, BaseViewHolder>(R.layout.layout_health_rec_article_item) {
    override fun convert(helper: BaseViewHolder, item: ZytHealthRecArticle?) {
        item?.let {
            it.questionName?.apply { helper.setText(R.id.id_health_rec_article_item_quetion, this) }
            // The click listener is replaced on each bind, so a reused row opens the item it
            // currently shows.
            helper.itemView.setOnClickListener { _ ->
                val b = Bundle()
                b.putString("health_question_id", it.questionId)
                ZytUIHelper.start(mContext, ZytHealthDetailAct::class.java, b)
            }
        }
    }
}
