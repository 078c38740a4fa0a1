/*
 * Shows a course outline made of two kinds of rows. Rows with no fatherChapterId are section
 * headers and show only their name. The other rows are chapters with a padded number, a duration
 * and a try-it marker. The adapter keeps one selected chapter id, and the chapter whose chapterId
 * matches it gets its name and duration highlighted. Only chapter rows report taps.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytCourseChapter

class ZytCourseOutlineAdapter :
    BaseQuickAdapter<ZytCourseChapter, BaseViewHolder>(R.layout.layout_course_outline_item) {
    private var mSelectedItemId = ""

    /**
     * Positions 1 to 9 are zero-padded, so 3 and "X" give "03 X". Zero, negatives and 10 or more
     * are shown as is, so 12 gives "12 X".
     */
    private fun getChapterNameDesc(chapterPos: Int, chapterName: String): String {
        if (1 > chapterPos || 9 < chapterPos)
            return chapterPos.toString() + " " + chapterName
        else
            return "0" + chapterPos + " " + chapterName

    }

    /**
     * Only stores the id. The caller must refresh the list to move the highlight.
     */
    fun setSelectedItem(id: String) {
        mSelectedItemId = id
    }

    override fun convert(helper: BaseViewHolder, item: ZytCourseChapter?) {
        if (item == null) return
        // Both layouts live in one item view, so each branch must show its own part and hide the
        // other part, or recycled rows would mix them.
        if (item.fatherChapterId.isNullOrEmpty()) {
            helper.setGone(R.id.id_course_outline_child, false)
            helper.setVisible(R.id.llyt_course_outline_parent_name, true)
            (helper.getView<View>(R.id.id_course_outline_parent_name) as TextView).text = item.chapterName
        } else {
            helper.setVisible(R.id.id_course_outline_child, true)
            helper.setGone(R.id.llyt_course_outline_parent_name, false)
            item.chapterName?.let {
                (helper.getView<View>(R.id.id_course_outline_child_name) as TextView).text =
                    getChapterNameDesc(item.chapterPos, it)
            }

            (helper.getView<View>(R.id.id_course_outline_child_time) as TextView).text =
                item.videoTime
            (helper.getView<View>(R.id.id_course_outline_child_time) as TextView).isSelected =
                mSelectedItemId == item.chapterId
            (helper.getView<View>(R.id.id_course_outline_child_name) as TextView).isSelected =
                mSelectedItemId == item.chapterId

            // The try-it marker shows for "0" and becomes invisible but keeps its space for "1".
            // Any other value keeps its previous visibility.
            if (item.freeFlag == "0") {  // 可试听
                helper.setVisible(R.id.id_course_outline_child_try_see, true)
            } else if (item.freeFlag == "1") {
                helper.setVisible(R.id.id_course_outline_child_try_see, false)
            }
            // Header rows register no click listener, so only chapter rows report taps.
            helper.addOnClickListener(R.id.id_course_outline_child)
        }
    }
}
