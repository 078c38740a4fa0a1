/*
 * Backs a list of home-page columns with ZytBaseAdapter, which supplies context and dataList and
 * calls createHolder and updateUI for each row. Each row shows the author's head image, the column
 * title, the author name and the description when they are present. A tap opens ZytColumnDetailAct
 * with the id under the column_id key, the same key the health column list uses.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHomeColumn
import com.calrenor.health.treatment.ui.act.ZytColumnDetailAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytColumnHolder
import com.calrenor.health.treatment.util.ZytImage

class ZytHomeColumnAdapter(private val mContext: Context, private val mDataList: List<ZytHomeColumn>) : ZytBaseAdapter<ZytHomeColumn, ZytColumnHolder>(mContext, mDataList){

    private val mLInflater:LayoutInflater

    init {
        mLInflater = LayoutInflater.from(mContext)
    }

    /**
     * The row view is inflated without being attached, and parent supplies its layout params.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ZytColumnHolder
            = ZytColumnHolder(mLInflater.inflate(R.layout.layout_column_adpter_item, parent, false))

    override fun updateUI(holder: ZytColumnHolder, position: Int) {
        //头像
        (dataList[position] as ZytHomeColumn).authorHeadImage?.apply {
            ZytImage.loadImage(context,this,holder.headImg)
        }
        //专栏标题
        (dataList[position] as ZytHomeColumn).columnTitle?.apply {
            holder.columnTitle.text = this
        }
        //作者名字
        (dataList[position] as ZytHomeColumn).authorName?.apply {
            holder.authorName.text = this
        }
        //介绍
        (dataList[position] as ZytHomeColumn).authorDesc?.apply {
            holder.authorDesc.text = this
        }
        holder.itemView.setOnClickListener {
            val b = Bundle()
            b.putString("column_id", (dataList[position] as ZytHomeColumn).columnId)
            ZytUIHelper.start(context, ZytColumnDetailAct::class.java,b)
        }
    }

}
