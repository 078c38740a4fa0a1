/*
 * Binds column outline entries into list rows and, on tap, opens the article detail screen with
 * the entry's question id plus the column id and image handed in through the two setters. Those
 * two values are read only when a row is clicked, so rows tapped before the setters run pass null
 * for them.
 */
package com.calrenor.health.treatment.ui.adapter

import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytColumnOutline
import com.calrenor.health.treatment.ui.act.ZytColumnArticleDetailAct

class ZytColumnOutlineAdapter : BaseQuickAdapter<ZytColumnOutline, BaseViewHolder>(R.layout.layout_column_outline_item) {

    private var mColumnId: String? = null
    private var mColumnImg: String? = null

    fun setColumnId(cId: String) {
        mColumnId = cId
    }

    fun setColumnImg(cImg: String) {
        mColumnImg = cImg
    }

    override fun convert(helper: BaseViewHolder, item: ZytColumnOutline) {
        item.questionName?.let { helper.setText(R.id.id_column_outline_name, it) }
        item.questionDesc?.let { helper.setText(R.id.id_column_outline_desc, it) }
        item.episodeId?.let {
            // A one-character episode id gets a leading zero, so "3" shows as "03" while "12"
            // stays "12"; the rank label uses the raw id, giving 第3讲.
            helper.setText(R.id.id_column_outline_episode, if (it.length == 1) "0$it" else it)
            helper.setText(R.id.id_column_outline_episode_rank, "第${it}讲")
        }

        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        helper.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("health_question_id", item.questionId)
            bundle.putString("column_id", mColumnId)
            bundle.putString("column_img", mColumnImg)
            ZytUIHelper.start(mContext, ZytColumnArticleDetailAct::class.java, bundle)
        }
    }
}
