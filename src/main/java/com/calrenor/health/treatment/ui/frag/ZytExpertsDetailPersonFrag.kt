/*
 * Shows a teacher's profile taken from the fragment arguments. It has a rich-text introduction in
 * a WebView and two list sections, columns and courses, and each section has a divider and a
 * "more" button. createView reads the ZytTeacherDetail, initView binds the views and hands each
 * adapter its backing ArrayList, and dealData refills those lists and shows or hides each section.
 * Because the adapters keep the same list instances, notifyDataSetChanged is enough to refresh
 * them. Tapping a course opens its detail screen, and the two "more" buttons open list screens
 * keyed by the teacher id.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.ui.act.ZytColumnListAct
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytExpertsCourseListAct
import com.calrenor.health.treatment.ui.adapter.ZytCurriculumAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHealthColumnAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytRichTextUtil

/**
 * 专家详情-专家页面
 */
class ZytExpertsDetailPersonFrag : ZytBaseFrag() {

    private var mTeacherDetail: ZytTeacherDetail? = null
    /**
     * Given to the column adapter in initView. dealData changes this list in place instead of
     * replacing it, so the adapter keeps seeing the current contents.
     */
    private var mDataList_column: ArrayList<ZytColumn> = ArrayList()
    private var mDataList_course: ArrayList<ZytExcellentCourse> = ArrayList()

    private lateinit var mLine_1: View//横线
    private lateinit var mLine_2: View//横线
    private lateinit var wv_experts_intro: WebView

    private lateinit var btn_column_more: LinearLayout//健康早咨询更多
    private lateinit var rv_column: RecyclerView
    private lateinit var mAdapter_column: ZytHealthColumnAdapter
    private lateinit var btn_course_more: LinearLayout//优秀课程-更多
    private lateinit var rv_course: RecyclerView
    private lateinit var mAdapter_course: ZytCurriculumAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Read before inflation. Later methods dereference mTeacherDetail with !!, so the
        // arguments must hold a parcelable under "teacher_detail".
        mTeacherDetail = requireArguments().getParcelable("teacher_detail")
        return inflater.inflate(R.layout.layout_experts_detail_person_frag, container)
    }

    override fun initView() {
        mLine_1 = findView(R.id.id_line_1)
        mLine_2 = findView(R.id.id_line_2)
        wv_experts_intro = findView(R.id.wv_experts_intro) as WebView

        btn_column_more = findView(R.id.btn_column_more) as LinearLayout
        rv_column = findView(R.id.rv_column) as RecyclerView
        btn_course_more = findView(R.id.btn_course_more) as LinearLayout
        rv_course = findView(R.id.rv_course) as RecyclerView

        btn_column_more.setOnClickListener(this)
        btn_course_more.setOnClickListener(this)
        rv_column.layoutManager = LinearLayoutManager(context)
        mAdapter_column = ZytHealthColumnAdapter()
        mAdapter_column.setNewData(mDataList_column)
        rv_column.adapter = mAdapter_column
        rv_course.layoutManager = LinearLayoutManager(context)
        mAdapter_course = ZytCurriculumAdapter()
        mAdapter_course.setNewData(mDataList_course)
        rv_course.adapter = mAdapter_course
        // The position indexes mDataList_course, the same list the adapter shows, so the item
        // matches the tapped row. For example, position 2 opens the third course with that
        // course's classId and classPicture.
        mAdapter_course.setOnItemClickListener { adapter, view, position ->
            val item = mDataList_course[position]
            val bundle = Bundle()
            bundle.putString("course_id", item.classId)
            bundle.putString("course_img", item.classPicture)
            ZytUIHelper.start(
                requireContext(),
                ZytCourseDetailAct::class.java,
                bundle
            )
        }
    }

    override fun initData() {
        dealData()
    }

    /**
     * This method must run after initView, because it uses the lateinit views and adapters. The
     * detail's columnistList and classList are asserted non-null.
     */
    private fun dealData() {
        val desc = mTeacherDetail!!.desc
        // When desc is null nothing is loaded, and the WebView stays empty.
        if (null != desc) {
            ZytRichTextUtil.loadRichText(desc, wv_experts_intro)
        }

        val columnList = mTeacherDetail!!.columnistList!!
        // A size is never negative, so this branch is the empty case. The more button, divider and
        // list are hidden together, so no empty section with a header is left on screen.
        if (columnList.size <= 0) {
            btn_column_more.visibility = View.GONE
            mLine_1.visibility = View.GONE
            rv_column.visibility = View.GONE
        } else {
            btn_column_more.visibility = View.VISIBLE
            mLine_1.visibility = View.VISIBLE
            rv_column.visibility = View.VISIBLE
            // Clearing before adding means that a repeated call replaces the shown columns instead
            // of appending to them.
            mDataList_column.clear()
            mDataList_column.addAll(columnList)
            mAdapter_column.notifyDataSetChanged()
        }

        val classList = mTeacherDetail!!.classList!!
        if (classList.size <= 0) {
            btn_course_more.visibility = View.GONE
            mLine_2.visibility = View.GONE
            rv_course.visibility = View.GONE
        } else {
            btn_course_more.visibility = View.VISIBLE
            mLine_2.visibility = View.VISIBLE
            rv_course.visibility = View.VISIBLE
            // Same clear-then-add step as for columns. It keeps the click handler's position
            // lookup in step with the adapter's rows.
            mDataList_course.clear()
            mDataList_course.addAll(classList)
            mAdapter_course.notifyDataSetChanged()
        }
    }

    /**
     * Both branches pass the teacher id under the same "teacher_id" key. Clicks from any other
     * view id do nothing.
     */
    override fun onClick(v: View?) {
        val bundle = Bundle()
        when (v!!.id) {
            R.id.btn_column_more -> {//健康早咨询更多
                bundle.putString("teacher_id", mTeacherDetail!!.teacherId)
                ZytUIHelper.start(requireContext(), ZytColumnListAct::class.java, bundle)
            }
            R.id.btn_course_more -> {//优秀课程-更多
                bundle.putString("teacher_id", mTeacherDetail!!.teacherId)
                ZytUIHelper.start(requireContext(), ZytExpertsCourseListAct::class.java, bundle)
            }
        }
    }
}
