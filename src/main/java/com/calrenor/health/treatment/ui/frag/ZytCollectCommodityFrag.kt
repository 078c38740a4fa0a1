/*
 * Shows the user's collected commodities in a deletable list, fetched once through
 * ZytApi.getCollectionCommodity and opening the mall detail screen when an item is tapped.
 * initData sends the request only while firstStart is true and clears the flag before sending. The
 * mApiResp callbacks switch the page helper among empty, error and content views, and a failure
 * restores firstStart so a later initData retries.
 */
package com.calrenor.health.treatment.ui.frag

import android.os.Bundle

import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytMallDetailsAct
import com.calrenor.health.treatment.ui.adapter.ZytCollectMallAdapter
import com.calrenor.health.treatment.util.ZytHelper

/**
 * 收藏 - 商品
 */
class ZytCollectCommodityFrag : ZytDeleteFrag<ZytMall>() {

    val mApiResp: IZytApiResp<ZytPageData<ZytMall>> = object :
        IZytApiResp<ZytPageData<ZytMall>> {
        override fun empty(msg: String) {
            mPageHelper.showEmptyView()
            ZytHelper.toastShort(msg)
        }

        override fun fail(t: Throwable) {
            firstStart = true
            mPageHelper.showErrorView()
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytPageData<ZytMall>) {
            mPageHelper.showContentView()
            // Throws ClassCastException if data.list is not an ArrayList at runtime.
            setData(data.list as ArrayList<ZytMall>)
        }

        override fun onFinally() {}
    }

    private var zytCollectMallAdapter = ZytCollectMallAdapter()
    init {
        setHasPageHelper(true)
    }

    override fun initData() {
        mRecyclerView.adapter = zytCollectMallAdapter
        if (firstStart) {
            firstStart = false
            mPageHelper.showLoadingView()
            ZytApi.getCollectionCommodity(mApiResp)
        }
        setAdapter(zytCollectMallAdapter)

        zytCollectMallAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bundle = Bundle()
            var zytMall = adapter.data[position] as ZytMall
            // The id is read from the commomdityId property and passed to ZytMallDetailsAct under
            // the commodityId key.
            bundle.putString("commodityId", zytMall.commomdityId)
            activity?.let { ZytUIHelper.start(it, ZytMallDetailsAct::class.java, bundle) }
        }
    }

}
