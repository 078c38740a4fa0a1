/*
 * Lists the courses of one teacher, whose id comes from the teacher_id extra, and pages through
 * them ten at a time. loadData resets to page 1 under a loading view. Scrolling to the bottom
 * fetches the next page while isHasMore is true. Tapping a course opens ZytCourseDetailAct with
 * its id and picture.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytCurriculumAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

/**
 * desc   : 专家课程列表
 */
class ZytExpertsCourseListAct : ZytBaseAct() {

    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    private lateinit var mRecyclerView: RecyclerView

    /**
     * The adapter receives this same instance. Clearing and appending here changes what the list
     * shows after notifyDataSetChanged.
     */
    private var mDataList = arrayListOf<ZytExcellentCourse>()

    private lateinit var mAdapter: ZytCurriculumAdapter

    /**
     * Number of the next page to request. It only advances after a successful response, so a
     * failed fetch is requested again at the same page.
     */
    private var mPageNum = 1

    private var mPageSize = 10

    /**
     * Starts false, so scrolling fetches nothing until the first page has been loaded.
     */
    private var isHasMore = false

    /**
     * Stays empty when the extra is absent, and the request is then sent with an empty teacher id.
     */
    private var mTeacherId: String = ""

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("专家课程")
    }

    override fun initView() {
        intent.extras?.let {
            if (it.containsKey("teacher_id")) {
                mTeacherId = it.getString("teacher_id", "")
            }
        }
        mRecyclerView = findViewById(R.id.rv_course)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZytCurriculumAdapter()
        mAdapter.setEmptyView(ZytEmptyView(mContext))
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mDataList[position]
            val bundle = Bundle()
            bundle.apply {
                putString("course_id", data.classId)
                putString("course_img", data.classPicture)
                ZytUIHelper.start(mContext!!, ZytCourseDetailAct::class.java, bundle)
            }
        }

        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                // Each time the bottom is reached while more pages are expected, a request for
                // mPageNum is made.
                if (isHasMore) {
                    getTeacherCourseList()
                }
            }

        }))
    }

    override fun loadData() {
        mPageHelper.showLoadingView()
        mPageNum = 1
        getTeacherCourseList()
    }

    private fun getTeacherCourseList() {
        ZytApi.getTeacherCourseList(
            mTeacherId,
            mPageNum,
            mPageSize,
            object : IZytApiResp<ZytPageData<ZytExcellentCourse>> {
                override fun success(data: ZytPageData<ZytExcellentCourse>) {
                    mPageHelper.showContentView()
                    val list = data.list!!
                    val size = list.size
                    // Page 1 replaces the list, which covers a reload through loadData. Later
                    // pages are appended.
                    if (mPageNum == 1) {
                        mDataList.clear()
                    }
                    mDataList.addAll(list)
                    // A full page means more may follow. With mPageSize 10, a reply of 10 items
                    // keeps paging on, while 7 ends it. An exact multiple costs one extra, empty
                    // request.
                    isHasMore = size >= mPageSize
                    mPageNum++
                    mAdapter.notifyDataSetChanged()
                }

                override fun fail(t: Throwable) {
                    // Any failure swaps the whole screen to the error view, even when earlier
                    // pages are already shown.
                    mPageHelper.showErrorView()
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun empty(msg: String) {
                }

                override fun onFinally() {
                }
            })
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_experts_course_list_act)
    }

}
