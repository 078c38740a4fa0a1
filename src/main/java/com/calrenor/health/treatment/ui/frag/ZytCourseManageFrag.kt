/*
 * Lists the courses for a status given in the constructor and opens the course detail screen when
 * an item child is tapped. initData shows loading and requests the courses with the status sent as
 * a string. mApiResp's success callback stores the rows in `list`, toggles mEmptyView and hands
 * the rows to the adapter. The click handler reads classId from `list` by position.
 */
package com.calrenor.health.treatment.ui.frag

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.zytCourseManage
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytCourseManageAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.util.ZytHelper

@SuppressLint("ValidFragment")
class ZytCourseManageFrag(private var status: Int) : ZytBaseFrag() {

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Assigned only in mApiResp.success; the click listener indexes it by position.
     */
    private lateinit var list: List<zytCourseManage>
    private lateinit var mEmptyView: ZytEmptyView
    private var zytCourseManageAdapter = ZytCourseManageAdapter()

    init {
        setHasPageHelper(true)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_course_manage_frag, container)
    }

    override fun initData() {
        mPageHelper.showLoadingView()
        // The status is sent as a decimal string, for example 2 becomes "2".
        ZytApi.getCourseManage(status.toString(), mApiResp)
    }

    override fun initView() {
        mEmptyView = findView(R.id.mEmptyView)
        mRecyclerView =
            findView(R.id.id_course_manage_frag_view_review)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = zytCourseManageAdapter
        zytCourseManageAdapter.setOnItemChildClickListener { adapter, view, position ->
            run {
                val bundle = Bundle()
                val id: String = list[position].classId
                bundle.putString("course_id", id)
                activity?.let { ZytUIHelper.start(it, ZytCourseDetailAct::class.java, bundle) }
            }
        }
    }

    private val mApiResp = object : IZytApiResp<List<zytCourseManage>> {
        override fun success(data: List<zytCourseManage>) {
            mPageHelper.showContentView()
            list = data
            // An empty result shows mEmptyView inside the content and a non-empty one hides it,
            // while the page helper has already switched to content.
            setEmptyViewGone(list.isEmpty())
            zytCourseManageAdapter.setNewData(data)
            zytCourseManageAdapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {
            // This path uses the page helper's empty view rather than mEmptyView, and `list` stays
            // unassigned.
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {}
    }

    /**
     * Passing true makes mEmptyView VISIBLE and passing false makes it GONE.
     */
    fun setEmptyViewGone(isVisible: Boolean) {
        if (mEmptyView != null) {
            mEmptyView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {}


}
