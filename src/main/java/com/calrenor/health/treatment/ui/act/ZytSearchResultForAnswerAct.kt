/*
 * Results screen for a question-and-answer search: it reads "search_key" from the launching intent
 * and shows results in a ViewPager whose tabs are bound to ZytSlidingTabLayout.
 * SearchResultPageAdapter builds one fragment per tab, hands each the same key in its arguments,
 * and caches them in a SparseArray so each position is built once per adapter. Tab count and
 * labels come from the online_answer_search_titles string array.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.base.ZytBaseFrag
import com.calrenor.health.treatment.ui.frag.ZytSearchResultCommentFrag
import com.calrenor.health.treatment.ui.frag.ZytSearchResultExpertsFrag
import com.calrenor.health.treatment.ui.view.tablayout.ZytSlidingTabLayout
import com.calrenor.health.treatment.util.ZytRes

/**
 * 有问必答查询结果页面
 */
class ZytSearchResultForAnswerAct : ZytBaseAct() {

    /**
     * Runs at construction, before onCreate, so the title bar and page helper flags are set before
     * setView.
     */
    init {
        setHasTitlebar(true)
        setHasPageHelper(true)
    }

    private var mSearchKey: String = ""
    //视图
    private lateinit var mTablayout: ZytSlidingTabLayout
    private lateinit var mViewPager: ViewPager
    //适配器
    private lateinit var mPageAdapter: SearchResultPageAdapter

    override fun initView() {
        //获取传递过来的信息
        val bundle = intent.extras
        // A missing extras bundle or key leaves mSearchKey as the empty string, and both tabs
        // receive that empty key.
        if (bundle != null) {
            if (bundle.containsKey("search_key"))
                mSearchKey = bundle.getString("search_key", "")
        }

        mTablayout = findViewById(R.id.tab_search_result)
        mViewPager = findViewById(R.id.vp_search_result)
        //viewpager适配器
        mPageAdapter = SearchResultPageAdapter(supportFragmentManager, mSearchKey)
        // getCount reads the lateinit mPageTitles, so titles are set before the pager receives the
        // adapter.
        mPageAdapter.setPageTitles(ZytRes.getStringArray(R.array.online_answer_search_titles))

        mViewPager.adapter = mPageAdapter
        //设置预加载Fragment个数，避免滑出的Fragment重新初始化
        mViewPager.offscreenPageLimit = 2
        //绑定ViewPager
        mTablayout.setViewPager(mViewPager)
        // Starts on the first tab, the experts results.
        mTablayout.setCurrentTab(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_search_result_for_answer_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setRightVisibility(View.INVISIBLE)
        getTitlebar().setCenterTitle("为你找到")
    }

    override fun click(v: View): Boolean {
        return false
    }

    override fun loadData() {
    }

    /**
     * PageAdapter
     */
    class SearchResultPageAdapter(fm: FragmentManager, searchKey: String) : FragmentPagerAdapter(fm) {

        private val fragmentCache = SparseArray<ZytBaseFrag>()
        private lateinit var mPageTitles: Array<String>
        /**
         * Read only when a fragment is first built, so changing it later does not reach fragments
         * already in fragmentCache.
         */
        var searchKey = searchKey

        fun setPageTitles(mPageTitles: Array<String>) {
            this.mPageTitles = mPageTitles
        }

        /**
         * Position 0 gives ZytSearchResultExpertsFrag and position 1 gives
         * ZytSearchResultCommentFrag, each with "search_key" in its arguments. Later calls for the
         * same position return the cached instance.
         */
        override fun getItem(position: Int): ZytBaseFrag {
            var fragment = fragmentCache[position]
            val bundle = Bundle()
            if (fragment == null) {
                when (position) {
                    0 -> {
                        bundle.putString("search_key", searchKey)
                        fragment = ZytSearchResultExpertsFrag()
                        fragment.arguments = bundle
                    }
                    1 -> {
                        bundle.putString("search_key", searchKey)
                        fragment = ZytSearchResultCommentFrag()
                        fragment.arguments = bundle
                    }
                }
                fragmentCache.put(position, fragment)
            }
            return fragment
        }

        override fun getCount(): Int {
            return mPageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mPageTitles[position]
        }

    }
}
