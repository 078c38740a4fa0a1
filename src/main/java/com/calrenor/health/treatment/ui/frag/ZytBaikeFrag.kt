/*
 * Shows a paged list of health articles filtered by category tabs, or a paged list of columns, in
 * one RecyclerView, switched from two title-bar views or by bus events. Both modes share the
 * paging state mCurPageIndex and mTotalPage, and scroll-to-bottom loads the next page for
 * whichever mode mTitleTabPos selects. In article mode the category list has to arrive first,
 * because each article request reads mTabList at mCurTabPos. Switching modes calls clearInfo,
 * swaps the adapter and runs initData, which starts the right loader.
 */
package com.calrenor.health.treatment.ui.frag

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytHealthCategory
import com.calrenor.health.treatment.entity.ZytHealthScience
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.adapter.ZytHealthColumnAdapter
import com.calrenor.health.treatment.ui.adapter.ZytHealthScienceAdapter
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.view.ZytScrollCallback
import com.calrenor.health.treatment.ui.view.ZytScrollLoadImp
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.Subscribe

class ZytBaikeFrag : ZytBaseFrag() {
    private lateinit var mRView: RecyclerView

    private lateinit var mBaikeHealthView: TextView
    private lateinit var mBaikeColumnView: TextView
    private lateinit var mHealthAdapter: ZytHealthScienceAdapter
    private lateinit var mColumnAdapter: ZytHealthColumnAdapter
    private lateinit var mHealthList: ArrayList<ZytHealthScience>
    private lateinit var mColumnList: ArrayList<ZytColumn>
    /**
     * 0 means article mode and 1 means column mode; it decides which loader, adapter and title-bar
     * selection are used.
     */
    private var mTitleTabPos = 0
    private lateinit var mHealthTabLayout: TabLayout
    /**
     * The next page to request counts from 1, while mTotalPage holds the pageCount of the last
     * successful reply and stays 0 until one arrives, so scrolling before that loads nothing.
     */
    private var mCurPageIndex: Int = 1
    private var mTotalPage = 0
    private var mTabList: ArrayList<ZytHealthCategory> = ArrayList()
    /**
     * An index into mTabList, where -1 means no category has been chosen yet;
     * loadHealthCategoryList turns -1 into 0.
     */
    private var mCurTabPos = -1
    private val pageSize = 20
    /**
     * Loads another page only while pages remain and appends it to the current list, e.g. index 2
     * with total 3 requests page 3 and further scrolling then stops.
     */
    private val mScroolLoadImp = ZytScrollLoadImp(object : ZytScrollCallback {
        override fun onScrollBottom() {
            if (mCurPageIndex < mTotalPage) {
                mCurPageIndex++
                if (mTitleTabPos == 0) {
                    loadHealthArticleList()
                } else {
                    loadColumnList()
                }
            }
        }
    })

    companion object {
        const val TAG = "ZytBaikeFrag"
    }

    /**
     * A change of position resets paging and empties the article list before loading page 1. When
     * the category load adds the tab at mCurTabPos as selected, the position already matches, so
     * no second request is made; reselection does nothing.
     */
    private val mTabClickListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (null != tab) {
                ZytLog.e("onTabSelected", "---pos =  ${tab.position}")
                if (mCurTabPos != tab.position) {
                    mCurTabPos = tab.position
                    mCurPageIndex = 1
                    mTotalPage = 0
                    mHealthList.clear()
                    mHealthAdapter.notifyDataSetChanged()
                    loadHealthArticleList()
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }
    }

