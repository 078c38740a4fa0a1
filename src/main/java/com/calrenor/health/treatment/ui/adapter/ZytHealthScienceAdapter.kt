/*
 * Backs a list of health science articles with ZytBaseAdapter, which supplies context and dataList
 * and calls createHolder and then updateUI for each row. updateUI takes the item at position and
 * fills the picture, title, description, category and read count, skipping null fields. A tap
 * opens the health detail screen with the article id.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytHealthScience
import com.calrenor.health.treatment.ui.act.ZytHealthDetailAct
import com.calrenor.health.treatment.ui.base.ZytBaseAdapter
import com.calrenor.health.treatment.ui.holder.ZytHealthScienceHolder
import com.calrenor.health.treatment.util.ZytImage

class ZytHealthScienceAdapter(private val mContext: Context, private val mDataList: List<ZytHealthScience>):ZytBaseAdapter<ZytHealthScience, ZytHealthScienceHolder> (mContext,mDataList){

    private val mLInflater:LayoutInflater

    /**
     * The inflater is built once from the constructor context and reused for every holder.
     */
    init {
        mLInflater = LayoutInflater.from(mContext)
    }

    /**
     * Inflating with the parent but with attachToRoot false gives the row the parent's layout
     * params while leaving the attaching to the list.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ZytHealthScienceHolder
            = ZytHealthScienceHolder(mLInflater.inflate(R.layout.layout_health_science_adpter_item, parent, false))

    override fun updateUI(holder: ZytHealthScienceHolder, position: Int) {
        //图片
        (dataList[position]as ZytHealthScience).titlePic?.apply {
            ZytImage.loadImage(context,this,holder.headImg)
        }
        //文章标题
        (dataList[position]as ZytHealthScience).question?.apply {
            holder.scienceTitle.text = this
        }
        //文章描述
        (dataList[position]as ZytHealthScience).description?.apply {
            holder.scienceDesc.text = this
        }
        //文章标签
        (dataList[position]as ZytHealthScience).catName?.apply {
            holder.scienceCategory.text = this
        }
        //文章阅读量
        (dataList[position]as ZytHealthScience).read?.apply {
            holder.scienceReading.text = "阅读量：${this}"
        }
        holder.itemView.setOnClickListener {
            val b = Bundle()
            // The id is read from dataList at tap time, using the position captured when the row
            // was bound.
            b.putString("health_question_id", (dataList[position]as ZytHealthScience).id)
            ZytUIHelper.start(context, ZytHealthDetailAct::class.java,b)
        }
    }
}
