/*
 * Shows a paged, scrollable list of columns for the teacher id passed in the launching intent.
 * loadData starts at page 1, and each scroll to the bottom asks for the next page through ZytApi.
 * On success the response is appended to the one list the adapter was given, and the adapter is
 * then notified. isLoading and isHasMore are shared between the scroll callback and the response
 * handlers, so only one request runs at a time and loading stops after a short page.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytHealthColumnAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

class ZytColumnListAct : ZytBaseAct() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytHealthColumnAdapter

    /**
     * This list is never reassigned: success clears it or appends to it, then notifies the
     * adapter.
     */
    private var mDataList = ArrayList<ZytColumn>()
    private var isHasMore = false
    private var isLoading = false
    /**
     * This is the 1-based number of the next page to request, and it advances only after a
     * successful response.
     */
    private var mPageNum = 1
    private var mPageSize = 10
    /**
     * This stays empty unless the intent carries a "teacher_id" extra, and it is sent to the API
     * as it is.
     */
    private var mTeacherId = ""

    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_column_list_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("名人专栏")
    }

    override fun click(v: View): Boolean {
        return false

    }

    override fun initView() {
        intent.extras?.let {
            if (it.containsKey("teacher_id")) {
                mTeacherId = it.getString("teacher_id", "")!!
            }
        }
        mRecyclerView = findViewById(R.id.rv_column)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZytHealthColumnAdapter()
        mAdapter.setEmptyView(ZytEmptyView(mContext))
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter

        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                // Further pages load only while the last response was a full page and no
                // request is in flight.
                if (isHasMore && !isLoading) {
                    getTeacherColumnList()
                }
            }
        }))
    }

    override fun loadData() {
        mPageHelper.showLoadingView()
        // Resetting to page 1 makes the next successful response replace the rows instead of
        // appending to them.
        mPageNum = 1
        getTeacherColumnList()

    }

    private fun getTeacherColumnList() {
        // This is set before the request and cleared only in onFinally, which blocks the scroll
        // callback from starting another request meanwhile.
        isLoading = true
        ZytApi.getTeacherColumnList(
            mTeacherId,
            mPageNum,
            mPageSize,
            object : IZytApiResp<ZytPageData<ZytColumn>> {
                override fun fail(t: Throwable) {
                    mPageHelper.showErrorView()
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun success(data: ZytPageData<ZytColumn>) {
                    mPageHelper.showContentView()
                    val recordList = data.list!!
                    val recordCount = recordList.size
                    if (mPageNum == 1) {
                        mDataList.clear()
                    }
                    mDataList.addAll(recordList)
                    // With a page size of 10, a response of 10 records keeps paging on, and one of
                    // 7 stops it.
                    isHasMore = recordCount >= mPageSize
                    mPageNum++
                    mAdapter.notifyDataSetChanged()
                }

                override fun empty(msg: String) {
                    // The list, the page number and isHasMore stay as they were.
                    mPageHelper.showContentView()
                }

                override fun onFinally() {
                    isLoading = false
                }
            })
    }
}
