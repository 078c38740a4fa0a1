/*
 * Lists the user's orders for one status, ten per page, with pull-to-refresh and a next-page load
 * when the list is scrolled to the bottom. The status comes from the order_status argument. mPage
 * and mTotalPage are shared by initData, the scroll callback, onRefresh and mApiResp: requests
 * raise mPage first, success appends rows and records the page count, and failure steps mPage
 * back. Event bus messages about payment or order changes reload from page one.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytOrderAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus

import org.greenrobot.eventbus.Subscribe

class ZytOrderFrag : ZytBaseFrag(),SwipeRefreshLayout.OnRefreshListener {
    private var mOrderStatus: Int = 0
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    private  var mTotalPage: Int = 0
    private  var mPage: Int = 1
    private  val mPageSize: Int = 10
    private lateinit var mEmptyView: ZytEmptyView
    private lateinit var datalist: ArrayList<ZytOrder>
    private lateinit var adapter: ZytOrderAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        mOrderStatus = requireArguments().getInt("order_status")
        return inflater.inflate(R.layout.layout_order_frag, container)
    }

    /**
     * This receives events between onStart and onDestroy. A pay result reloads only when its
     * content is pay_success, and a refresh-order-list event always reloads.
     */
    @Subscribe
    fun dealEven(even: ZytEven) {
        when (even.evenType) {
            "event_pay_result" -> {
                val result = even.content as String
                if("pay_success"==result){
                    onRefresh()
                }
            }
            "event_refresh_order_list" -> {
                onRefresh()
            }
        }
    }


    override fun initData() {
        // firstStart allows the first request only once per view, and onDestroyView resets it so
        // that a recreated view loads again.
        if (firstStart) {
            firstStart = false
            ZytApi.getUserOrderList(mPage, mPageSize, mOrderStatus, mApiResp)
        }
    }

    override fun initView() {
        mEmptyView=findView<ZytEmptyView>(R.id.mEmptyView)
        mRecyclerView = findView<RecyclerView>(R.id.id_order_frag_view_rview)
        mRefreshLayout = findView<SwipeRefreshLayout>(R.id.id_order_frag_refresh)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        datalist = ArrayList()
        adapter = ZytOrderAdapter(requireContext(), datalist)
        mRecyclerView.adapter = adapter
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback{
            override fun onScrollBottom() {
                // The next page loads only while pages remain. With mTotalPage 3, a scroll at page
                // 3 does nothing, and before the first success mTotalPage is 0, so no paging
                // happens.
                if (mPage < mTotalPage) {
                    mPage++
                    ZytApi.getUserOrderList(mPage, mPageSize, mOrderStatus, mApiResp)
                }
            }
        }))
    }



    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        firstStart = true
    }

    override fun onRefresh() {
        // The rows are cleared and the spinner is hidden at once, before the reply arrives, and
        // loading restarts from page 1.
        datalist.clear()
        adapter.notifyDataSetChanged()
        mRefreshLayout.isRefreshing = false
        mPage = 1
        ZytApi.getUserOrderList(1, mPageSize, mOrderStatus, mApiResp)
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    private val mApiResp = object : IZytApiResp<ZytPageData<ZytOrder>> {
        override fun success(data: ZytPageData<ZytOrder>) {
            // pageCount must be non-null or the !! throws. The empty view shows only when no rows
            // have accumulated.
            mTotalPage = data.pageCount!!.toInt()
            datalist.addAll(data.list)
            mEmptyView.setVisibility(if (datalist.isEmpty()) View.VISIBLE else View.GONE)
            adapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {
            // This undoes the scroll increment so the same page is retried: at mPage 3 a failure
            // returns it to 2. Page 1 is never lowered.
            if (mPage > 1) {
                mPage--
            }
        }

        override fun onFinally() {

        }
    }
}
