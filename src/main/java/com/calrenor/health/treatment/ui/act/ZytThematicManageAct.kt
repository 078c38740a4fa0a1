/*
 * Shows the user's purchased items as a paged list, ten per page, sending "2" as the first
 * argument of the list request; tapping an item opens ZytColumnDetailAct with its column id.
 * loadData shows the page helper's loading view, resets to page one and fetches. Scrolling to the
 * bottom fetches the next page while isHasMore is set. Each response switches the page helper to
 * the content or error view, then updates mDataList, the list given to the adapter, before
 * notifying it.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytThematicManageAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

/**
 *  专题管理
 * */

class ZytThematicManageAct : ZytBaseAct() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytThematicManageAdapter
    /**
     * The adapter receives this list through setNewData, so it is changed in place and never
     * reassigned.
     */
    private var mDataList = ArrayList<ZytAudioBuy>()
    private var mPageNum = 1 // 第几页
    private var mPageSize = 10 // 每页显示数
    private var isHasMore = false // 是否有更多数据

    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_thematic_manage_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("专题管理")
    }

    override fun loadData() {
        mPageHelper.showLoadingView()
        mPageNum = 1
        getUserBuyList()
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun initView() {
        mRecyclerView = findViewById(R.id.rv_thematic)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ZytThematicManageAdapter()
        mAdapter.setEmptyView(ZytEmptyView(mContext))
        mAdapter.setNewData(mDataList)
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mDataList[position]
            val bundle = Bundle()
            bundle.putString("column_id", item.columnId)
            ZytUIHelper.start(mContext!!, ZytColumnDetailAct::class.java, bundle)
        }
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                if (isHasMore)
                    getUserBuyList()
            }
        }))
    }

    private fun getUserBuyList() {
        // The page number and page size are sent to the API as strings.
        ZytApi.getUserBuyList("2", "" + mPageNum, "" + mPageSize, object : IZytApiResp<ZytPageData<ZytAudioBuy>> {
            override fun success(data: ZytPageData<ZytAudioBuy>) {
                mPageHelper.showContentView()
                val list = data.list!!
                val size = list.size
                // Page one replaces the list; later pages append to it. With mPageSize 10, a page
                // of 10 keeps isHasMore true, while a page of 4 ends paging.
                if (mPageNum == 1) {
                    mDataList.clear()
                }
                mDataList.addAll(list)
                isHasMore = size >= mPageSize
                mPageNum++
                mAdapter.notifyDataSetChanged()
            }

            override fun fail(t: Throwable) {
                // On failure the whole page switches to the error view and the exception message
                // is shown as a toast. mPageNum is not advanced, so a later request asks for the
                // same page again.
                mPageHelper.showErrorView()
                ZytHelper.toastShort(t.message.toString())
            }

            override fun empty(msg: String) {
                mPageHelper.showContentView()
                // An empty response clears the list only on the first page, so earlier pages stay
                // in place, and it stops further paging.
                if (mPageNum == 1) {
                    mDataList.clear()
                }
                isHasMore = false
                mAdapter.notifyDataSetChanged()
            }

            override fun onFinally() {
            }
        })
    }
}
