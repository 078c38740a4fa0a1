/*
 * Shows a paged list of information items with pull-to-refresh and load-more. loadData shows the
 * loading page, requests page 1 and installs the adapter with its load-more listener. Each
 * load-more request increases page by one and asks for that page, and onRefresh clears the list
 * and starts again from page 1. Every response goes to the shared mApiResp, which appends the
 * returned items, switches the empty view and tells the adapter whether more pages remain.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytInformation
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytInformationAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytRes

class ZytInformationAct : ZytBaseAct(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Clears the list and stops the spinner before sending the request, so no refresh indicator
     * shows while page 1 loads; the results are then appended to the emptied adapter.
     */
    override fun onRefresh() {
        zytInformationAdapter.setNewData(null)
        zytInformationAdapter.notifyDataSetChanged()
        refresh.isRefreshing = false
        page = 1
        ZytApi.getInformation(page, pageSize, mApiResp)
    }

    private lateinit var zytInformationAdapter: ZytInformationAdapter
    private lateinit var informationRecycler: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var mEmptyView: ZytEmptyView
    /**
     * Page index starting at 1; success compares it with pageCount to decide whether load-more
     * continues.
     */
    private var page = 1
    /**
     * Fixed request size that nothing here changes.
     */
    private var pageSize = 10

    /**
     * Set in the initializer, so it takes effect before onCreate runs; mPageHelper below switches
     * between the loading, content, error and empty pages.
     */
    init {
        setHasPageHelper(true)
    }

    private val mApiResp: IZytApiResp<ZytPageData<ZytInformation>> =
        object : IZytApiResp<ZytPageData<ZytInformation>> {
            override fun success(data: ZytPageData<ZytInformation>) {
                mPageHelper.showContentView()
                // Appends rather than replaces, so a refresh relies on onRefresh having cleared
                // the data first.
                zytInformationAdapter.addData(data.list)
                // Checked after appending, so the empty view shows only when no page loaded so far
                // has returned items.
                mEmptyView.visibility =
                    if (zytInformationAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                zytInformationAdapter.notifyDataSetChanged()
                // Worked example: with pageCount 3, pages 1 and 2 keep load-more enabled.
                // loadMoreEnd is called when page reaches 3.
                if (data.pageCount!!.toInt() > page) {
                    zytInformationAdapter.loadMoreComplete()
                } else {
                    zytInformationAdapter.loadMoreEnd()
                }
            }

            // Shows the error page and marks load-more as failed, then toasts the exception
            // message.
            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
                zytInformationAdapter.loadMoreFail()
                ZytHelper.toastShort(t.message.toString())
            }

            // Shows the empty page and toasts the server's message; the load-more state is left as
            // it is.
            override fun empty(msg: String) {
                mPageHelper.showEmptyView()
                ZytHelper.toastShort(msg)
            }

            override fun onFinally() {
            }
        }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle(ZytRes.getString(R.string.str_my_message))
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    /**
     * No click listeners are registered here; returns false for every view.
     */
    override fun click(v: View): Boolean {
        return false
    }

    /**
     * The adapter is created in loadData, not here, so until then the recycler has only a layout
     * manager.
     */
    override fun initView() {
        mEmptyView = findViewById(R.id.mEmptyView)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        informationRecycler = findViewById(R.id.id_order_frag_view_rview)
        refresh = findViewById(R.id.id_order_frag_refresh)
        refresh.setOnRefreshListener(this)
        informationRecycler.layoutManager = manager
    }

    /**
     * The request is sent before the adapter is assigned, and mApiResp uses zytInformationAdapter,
     * so the adapter must be set up by the time a response is delivered.
     */
    override fun loadData() {
        mPageHelper.showLoadingView()
        ZytApi.getInformation(page, pageSize, mApiResp)
        zytInformationAdapter = ZytInformationAdapter()
        informationRecycler.adapter = zytInformationAdapter
        zytInformationAdapter.emptyView = ZytEmptyView(this)
        zytInformationAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            // Increases page before requesting, for example from 1 to 2, so the second page is
            // fetched and appended.
            override fun onLoadMoreRequested() {
                page += 1
                ZytApi.getInformation(page, pageSize, mApiResp)
            }
        })
    }

    /**
     * Only supplies the layout; the views and data are set up in initView and loadData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_my_message_act)
    }
}
