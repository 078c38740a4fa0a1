/*
 * Binds rows of a course-management list that can be edited, built on ZytBaseEditAdapter, which
 * calls editConvert for each item. It uses the base class's rowChecks map, checkBoxAll flag,
 * editFlag and delete listener. Each row shows an image, names, a watched-progress line and a tag.
 * In edit mode a checkbox appears, and its ticks are stored per item and reported to the delete
 * listener with the row position and the classId.
 */
package com.calrenor.health.treatment.ui.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.zytCourseManage
import com.calrenor.health.treatment.ui.base.ZytBaseEditAdapter
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytString

class ZytCourseManageAdapter :
    ZytBaseEditAdapter<zytCourseManage, BaseViewHolder>(
        R.layout.layout_video_play_record_item
    ) {

    override fun editConvert(item: zytCourseManage, helper: BaseViewHolder) {
        ZytImage.loadImage(mContext, item.imgUrl, helper.getView(R.id.id_play_record_img))
        helper.setText(R.id.id_play_name, item.className)
        helper.setText(R.id.id_play_desc, item.chapterName)

       // A non-empty progress that is not an integer makes parseInt throw. For example, "45" gives
       // "观看至45%" and "1" gives "观看至1%", while "0" gives "观看不足1%".
       val viewProgress =
            if (item.viewProgress.isNotEmpty() && Integer.parseInt(item.viewProgress) >= 1) "观看至" + item.viewProgress + "%"
            else "观看不足1%"
        // The progress text depends on the viewProgress string alone.
        helper.setText(R.id.id_play_time, viewProgress)
        //       tag：vip  精品  免费
        helper.setVisible(R.id.id_item_play_tag_iv, true)
        // The tag is shown first so that a row recycled from a hidden tag shows it again. Any
        // markDesc other than the three known ones hides the tag.
        when (item.markDesc) {
            "精品" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_jingpin_tag)
            "免费" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_free_tag)
            "vip" -> helper.setBackgroundRes(R.id.id_item_play_tag_iv, R.drawable.ic_vip_tag)
            else -> helper.setVisible(R.id.id_item_play_tag_iv, false)
        }
        // The strike-through on the old price is set again on every bind.
        ZytString.setTextViewStrikeline(helper.getView(R.id.id_collect_mall_price_old) as TextView)
//       点击删除
        val checkBox = helper.getView<CheckBox>(R.id.id_video_play_chose)
        // The listener is attached before the saved state is set. If the restored value differs
        // from the box's current state, setting it fires this listener, which writes rowChecks and
        // reports to the delete listener for this row.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            rowChecks[item] = isChecked
            // The position is read at callback time, so it is the row's current position.
            getOnDeleteListener().onDeleteState(
                helper.adapterPosition,
                isChecked,
                item.classId.toString()
            )
        }
        // Every bind sets the box to the row's own tick, or else to the select-all flag.
        checkBox.isChecked = rowChecks[item] ?: checkBoxAll
//       删除或编辑状态
        if (editFlag) {
            // setGone with true shows the checkbox in edit mode. With false it removes it from the
            // layout.
            helper.setGone(R.id.id_video_play_chose, true)
        } else {
            helper.setGone(R.id.id_video_play_chose, false)
        }
        // Taps on the whole row container go to the child-click listener.
        helper.addOnClickListener(R.id.id_video_play_cl)
    }
}
