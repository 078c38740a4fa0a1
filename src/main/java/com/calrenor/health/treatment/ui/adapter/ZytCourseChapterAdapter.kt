/*
 * Lists a course's chapters with a thumbnail, a numbered title, a free or paid label and a lock
 * icon. The adapter keeps one selected chapter id, and the row whose chapterId matches it gets a
 * selected title. A tap on the thumbnail goes to the child-click listener.
 */
package com.calrenor.health.treatment.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytCourseChapter
import com.calrenor.health.treatment.util.ZytImage

class ZytCourseChapterAdapter :
    BaseQuickAdapter<ZytCourseChapter, BaseViewHolder>(R.layout.layout_course_chapter_item) {
    private var mSelectedItemId = ""

    /**
     * The index starts at zero and is shown one-based. For example, position 2 and name "X" give
     * "第3课时 X".
     */
    private fun getChapterNameDesc(chapterPos: Int, chapterName: String): String {
        return "第" + (chapterPos + 1) + "课时 " + chapterName
    }

    /**
     * Only stores the id and does not redraw. The caller must notify the adapter so that the
     * highlight moves.
     */
    fun setSelectedItem(id: String) {
        mSelectedItemId = id
    }

    override fun convert(helper: BaseViewHolder, item: ZytCourseChapter?) {
        if (item == null) return
        item.videoImage?.let {
            ZytImage.loadImage(
                mContext,
                it,
                helper.getView<View>(R.id.id_course_chapter_pic) as ImageView
            )
        }

        // The number comes from the holder's position, not from a field of the chapter, so it
        // follows list order.
        item.chapterName?.let {
            helper.setText(
                R.id.id_course_chapter_title,
                getChapterNameDesc(helper.position, it)
            )
        }

        (helper.getView<View>(R.id.id_course_chapter_title) as TextView).isSelected =
            mSelectedItemId == item.chapterId

        // A freeFlag other than "0" or "1" leaves the label from the earlier bind.
        if ("0" == item.freeFlag) {  // 可试听
            helper.setText(R.id.id_course_chapter_pay_flag, "免费")
        } else if ("1" == item.freeFlag) {
            helper.setText(R.id.id_course_chapter_pay_flag, "收费")
        }

        // The lock is hidden when the chapter is free or paid for on its own. It shows only when
        // it is not free and singlePayFlag is "0". Any other combination keeps the previous
        // visibility.
        if (("0" == item.freeFlag) or ("1" == item.singlePayFlag)) {
            (helper.getView<View>(R.id.id_course_chapter_lock) as ImageView).visibility = View.GONE
        } else if ("0" == item.singlePayFlag) {
            (helper.getView<View>(R.id.id_course_chapter_lock) as ImageView).visibility = View.VISIBLE
        }
        // Only the thumbnail reports taps. The rest of the row does not.
        helper.addOnClickListener(R.id.id_course_chapter_pic)
    }
}
