/*
 * Shows two title-bar tabs, one for a course view whose adapter is set up with the fragment
 * manager and one for a list of bought audio items loaded page by page through
 * ZytApi.getUserBuyList. A tab click flips the selection flags, swaps which view is visible and
 * records the tab in mTitleTabPos. The first switch to the audio tab with an empty list requests
 * the current page. After that, reaching the bottom of the list requests the next page while pages
 * remain. The scroll callback, the click handler and the response callback all share
 * mCurPageIndex, mTotalPage and mAudioList. The views that click reads are assigned in
 * setTitlebar, and the adapter that success refreshes is created in initView, so both must have
 * run before those calls.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytAudioManageAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytCourseManageView
import com.calrenor.health.treatment.ui.view.ZytEmptyView
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytHelper

class ZytCourseManageAct : ZytBaseAct() {

    private lateinit var mVideoCourseView: TextView
    private lateinit var mAudioCourseView: TextView
    private lateinit var mCourseManageView: ZytCourseManageView
    private lateinit var mAudioManageRView: RecyclerView

    private val mAudioList = ArrayList<ZytAudioBuy>()
    private lateinit var mAudioManageAdapter : ZytAudioManageAdapter
    private val pageSize = 20
    /**
     * Pages are counted from 1, and the index is moved forward before its page is requested.
     */
    private var mCurPageIndex = 1
    /**
     * Stays 0 until the first successful response, so scroll-to-bottom requests nothing before
     * then.
     */
    private var mTotalPage = 0
    /**
     * 0 means the course tab is shown and 1 means the audio tab is shown.
     */
    private var mTitleTabPos = 0

    /**
     * For example, once a response reports pageCount "3", the first bottom reach raises the index
     * from 1 to 2 and loads page 2, the next raises it to 3, and after that nothing more is
     * requested.
     */
    private val mScroolLoadImp:ZytScrollLoadImp = ZytScrollLoadImp(object : ZytScrollCallback {
        override fun onScrollBottom() {
            if (mCurPageIndex < mTotalPage) {
                mCurPageIndex++
                if (mTitleTabPos == 1) {
                    loadAudioList()
                }
            }
        }
    })

    /**
     * Runs at construction, so the title-bar flag is set before onCreate.
     */
    init {
        setHasTitlebar(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_course_manage_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterCusView(R.layout.layout_titlebar_course_list)
        mVideoCourseView = getTitlebar().findViewById(R.id.id_titlebar_course_video)
        mAudioCourseView = getTitlebar().findViewById(R.id.id_titlebar_course_audio)
        mVideoCourseView.text = "精品课程"
        mAudioCourseView.text = "经典音频"
        // The course tab starts selected, which matches the visibility set at the end of initView.
        mVideoCourseView.isSelected = true
        mAudioCourseView.isSelected = false

        mVideoCourseView.setOnClickListener(this)
        mAudioCourseView.setOnClickListener(this)
        // 4 is the value of View.INVISIBLE.
        getTitlebar().setRightVisibility(4)
    }

    override fun initView() {
        mCourseManageView = findViewById(R.id.id_course_manage_view)
        mCourseManageView.initAdapter(supportFragmentManager)

        mAudioManageRView = findViewById(R.id.id_audio_manage_view)
        mAudioManageRView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        mAudioManageAdapter = ZytAudioManageAdapter()
        mAudioManageAdapter.setNewData(mAudioList)
        mAudioManageAdapter.setEmptyView(ZytEmptyView(this))
        mAudioManageRView.adapter = mAudioManageAdapter
        mAudioManageRView.addOnScrollListener(mScroolLoadImp)

        // The audio list stays hidden until the audio tab is chosen.
        ZytHelper.gone(mAudioManageRView)
        ZytHelper.visible(mCourseManageView)
    }

    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.id_titlebar_course_video -> {
                // The isSelected check turns a tap on the tab that is already active into a no-op.
                if (!mVideoCourseView.isSelected) {
                    mTitleTabPos = 0
                    mVideoCourseView.isSelected = true
                    mAudioCourseView.isSelected = false
                    ZytHelper.gone(mAudioManageRView)
                    ZytHelper.visible(mCourseManageView)
                }
                return false
            }
            R.id.id_titlebar_course_audio -> {
                if (!mAudioCourseView.isSelected) {
                    mTitleTabPos = 1
                    mVideoCourseView.isSelected = false
                    mAudioCourseView.isSelected = true
                    ZytHelper.gone(mCourseManageView)
                    ZytHelper.visible(mAudioManageRView)
                    // The list is loaded only when it is empty, so switching tabs back and forth
                    // does not append the same pages again.
                    if (mAudioList.isEmpty()) {
                        loadAudioList()
                    }
                }
                return false
            }
        }
        return false
    }

    override fun loadData() {

    }

    private fun loadAudioList() {
        // The page index and page size are sent as strings.
        ZytApi.getUserBuyList("3", "$mCurPageIndex", "$pageSize", mAudioApiResp)
    }

    private fun clearInfo() {
    }

    /**
     * empty changes no state; fail steps an advanced page index back so that page can be requested again.
     */
    private val mAudioApiResp: IZytApiResp<ZytPageData<ZytAudioBuy>> = object : IZytApiResp<ZytPageData<ZytAudioBuy>> {
        override fun success(data: ZytPageData<ZytAudioBuy>) {
            // A null or empty pageCount gives 0, which stops further loads. A non-numeric value
            // makes toInt throw NumberFormatException.
            mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()
            // Each page is appended after the earlier ones, so the list grows in request order.
            mAudioList.addAll(data.list)
            mAudioManageAdapter.notifyDataSetChanged()
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
            if (mCurPageIndex > 1) {
                mCurPageIndex--
            }
        }

        override fun onFinally() {

        }

    }
}