    init {
        setHasPageHelper(true)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.layout_baike_frag, container)
    }


    /**
     * Title-bar events act only when their String content equals TAG, and tab events carry an Int
     * mode; a content of another type makes the cast throw.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_titlebar_update" -> {
                val key = even.content as String
                if (TAG == key) {
                    setTitlebar()
                }
            }

            "event_health_tab" -> {
                val contentPos = even.content as Int
                setChildTab(contentPos)
            }
        }
    }

    /**
     * Resets paging and both lists and removes all tabs; mCurTabPos goes back to -1 so the next
     * category load selects the first tab again.
     */
    private fun clearInfo() {
        mCurPageIndex = 1
        mCurTabPos = -1
        mTotalPage = 0
        mHealthList.clear()
        mColumnList.clear()
        mHealthTabLayout.removeAllTabs()
    }

    /**
     * Requests page mCurPageIndex of columns and appends it; a blank pageCount counts as 0 pages,
     * so later scrolling loads nothing more.
     */
    private fun loadColumnList() {
        ZytApi.getColumnList(mCurPageIndex.toString(), pageSize.toString(), object : IZytApiResp<ZytPageData<ZytColumn>> {
            override fun empty(msg: String) {
                mPageHelper.showEmptyView()

            }

            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
            }

            override fun success(data: ZytPageData<ZytColumn>) {
                mPageHelper.showContentView()
                mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()
                mColumnList.addAll(data.list)
                mColumnAdapter.notifyDataSetChanged()
            }

            override fun onFinally() {

            }
        })
    }

    /**
     * Acts only when the tapped view is not already selected, so tapping the current mode does not
     * reload or reset the list.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_titlebar_baike_health -> {
                if (!mBaikeHealthView.isSelected) {
                    mTitleTabPos = 0
                    mBaikeHealthView.isSelected = true
                    mBaikeColumnView.isSelected = false
                    mHealthTabLayout.visibility = View.VISIBLE
                    clearInfo()
                    mRView.adapter = mHealthAdapter
                    initData()
                }
            }

            R.id.id_titlebar_baike_column -> {
                if (!mBaikeColumnView.isSelected) {
                    mTitleTabPos = 1
                    mBaikeHealthView.isSelected = false
                    mBaikeColumnView.isSelected = true
                    mHealthTabLayout.visibility = View.GONE
                    clearInfo()
                    mRView.adapter = mColumnAdapter
                    initData()
                }
            }

            else -> {

            }
        }
    }

    /**
     * Does the same mode switch as onClick in response to a bus event; values outside 0..1 are
     * ignored.
     */
    private fun setChildTab(pos: Int) {
        if (pos in 0..1) {
            // This is set before the selection check, so the mode changes even when that view
            // already looks selected and nothing is reloaded.
            mTitleTabPos = pos
            when (pos) {
                0 -> {
                    if (!mBaikeHealthView.isSelected) {
                        mBaikeHealthView.isSelected = true
                        mBaikeColumnView.isSelected = false
                        mHealthTabLayout.visibility = View.VISIBLE
                        clearInfo()
                        mRView.adapter = mHealthAdapter
                        initData()
                    }
                }

                1 -> {
                    if (!mBaikeColumnView.isSelected) {
                        mBaikeHealthView.isSelected = false
                        mBaikeColumnView.isSelected = true
                        mHealthTabLayout.visibility = View.GONE
                        clearInfo()
                        mRView.adapter = mColumnAdapter
                        initData()
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * Inflates the custom title view again and looks up both views anew; onClick and setChildTab
     * use these lateinit fields, so this has to run before them. Selection is restored from
     * mTitleTabPos.
     */
    private fun setTitlebar() {
        mTitleBar.visibility = View.VISIBLE
        mTitleBar.setBgColor(ZytRes.getColor(R.color.colorWhiteBg))
        mTitleBar.setLeftVisibility(View.INVISIBLE)
        mTitleBar.setRightVisibility(View.INVISIBLE)
        mTitleBar.setCenterCusView(R.layout.layout_titlebar_baike)
        mBaikeHealthView = mTitleBar.findViewById(R.id.id_titlebar_baike_health)
        mBaikeColumnView = mTitleBar.findViewById(R.id.id_titlebar_baike_column)
        mBaikeHealthView.isSelected = mTitleTabPos == 0
        mBaikeColumnView.isSelected = mTitleTabPos == 1
        mBaikeColumnView.setOnClickListener(this)
        mBaikeHealthView.setOnClickListener(this)
    }

    /**
     * The health adapter is attached by default; the column adapter is bound to mColumnList now
     * but attached only when column mode is chosen.
     */
    override fun initView() {
        mHealthTabLayout = findView(R.id.id_baike_frag_health_tab) as TabLayout
        mHealthTabLayout.addOnTabSelectedListener(mTabClickListener)
        mRView = findView(R.id.id_baike_frag_rview) as RecyclerView

        mRView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mHealthList = ArrayList()
        mColumnList = ArrayList()
        mHealthAdapter = ZytHealthScienceAdapter(requireContext(), mHealthList)
        mRView.adapter = mHealthAdapter

        mColumnAdapter = ZytHealthColumnAdapter()
        mColumnAdapter.setNewData(mColumnList)

        mRView.addOnScrollListener(mScroolLoadImp)
    }

    /**
     * Needs mCurTabPos to be a valid index into mTabList. The leading "all" entry has an empty but
     * non-null catId, so it is still requested.
     */
    private fun loadHealthArticleList() {
        val catId = mTabList[mCurTabPos].catId
        // Captures the tab the request was made for, so a late reply can be matched against the
        // tab shown at that time.
        val reqTabPos = mCurTabPos
        if (catId != null) {
            ZytApi.getHealthArticleList(catId, mCurPageIndex.toString(), pageSize.toString(),
                    object : IZytApiResp<ZytPageData<ZytHealthScience>> {
                        override fun empty(msg: String) {
                            mPageHelper.showEmptyView()
                        }

                        override fun fail(t: Throwable) {
                            mPageHelper.showErrorView()
                        }

                        override fun success(data: ZytPageData<ZytHealthScience>) {
                            // Drops replies for a tab the user has already left, e.g. a request
                            // for tab 2 answered after tab 3 was chosen; empty and fail callbacks
                            // do not make this check.
                            if (reqTabPos != mCurTabPos) {
                                return
                            }
                            mPageHelper.showContentView()
                            // A blank pageCount gives 0, so paging stops after this page.
                            mTotalPage = if (TextUtils.isEmpty(data.pageCount)) 0 else data.pageCount!!.toInt()
                            mHealthList.addAll(data.list)
                            mHealthAdapter.notifyDataSetChanged()
                        }

                        override fun onFinally() {

                        }
                    })
        }
    }

    /**
     * Rebuilds mTabList and adds one tab for each entry, then loads articles for the selected tab;
     * an empty category list leaves the tabs and articles unchanged.
     */
    private fun loadHealthCategoryList() {
        ZytApi.getHealthCategoryList(object : IZytApiResp<List<ZytHealthCategory>> {
            override fun empty(msg: String) {
                mPageHelper.showEmptyView()
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                mPageHelper.showErrorView()
            }

            override fun success(data: List<ZytHealthCategory>) {
                if (data.isNotEmpty()) {
                    mTabList.clear()
                    // A synthetic first category with an empty id, shown as the "all" tab.
                    mTabList.add(ZytHealthCategory("", "全部"))
                    mTabList.addAll(data)
                    // Keeps an existing selection when the categories are reloaded; only -1 is
                    // turned into the first tab.
                    if (mCurTabPos == -1) {
                        mCurTabPos = 0
                    }
                    for (i in mTabList.indices) {
                        val mTab = mHealthTabLayout.newTab().setText(mTabList[i].catName)
                        mHealthTabLayout.addTab(mTab, i == mCurTabPos)
                    }
                    loadHealthArticleList()
                }
            }

            override fun onFinally() {

            }
        })
    }

    /**
     * Shows the loading state, then starts the category load in article mode or the column load in
     * column mode.
     */
    override fun initData() {
        mPageHelper.showLoadingView()
        if (mTitleTabPos == 0) {
            loadHealthCategoryList()
        } else {
            loadColumnList()
        }
    }

    /**
     * Registers for bus events only between onStart and onStop, so mode and title-bar events are
     * handled only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    override fun onStop() {
        ZytEvenBus.unregister(this)
        super.onStop()
    }
}
