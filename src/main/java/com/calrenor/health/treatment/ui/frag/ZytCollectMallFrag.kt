/*
 * Lists mall commodities in a plain RecyclerView, requesting a single page through ZytApi.getMall
 * when initData runs. initView binds the RecyclerView and attaches the same adapter that mApiResp
 * later fills. On success the returned items are appended rather than replacing earlier ones, and
 * the adapter's load-more state is then set from the page count. An empty result only shows a
 * toast, while a failure also marks load-more as failed.
 */
package com.calrenor.health.treatment.ui.frag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytCollectMallAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.util.ZytHelper

/**
 * 收藏 - 商品
 */
class ZytCollectMallFrag : ZytBaseFrag() {

    val mApiResp: IZytApiResp<ZytPageData<ZytMall>> = object :
        IZytApiResp<ZytPageData<ZytMall>> {
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            zytCollectMallAdapter.loadMoreFail()
        }

        override fun success(data: ZytPageData<ZytMall>) {
            zytCollectMallAdapter.addData(data.list)
            zytCollectMallAdapter.notifyDataSetChanged()
            // The !! throws NullPointerException if the response has no pageCount, and toInt
            // throws NumberFormatException on a non-numeric value.
            val pageCount: String = data.pageCount!!
            // Load-more stays open while the total page count exceeds the current page. For
            // example, pageCount "3" with page 1 completes normally, while "0" ends loading.
            if (pageCount.toInt() > page) {
                zytCollectMallAdapter.loadMoreComplete()
            } else {
                zytCollectMallAdapter.loadMoreEnd()
            }
        }

        override fun onFinally() {}
    }

    private lateinit var mRecyclerView: RecyclerView
    private var zytCollectMallAdapter = ZytCollectMallAdapter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_order_frag, container, false)
    }

    /**
     * These are the page number and page size sent to getMall; page is also compared against
     * pageCount to decide whether more pages remain.
     */
    private var page = 1
    private var pageSize = 10

    override fun initData() {
        ZytApi.getMall(page, pageSize, mApiResp)
    }

    override fun onClick(v: View?) {

    }

    override fun initView() {
        mRecyclerView = findView<RecyclerView>(R.id.id_order_frag_view_rview)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = zytCollectMallAdapter
    }

}
