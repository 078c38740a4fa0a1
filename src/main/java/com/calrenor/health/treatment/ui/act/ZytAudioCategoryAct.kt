/*
 * An activity screen showing audio courses grouped by category tabs, with page-by-page loading.
 * loadData fetches the categories, and mCatApiResp builds one tab per category, selects the first
 * and requests page 1 of its list. Picking another tab resets the paging state, bumps mListReqSeq
 * and empties the shared list before loading page 1 for that category. Scrolling to the bottom
 * requests the next page while mCurPageIndex is below mTotalPage. mListApiResp appends each page
 * to mAudioList, which the adapter holds directly, and refreshes the total page count.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytAudioCategory
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.whileCurrent
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytAudioCourseAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytLog
import com.google.android.material.tabs.TabLayout

/**
 * 音频收听分类
 */
class ZytAudioCategoryAct : ZytBaseAct() {

    private lateinit var mCategoryTabLayout: TabLayout
    private lateinit var mRView: RecyclerView
    private lateinit var mAdapter: ZytAudioCourseAdapter

    private var mTabList=ArrayList<ZytAudioCategory>()
    private var mAudioList=ArrayList<ZytAudio>()

    /**
     * Index into mTabList; it is -1 until the categories arrive and 0 right after.
     */
    private var mCurTabPos=-1
    private val pageSize=20

    /**
     * The page index is 1-based, and mTotalPage stays 0 until a list response gives pageCount.
     */
    private var mCurPageIndex=1
    private var mTotalPage=0
    /**
     * Request generation counter; loadAudioList captures it so that only responses from the
     * current tab are applied.
     */
    private var mListReqSeq=0

    private val mTabClickListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.run {
                ZytLog.e("onTabSelected", "---pos =  $position")
                // Selecting the tab that is already current does nothing, so the list is not
                // reloaded.
                if (mCurTabPos != position){
                    mCurTabPos = position
                    mCurPageIndex=1
                    mTotalPage=0
                    // Bumping the counter before clearing makes any page still in flight for the
                    // old tab fail its check and never reach mAudioList.
                    mListReqSeq++
                    mAudioList.clear()
                    mAdapter.notifyDataSetChanged()
                    loadAudioList(mTabList[mCurTabPos].categoryId)
                }
            }
        }
    }

    private val mScroolLoadImp= ZytScrollLoadImp(object :ZytScrollCallback{
        override fun onScrollBottom() {
            // With mTotalPage 3, bottom hits load pages 2 and 3 and then stop; the index moves
            // forward before the request is sent.
            if (mCurPageIndex<mTotalPage){
                mCurPageIndex++
                loadAudioList(mTabList[mCurTabPos].categoryId)
            }
        }

    })

    private val mCatApiResp=object :IZytApiResp<List<ZytAudioCategory>>{
        override fun success(data: List<ZytAudioCategory>) {
            mTabList.clear()
            mTabList.addAll(data)
            // mCurTabPos is already 0 when the first tab is added as selected, so the listener
            // sees no change and skips loading; the load below stays the single request.
            mCurTabPos=0
            for (i in 0 until mTabList.size){
                mCategoryTabLayout.addTab(mCategoryTabLayout.newTab().setText(mTabList[i].categoryName),i==mCurTabPos)
            }
            // An empty category list adds no tabs and requests no audio.
            if (mTabList.isNotEmpty()){
                loadAudioList(mTabList[mCurTabPos].categoryId)
            }
        }
        override fun empty(msg: String) {
        }
        override fun fail(t: Throwable) {
        }
        override fun onFinally() {
        }
    }

    private val mListApiResp=object :IZytApiResp<ZytPageData<ZytAudio>>{
        override fun success(data: ZytPageData<ZytAudio>) {
            // Pages accumulate by appending; a blank pageCount gives 0, which stops further scroll
            // loads, and "5" allows pages up to 5.
            mAudioList.addAll(data.list)
            mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()
            mAdapter.notifyDataSetChanged()
        }
        override fun empty(msg: String) {
        }
        override fun fail(t: Throwable) {
        }
        override fun onFinally() {
        }
    }

    private fun loadAudioList(catId:String){
        // Page index and size go to the request as strings; each page asks for 20 items.
        // Responses from a tab that is no longer current are dropped.
        val seq=mListReqSeq
        ZytApi.getAudioList(catId,mCurPageIndex.toString(),pageSize.toString(),mListApiResp.whileCurrent { seq==mListReqSeq })
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("热门音频")
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    override fun initView() {
        mCategoryTabLayout=findViewById(R.id.id_audio_category_act_tab)
        mCategoryTabLayout.addOnTabSelectedListener(mTabClickListener)
        mRView=findViewById(R.id.id_audio_category_act_rview)
        mRView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        // The adapter shares the mAudioList instance, so clearing or appending plus
        // notifyDataSetChanged updates the display.
        mAdapter= ZytAudioCourseAdapter(this, mAudioList)
        mRView.adapter=mAdapter
        // The scroll listener calls onScrollBottom, which drives the paging.
        mRView.addOnScrollListener(mScroolLoadImp)
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun loadData() {
       // Starts the whole chain, since category data must arrive before any audio list is
       // requested.
       ZytApi.getAudioCategory(mCatApiResp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_audio_category_act)
    }
}
