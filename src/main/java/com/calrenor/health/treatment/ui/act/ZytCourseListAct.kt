/*
 * Shows a paged list of either video courses or audio courses, chosen by two title bar tabs, with
 * sort and hide-bought filters above the list. Every tab, sort or filter click runs clearInfo()
 * and then starts a load for the current tab. Each load captures mLoadSeq and the page number, so
 * replies from before the latest clear are dropped. Scrolling to the bottom asks for the next page
 * while mCurPageIndex is below mTotalPage. Loaded items are appended to the tab's list and its
 * adapter is notified.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytAudioCourse
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytAudioMoreAdapter
import com.calrenor.health.treatment.ui.adapter.ZytVideoMoreAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytScreen
import com.calrenor.health.treatment.util.ZytString

class ZytCourseListAct : ZytBaseAct() {
    private lateinit var mOrderDefaultView: TextView
    private lateinit var mOrderStudyCountView: TextView
    private lateinit var mHideBuyIv: ImageView
    private lateinit var mHideBuyView: View
    private lateinit var mVideoCourseView: TextView
    private lateinit var mAudioCourseView: TextView
    private lateinit var mCourseRView: RecyclerView
    private lateinit var mVideoMoreAdapter: ZytVideoMoreAdapter
    private lateinit var mAudioMoreAdapter: ZytAudioMoreAdapter
    // 当前是视频还是音频Tab，默认是视频。0表示视频，1表示音频
    private var mTitleTabPos = 0

    /**
     * Sent as the first query argument; holds either ORDER_BY_TIME or ORDER_BY_STUDY_COUNT.
     */
    private var orderType = ORDER_BY_TIME
    /**
     * Sent to the server as the string "0" or "1" and set only through setHideButSwitchState.
     */
    private var hideBuy = 0

    private val pageSize = 20
    // 当前页编号
    private var mCurPageIndex = 1
    /**
     * Copied from the server's pageCount. At 0, the scroll check 1 < 0 fails, so no further pages
     * are requested.
     */
    private var mTotalPage = 0
    // 每次清空列表时递增，用于丢弃旧查询的返回结果
    private var mLoadSeq = 0
    /**
     * Both lists are cleared together in clearInfo, but each tab only ever appends to its own
     * list.
     */
    private val mVideoList = ArrayList<ZytExcellentCourse>()
    private val mAudioList = ArrayList<ZytAudioCourse>()

    private val mScroolLoadImp = ZytScrollLoadImp(object : ZytScrollCallback {
        override fun onScrollBottom() {
            // With mTotalPage 3, scrolling on page 2 loads page 3, and a later scroll on page 3
            // loads nothing. The index is raised before the request, so fail() has to roll it
            // back.
            if (mCurPageIndex < mTotalPage) {
                mCurPageIndex += 1
                if (mTitleTabPos == 0) {
                    loadVideoListData()
                } else {
                    loadAudioListData()
                }
            }
        }
    })

    companion object {
        const val TAG = "ZytCourseListAct"
        const val ORDER_BY_STUDY_COUNT = "studyCnt"
        const val ORDER_BY_TIME = "releaseTime"
    }

    override fun setTitlebar() {
        super.setTitlebar()
        // The custom center view has to be set before the two findViewById lookups, or those
        // lookups would not find the tab views.
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_course_list)

        mVideoCourseView = getTitlebar().findViewById(R.id.id_titlebar_course_video)
        mAudioCourseView = getTitlebar().findViewById(R.id.id_titlebar_course_audio)

        mVideoCourseView.text = "精品课程"
        mAudioCourseView.text = "经典音频"

        // Starts with the video tab selected, matching mTitleTabPos 0 and the video adapter
        // attached in initView.
        mVideoCourseView.isSelected = true
        mAudioCourseView.isSelected = false

        mVideoCourseView.setOnClickListener(this)
        mAudioCourseView.setOnClickListener(this)

        val searchIv = ImageView(this)
        // The 16dp size is converted to pixels and truncated to Int for the layout params.
        val lltParam = ViewGroup.LayoutParams(ZytScreen.dp2px(16f).toInt(), ZytScreen.dp2px(16f).toInt())
        searchIv.layoutParams= lltParam
        searchIv.scaleType = ImageView.ScaleType.CENTER_CROP
        searchIv.setImageResource(R.drawable.ic_search_gray)

        getTitlebar().setRightCusView(searchIv)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_course_list_act)
    }

    override fun initView() {
        mOrderDefaultView = findViewById(R.id.id_course_list_act_order_default)
        mOrderStudyCountView = findViewById(R.id.id_course_list_act_order_study_count)
        mHideBuyView = findViewById(R.id.id_course_list_act_hide_buy)
        mHideBuyIv = findViewById(R.id.id_course_list_act_hide_buy_switch)

        mCourseRView = findViewById(R.id.id_course_list_act_rview)
        mCourseRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mVideoMoreAdapter = ZytVideoMoreAdapter()
        mVideoMoreAdapter.setNewData(mVideoList)
        mCourseRView.adapter = mVideoMoreAdapter
        // The scroll listener stays on the RecyclerView across adapter swaps, so one listener
        // serves both tabs.
        mCourseRView.addOnScrollListener(mScroolLoadImp)

        // Built now but attached only when the audio tab is chosen.
        mAudioMoreAdapter = ZytAudioMoreAdapter()
        mAudioMoreAdapter.setNewData(mAudioList)

        // Exactly one sort view starts selected. The sort click branches depend on this to swap
        // the two.
        setOrderViewStyle(true, mOrderDefaultView)
        setOrderViewStyle(false, mOrderStudyCountView)
        setHideButSwitchState(false)

        mOrderDefaultView.setOnClickListener(this)
        mOrderStudyCountView.setOnClickListener(this)
        mHideBuyView.setOnClickListener(this)
    }

    override fun loadData() {
        showProgressDialog()
        if (mTitleTabPos == 0) {
            loadVideoListData()
        } else {
            loadAudioListData()
        }
    }

    private fun setOrderViewStyle(selected: Boolean, v: TextView) {
        v.isSelected = selected
        if (selected) {
            ZytString.setTextViewStyle(1, v)
            v.textSize = 19f
        } else {
            ZytString.setTextViewStyle(0, v)
            v.textSize = 14f
        }
    }

    /**
     * Returns true for the search, sort and filter ids. The tab branches fall through to return
     * false.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_toolbar_right_layout -> {
                ZytUIHelper.start(this, ZytSearchAct::class.java)
                return true
            }
            R.id.id_titlebar_course_video -> {
                // The isSelected guard stops a tap on the current tab from clearing and reloading
                // the list.
                if (!mVideoCourseView.isSelected) {
                    mTitleTabPos = 0
                    mVideoCourseView.isSelected = true
                    mAudioCourseView.isSelected = false

                    // Clearing before the adapter swap and the load bumps mLoadSeq, so any reply
                    // still pending for the old tab is dropped.
                    clearInfo()
                    mCourseRView.adapter = mVideoMoreAdapter

                    showProgressDialog()
                    loadVideoListData()
                }
            }
            R.id.id_titlebar_course_audio -> {
                if (!mAudioCourseView.isSelected) {
                    mTitleTabPos = 1
                    mVideoCourseView.isSelected = false
                    mAudioCourseView.isSelected = true

                    clearInfo()
                    mCourseRView.adapter = mAudioMoreAdapter

                    showProgressDialog()
                    loadAudioListData()
                }
            }
            R.id.id_course_list_act_order_default -> {
                if (!mOrderDefaultView.isSelected) {
                    orderType = ORDER_BY_TIME
                    // Since only one of the two views was selected, flipping both swaps which one
                    // is highlighted.
                    setOrderViewStyle(!mOrderDefaultView.isSelected, mOrderDefaultView)
                    setOrderViewStyle(!mOrderStudyCountView.isSelected, mOrderStudyCountView)

                    clearInfo()
                    loadData()
                }
                return true
            }
            R.id.id_course_list_act_order_study_count -> {
                if (!mOrderStudyCountView.isSelected) {
                    orderType = ORDER_BY_STUDY_COUNT
                    setOrderViewStyle(!mOrderDefaultView.isSelected, mOrderDefaultView)
                    setOrderViewStyle(!mOrderStudyCountView.isSelected, mOrderStudyCountView)

                    clearInfo()
                    loadData()
                }
                return true
            }
            R.id.id_course_list_act_hide_buy -> {
                // Toggles the filter and then reloads from page 1 with the new hideBuy value.
                setHideButSwitchState(!mHideBuyView.isSelected)

                clearInfo()
                loadData()
                return true
            }
        }
        return false
    }

    private fun loadVideoListData() {
        // Captures the load generation and the requested page, so the callbacks can tell whether a
        // clear happened in between.
        val seq = mLoadSeq
        val page = mCurPageIndex
        ZytApi.getExcellentCourseList(orderType, hideBuy.toString(), mCurPageIndex.toString(), pageSize.toString(), object : IZytApiResp<ZytPageData<ZytExcellentCourse>> {
            override fun empty(msg: String) {
                dismissProgressDialog()
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                // A failed page above 1 from the current generation moves the index back, so the
                // next bottom scroll asks for the same page again.
                if (seq == mLoadSeq && page > 1) mCurPageIndex = page - 1
            }

            override fun onFinally() {
                dismissProgressDialog()
            }

            override fun success(data: ZytPageData<ZytExcellentCourse>) {
                dismissProgressDialog()

                // A stale reply, for example one with seq 0 arriving after a sort click raised
                // mLoadSeq to 1, is ignored.
                if (seq != mLoadSeq) return
                // An empty pageCount gives 0 pages. A value such as "5" lets scrolling continue up
                // to page 5.
                mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()

                mVideoList.addAll(data.list)
                mVideoMoreAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Works the same way as loadVideoListData, but for the audio endpoint, list and adapter.
     */
    private fun loadAudioListData() {
        val seq = mLoadSeq
        val page = mCurPageIndex
        ZytApi.getAudioMore(orderType, hideBuy.toString(), mCurPageIndex.toString(), pageSize.toString(), object : IZytApiResp<ZytPageData<ZytAudioCourse>> {
            override fun empty(msg: String) {
                dismissProgressDialog()
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                if (seq == mLoadSeq && page > 1) mCurPageIndex = page - 1
            }

            override fun onFinally() {
                dismissProgressDialog()
            }

            override fun success(data: ZytPageData<ZytAudioCourse>) {
                dismissProgressDialog()
                // The generation is checked before mTotalPage is touched, so a stale reply cannot
                // change the page limit of the current query.
                if (seq != mLoadSeq) return
                mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()

                mAudioList.addAll(data.list)
                mAudioMoreAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Selected maps to hideBuy 1 and unselected to 0, so the initial false state sends 0. The
     * view, the icon and hideBuy always change together here.
     */
    private fun setHideButSwitchState(state: Boolean) {
        mHideBuyView.isSelected = state
        mHideBuyIv.isSelected = state
        hideBuy = if (state) 1 else 0
    }

    /**
     * Resets paging and empties both lists, so the next load starts again from page 1.
     */
    private fun clearInfo() {
        mCurPageIndex = 1
        mTotalPage = 0
        // Raising the generation makes every request already in flight fail the seq check in its
        // callbacks.
        mLoadSeq += 1
        mVideoList.clear()
        mAudioList.clear()
        // Both adapters are notified because both lists were cleared, even though only one adapter
        // is attached.
        mVideoMoreAdapter.notifyDataSetChanged()
        mAudioMoreAdapter.notifyDataSetChanged()
    }
}
