/*
 * Shows paged expert search results for the search key from the fragment arguments, inside a
 * ZytSearchResultForAnswerAct host whose mPageHelper switches between loading, content and error
 * views. initView sets up the list, a click handler that opens the expert's detail by teacherId,
 * and a bottom-of-scroll loader. initData resets to page 1 and fetches. Each successful response
 * replaces the list on page 1 or extends it on later pages. It then advances mPageNum and sets
 * isHasMore, which decides whether scrolling may load another page.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.act.ZytSearchResultForAnswerAct
import com.calrenor.health.treatment.ui.adapter.ZytSearchResultExpertsAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp

class ZytSearchResultExpertsFrag : ZytBaseFrag() {
    /**
     * Assigned in initView and dereferenced with !! by initData and every response callback, so
     * initView must run first.
     */
    private var mAct: ZytSearchResultForAnswerAct? = null
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The adapter holds this same list; it is only cleared and appended in place, then
     * notifyDataSetChanged is called.
     */
    private var mDataList: ArrayList<ZytTeacherDetail> = ArrayList()
    private lateinit var mAdapter: ZytSearchResultExpertsAdapter
    /**
     * Next page to request, starting at 1; incremented after each success and reset to 1 by
     * initData.
     */
    private var mPageNum: Int = 1
    private var mPageSize: Int = 10
    /**
     * With mPageSize 10, a page of 10 items sets it true; a shorter page, such as 7 items, sets it
     * false and stops scroll loading.
     */
    private var isHasMore: Boolean = false
    private var mSearchKey: String = ""

    private fun getQASearchDataForExperts() {
        ZytApi.getQASearchDataForExperts(mSearchKey, mPageNum, mPageSize,
                object : IZytApiResp<ZytPageData<ZytTeacherDetail>> {
                    override fun success(data: ZytPageData<ZytTeacherDetail>) {
                        mAct!!.mPageHelper.showContentView()
                        val list: List<ZytTeacherDetail> = data.list!!
                        val size: Int = list.size
                        // Page 1 clears earlier results so that a reload does not append to them.
                        if (mPageNum == 1) {
                            mDataList.clear()
                        }
                        mDataList.addAll(list)
                        isHasMore = size >= mPageSize
                        mPageNum += 1
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun fail(t: Throwable) {
                        mAct!!.mPageHelper.showErrorView()
                    }

                    // An empty reply leaves the page number and isHasMore unchanged, and puts the
                    // list, with its empty view, in place of the loading view.
                    override fun empty(msg: String) {
                        mAct!!.mPageHelper.showContentView()
                    }

                    override fun onFinally() {
                    }
                })

    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Defaults to an empty key when the argument is missing; requireArguments throws if there
        // are no arguments.
        mSearchKey = requireArguments().getString("search_key", "")
        return inflater.inflate(R.layout.layout_search_result_experts_frag, container)
    }

    override fun initData() {
        // The loading view remains until success or empty shows the content view, or fail shows
        // the error view.
        mAct!!.mPageHelper.showLoadingView()
        mPageNum = 1
        getQASearchDataForExperts()
    }

    override fun initView() {
        // The cast throws if the host is any other activity.
        mAct = activity as ZytSearchResultForAnswerAct
        mRecyclerView = findView(R.id.rv_experts)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ZytSearchResultExpertsAdapter(mDataList)
        mAdapter.setEmptyView(ZytEmptyView(requireContext()))
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, i ->
            val entity = mDataList[i]
            val bundle = Bundle()
            bundle.putString("teacher_id", entity.teacherId)
            // Only teacherId from the clicked entity is passed to the detail screen.
            ZytUIHelper.start(requireContext(), ZytExpertsDetailAct::class.java, bundle)

        }

        mRecyclerView.addOnScrollListener(
                ZytScrollLoadImp(object : ZytScrollCallback {
                    override fun onScrollBottom() {
                        // Each call requests the current mPageNum, which the previous success has
                        // already advanced.
                        if (isHasMore) getQASearchDataForExperts()
                    }
                })
        )
    }

    override fun onClick(view: View?) {}

}
