/*
 * Loads consultation orders of the type passed as "consult_type" one page at a time and appends
 * each page to mDataList, which the adapter renders directly. initData and the
 * "event_refresh_order_list" bus event restart at page 1. Scrolling to the bottom fetches the next
 * page only while isHasMore is true. A successful request advances mPageNum. The fragment
 * subscribes to the event bus in onStart and unsubscribes in onDestroy.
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
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytConsultDetailAct
import com.calrenor.health.treatment.ui.adapter.ZytConsultManageAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZytConsultManageFrag : ZytBaseFrag() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ZytConsultManageAdapter

    /**
     * The adapter gets this same list, so rows are changed in place and then announced with
     * notifyDataSetChanged.
     */
    private var mDataList = arrayListOf<ZytConsultOrder>()
    /**
     * The page number to request next, counting from 1; only a successful response increments it.
     */
    private var mPageNum = 1
    private var mPageSize = 10
    private var isHasMore = false
    /**
     * createView replaces this with the "consult_type" argument, or "" when that key is absent.
     */
    private var mConsultType = "1"

    init {
        setHasPageHelper(true)
    }

    private fun getQAOrderManage() {
        ZytApi.getQAOrderManage(
            mConsultType,
            mPageNum,
            mPageSize,
            object : IZytApiResp<ZytPageData<ZytConsultOrder>> {
                override fun success(data: ZytPageData<ZytConsultOrder>) {
                    mPageHelper.showContentView()
                    // The `!!` throws a NullPointerException if the response carries no list.
                    val dataList = data.list!!
                    val listSize = dataList.size
                    // Page 1 replaces the old rows and every later page appends to them.
                    if (mPageNum == 1) {
                        mDataList.clear()
                    }
                    mDataList.addAll(dataList)
                    // A full page means more may follow: with mPageSize 10, 10 rows give true and
                    // 7 give false. When the last page is exactly full, one extra request is made,
                    // and it ends in empty.
                    isHasMore = listSize >= mPageSize
                    mPageNum += 1
                    mAdapter.notifyDataSetChanged()
                }

                override fun empty(msg: String) {
                    isHasMore = false
                    // Only a first-page miss replaces the screen; on later pages the rows already
                    // loaded stay visible.
                    if (mPageNum == 1) {
                        mPageHelper.showEmptyView()
                    }
                }

                override fun fail(t: Throwable) {
                    // mPageNum is not advanced on failure, so the next bottom scroll asks for the
                    // same page again.
                    if (mPageNum == 1) {
                        mPageHelper.showErrorView()
                    }
                }

                override fun onFinally() {}

            })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // requireArguments throws if the fragment was created without an arguments bundle.
        mConsultType = requireArguments().getString("consult_type", "")
        return inflater.inflate(R.layout.layout_consult_manage_frag, container)
    }

    override fun initView() {
        mRecyclerView = findView(R.id.rv_consult)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = ZytConsultManageAdapter(mDataList)
        mAdapter.setEmptyView(ZytEmptyView(requireContext()))
        mRecyclerView.adapter = mAdapter

        // The position indexes mDataList, the same list the adapter displays.
        mAdapter.setOnItemClickListener { _, _, position ->
            val dataBean = mDataList[position]
            val pageData = Bundle()
            pageData.putString("consult_id", dataBean.qaId)
            pageData.putString(
                "enter_consult_detail_page_tag",
                "1"
            )
            ZytUIHelper.start(
                requireContext(),
                ZytConsultDetailAct::class.java,
                pageData
            )
        }
        mRecyclerView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                if (isHasMore) {
                    getQAOrderManage()
                }
            }

        }))
    }

    override fun initData() {
        mPageNum = 1
        mPageHelper.showLoadingView()
        getQAOrderManage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(even: ZytEven) {
        when (even.evenType) {
            "event_refresh_order_list" -> {
                // Restarting at page 1 makes the next success clear the list and reload; the
                // loading view is not shown here.
                mPageNum = 1
                getQAOrderManage()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration lets onEvent receive refresh events on the main thread until onDestroy.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ZytEvenBus.unregister(this)
    }

    override fun onClick(v: View?) {}

}
