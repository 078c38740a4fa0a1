/*
 * Feeds an ExpandableListView with column chapters as groups and each chapter's outlines as their
 * children. Inflated rows are reused through holders stored in the view tags. setData appends
 * chapters. When a child is tapped, the column id and image from their setters are put in a Bundle
 * with the outline's questionId, and ZytColumnArticleDetailAct is opened through
 * ZytUIHelper.start. Children are opened by their own click listener, not by the list's
 * child-click callback.
 */
package com.calrenor.health.treatment.ui.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytColumnChapter
import com.calrenor.health.treatment.entity.ZytColumnOutline
import com.calrenor.health.treatment.ui.act.ZytColumnArticleDetailAct

class ZytColumnChapterAdapter(context: Context) : BaseExpandableListAdapter() {
    private var dataList : ArrayList<ZytColumnChapter> = ArrayList();
    private var inflater: LayoutInflater
    private val ctx : Context = context
    /**
     * Both stay null until their setters run, and a null value goes into the Bundle as it is.
     */
    private var mColumnImg : String? = null
    private var mColumnId : String? = null

    init {
        inflater = LayoutInflater.from(ctx)
    }

    fun setColumnId(cId : String){
        mColumnId = cId
    }

    fun setColumnImg(cImg : String){
        mColumnImg = cImg
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each chapter twice.
     */
    fun setData(data:List<ZytColumnChapter>){
       dataList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The ids are plain positions. They keep pointing at the same chapters because dataList only
     * grows at its end.
     */
    override fun hasStableIds() = true
    /**
     * Children report false here, so taps on them are handled by the listener set on each child
     * view in getChildView.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = false

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The !! is reached only for groups that have children, since getChildrenCount reports 0
        // when outlines is null and the list then asks for no child.
        val list : List<ZytColumnOutline> = dataList[groupPosition].outlines!!
        return list[childPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        var count = 0
        if(dataList[groupPosition].outlines != null){
            count = dataList[groupPosition].outlines!!.size
        }
        return count
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        // On first use of this view, the layout is inflated, both TextViews are cached in a
        // ChildHolder stored as the tag, and then they are filled.
        if (convertView == null){
            convertView = inflater.inflate(com.calrenor.health.treatment.R.layout.layout_column_chapter_adapter_child,null)

            val holder = ChildHolder()
            holder.mChapterTv = convertView.findViewById<View>(com.calrenor.health.treatment.R.id.id_column_chapter_child) as TextView
            holder.mChapterTitleTv = convertView.findViewById<View>(com.calrenor.health.treatment.R.id.id_column_chapter_child_title) as TextView
            val outline = getChild(groupPosition,childPosition) as ZytColumnOutline
            holder.mChapterTv!!.text = "\u7b2c"+outline.episodeId+"\u8282"
            holder.mChapterTitleTv!!.text = outline.questionName
            convertView.setTag(holder)

            // The listener captures this child's outline. mColumnId and mColumnImg are read from
            // the fields at tap time, so setter calls made after binding still take effect.
            convertView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("health_question_id", outline.questionId)
                bundle.putString("column_id", mColumnId)
                bundle.putString("column_img", mColumnImg)
                ZytUIHelper.start(ctx, ZytColumnArticleDetailAct::class.java, bundle)
            }

        } else {
            // On a reused view, the holder saves the findViewById lookups, and the text is
            // rewritten for the current child.
            val holder = convertView.tag as ChildHolder
            val outline = getChild(groupPosition,childPosition) as ZytColumnOutline
            holder.mChapterTv!!.text = "第"+outline.episodeId+"节"
            holder.mChapterTitleTv!!.text = outline.questionName

            // The listener is replaced on each reuse, because the old one still holds the outline
            // of the child this view showed before.
            convertView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("health_question_id", outline.questionId)
                bundle.putString("column_id", mColumnId)
                bundle.putString("column_img", mColumnImg)
                ZytUIHelper.start(ctx, ZytColumnArticleDetailAct::class.java, bundle)
            }
        }

        return convertView
    }

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()
    override fun getGroup(groupPosition: Int): Any = dataList[groupPosition]
    override fun getGroupCount() = dataList.size
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView


        // Follows the same holder pattern as getChildView, using GroupHolder with the chapter's
        // sort and title.
        if (convertView==null) {
            convertView = inflater.inflate(com.calrenor.health.treatment.R.layout.layout_column_chapter_adapter_group,null)
            val holder = GroupHolder()
            holder.mOutlineEpisodeTv = convertView.findViewById<View>(com.calrenor.health.treatment.R.id.id_column_chapter_group) as TextView
            holder.mEpisodeTitleTv = convertView.findViewById<View>(com.calrenor.health.treatment.R.id.id_column_chapter_group_title) as TextView
            val episodeTitle = getGroup(groupPosition) as ZytColumnChapter
            holder.mOutlineEpisodeTv!!.text = "${episodeTitle.sort}讲"
            holder.mEpisodeTitleTv!!.text = episodeTitle.title
            convertView.setTag(holder)
        } else {
            val holder = convertView.tag as GroupHolder
            val episodeTitle = getGroup(groupPosition) as ZytColumnChapter
            holder.mOutlineEpisodeTv!!.text = "${episodeTitle.sort}讲"
            holder.mEpisodeTitleTv!!.text = episodeTitle.title
        }

        return convertView
    }

    /**
     * Caches the two child TextViews, so a reused view needs no new lookups.
     */
    class ChildHolder{
        var mChapterTv : TextView? = null
        var mChapterTitleTv : TextView? = null
    }

    class GroupHolder{
        var mOutlineEpisodeTv : TextView? = null
        var mEpisodeTitleTv : TextView? = null
    }
}
