/*
 * Shows product details as swipeable tabs on top of ZytScrollviewTabView, which supplies
 * mViewpager and swichTab. initAdapter installs a ZytMallDetailsTabAdapter titled from
 * mall_details_tab_titles, adds a page listener that keeps the tab strip in step with the pager,
 * and stores the commodity id. The adapter creates each fragment on first request and caches it,
 * and the recommend fragment reads the commodity id at that moment.
 */
package com.calrenor.health.treatment.ui.view

import androidx.fragment.app.FragmentPagerAdapter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytScrollviewTabView
import com.calrenor.health.treatment.ui.frag.ZytMallDetailFrag
import com.calrenor.health.treatment.ui.frag.ZytMallRecommendFrag
import com.calrenor.health.treatment.util.ZytRes

import java.util.HashMap

/**
<p> 描 述：商品详情tab view </p>
 */
class ZytMallDetailsView : ZytScrollviewTabView {

    private var mCommodityId = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    /**
     * Only this constructor runs initView; the other two call the base class directly, so only
     * views built here get the white background.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    private fun setVPager() {
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                swichTab(position)
                // The cast assumes the adapter set by initAdapter; any other adapter type throws
                // ClassCastException here.
                val adapter = mViewpager.adapter as ZytMallDetailsTabAdapter
                adapter.updateItem(position)
            }

        })
    }

    fun getMCommodityId(): String {
        return mCommodityId
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.mall_details_tab_titles)
    }

    /**
     * The id is stored after the adapter is set; the recommend fragment gets whatever
     * getMCommodityId returns when getItem first builds position 1.
     */
    fun initAdapter(fm: FragmentManager, commodityId: String) {
        val titleSize = getTabTitles().size
        if (titleSize < 1) return
        val adapter = ZytMallDetailsTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.adapter = adapter
        mViewpager.currentItem = 0
        adapter.notifyDataSetChanged()
        setVPager()
        mCommodityId = commodityId
    }

    fun setMCommodityId(mCommodityId: String) {
        this.mCommodityId = mCommodityId
    }

    inner class ZytMallDetailsTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private lateinit var mPageTitles: Array<out String>
        /**
         * Fragments by position, so getItem returns the same instance each time a page is
         * requested.
         */
        private val mFrags = HashMap<Int, Fragment>()

        fun updateItem(postion: Int) {
        }

        override fun getCount(): Int {
            // setPageTitles must run before this, since mPageTitles is lateinit.
            return mPageTitles.size
        }

        override fun getItem(position: Int): Fragment {
            var fragment = mFrags.get(position)
            if (fragment == null) {
                // Only positions 0 and 1 create a fragment; any other leaves fragment null and the
                // !! below throws, so the title array must hold at most two entries.
                when (position) {
                    0 -> {/* 商城商品详情*/
                        fragment = ZytMallDetailFrag.create()
                    }
                    1 -> {/* 商品推荐*/
                        fragment = ZytMallRecommendFrag.create()
                        fragment.setCommodityId(this@ZytMallDetailsView.getMCommodityId())
                    }
                }
                mFrags.put(position, fragment!!)
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mPageTitles[position]
        }

        fun setPageTitles(mPageTitles: Array<out String>) {
            this.mPageTitles = mPageTitles
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            super.setPrimaryItem(container, position, any)
        }


    }
}
