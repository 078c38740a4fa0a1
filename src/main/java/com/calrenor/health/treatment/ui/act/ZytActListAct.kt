/*
 * Shows a paged list of activities with two tabs: in progress (state 1) and ended (state 2).
 * Switching tabs resets to page 1, clears mActDatas and reloads. Reaching the bottom of the list
 * loads the next page while mCurPageIndex is below mTotalPage. Replies go through mApiResp, which
 * appends each page to mActDatas, the list given to the adapter, and refreshes the adapter.
 * loadData wraps mApiResp so that a reply for a tab no longer shown is dropped.
 */
package com.calrenor.health.treatment.ui.act

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytActItem
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytActListAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytString

/**
 * 活动列表
 */
class ZytActListAct : ZytBaseAct() {

    private lateinit var mActUnderWay: TextView
    private lateinit var mActEnded: TextView

    private lateinit var mActRView: RecyclerView
    private lateinit var mActNoContentView: View

    private lateinit var mActAdapter: ZytActListAdapter

    /**
     * Changed only in place, through clear and addAll, after being given to the adapter in
     * initView; each append is followed by notifyDataSetChanged.
     */
    private lateinit var mActDatas: ArrayList<ZytActItem>

    /**
     * Stays 0 until the first page arrives, so bottom scrolls before then load nothing, since 1 <
     * 0 is false.
     */
    private var mTotalPage = 0
    private var mCurActState = 1 //活动进行中：1，已结束：2
    private var mCurPageIndex = 1

    private val mPageSize = 10 //分页每次加载条数

    override fun click(v: View): Boolean {

        when (v.id) {

            R.id.id_act_list_underway -> { //进行中
                // The active tab is read only from mActUnderWay.isSelected. Tapping the tab that
                // is already active does nothing, so no duplicate reload starts.
                if (!mActUnderWay.isSelected) {

                    mActUnderWay.isSelected = true

                    ZytString.setTextViewStyle(0, mActEnded)
                    ZytString.setTextViewStyle(1, mActUnderWay)

                    mCurActState = 1
                    mCurPageIndex = 1

                    // Cleared before the request, so the new tab's first page does not append to
                    // the old tab's items.
                    mActDatas.clear()
                    loadData()

                    mActAdapter.setActState(mCurActState)
                }
            }
            R.id.id_act_list_ended -> { //已结束
                if (mActUnderWay.isSelected) {

                    mActUnderWay.isSelected = false

                    ZytString.setTextViewStyle(0, mActUnderWay)
                    ZytString.setTextViewStyle(1, mActEnded)

                    mCurActState = 2
                    mCurPageIndex = 1

                    mActDatas.clear()
                    loadData()

                    mActAdapter.setActState(mCurActState)
                }
            }
        }

        return false
    }

    override fun initView() {

        //活动状态栏
        mActUnderWay = findViewById<TextView>(R.id.id_act_list_underway).apply {
            // Starts bold and selected to match the default mCurActState of 1.
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            isSelected = true
        }
        mActEnded = findViewById(R.id.id_act_list_ended)

        //列表
        mActNoContentView = findViewById(R.id.id_act_list_no_content_tips)
        mActRView = findViewById<RecyclerView>(R.id.id_act_list_rview).apply {
            layoutManager = LinearLayoutManager(this@ZytActListAct, RecyclerView.VERTICAL, false)

        }

        mActDatas = arrayListOf()
        mActAdapter = ZytActListAdapter().apply {
            setNewData(mActDatas)
        }

        mActRView.adapter = mActAdapter

        mActUnderWay.setOnClickListener(this)
        mActEnded.setOnClickListener(this)

        mActRView.addOnScrollListener(ZytScrollLoadImp(object : ZytScrollCallback {
            override fun onScrollBottom() {
                // Pages count from 1. With pageCount 3, bottom scrolls load pages 2 and 3, and
                // then 3 < 3 stops further requests.
                if (mCurPageIndex < mTotalPage) {
                    mCurPageIndex++
                    loadData()
                }
            }
        }))
    }

    override fun loadData() {
        // The state is captured when the request starts. If the tab changes before the reply,
        // success is ignored, while fail, empty and onFinally still go to mApiResp through
        // delegation.
        val reqState = mCurActState
        ZytApi.getActList(mCurActState.toString(), mCurPageIndex.toString(), mPageSize.toString(), object : IZytApiResp<ZytPageData<ZytActItem>> by mApiResp {
            override fun success(data: ZytPageData<ZytActItem>) {
                if (reqState == mCurActState) mApiResp.success(data)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setView(R.layout.layout_act_list_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()

        getTitlebar().setRightVisibility(8)
        getTitlebar().setCenterTitle(getString(R.string.str_act_list))
    }

    private val mApiResp = object : IZytApiResp<ZytPageData<ZytActItem>> {

        override fun success(data: ZytPageData<ZytActItem>) {

            // Read from every page, so the latest reply decides how far scrolling may load.
            mTotalPage = data.pageCount!!.toInt()

            val actList = data.list
            mActDatas.addAll(actList)

            mActNoContentView.visibility = View.GONE
            mActAdapter.notifyDataSetChanged()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun empty(msg: String) {
            // The no-content view shows only when nothing has been loaded yet. An empty reply for
            // a later page keeps the earlier items and only toasts msg.
            mActNoContentView.visibility = if (mActDatas.isEmpty()) View.VISIBLE else View.GONE
            ZytHelper.toastShort(msg)
        }

        override fun onFinally() {
        }

    }

}
