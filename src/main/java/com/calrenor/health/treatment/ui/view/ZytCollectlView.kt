/*
 * A white tab view whose titles come from the skill_nav_tab_titles array and whose pager is filled
 * by CollectTabAdapter. Nothing is paged until the host calls initAdapter with a FragmentManager.
 * That call gives the adapter the same titles, selects page 0, and only then registers the page
 * listener. From then on, each page selection moves the tab highlight via swichTab and tells the
 * adapter which item became current.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tab.pager.CollectTabAdapter

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytTabView
import com.calrenor.health.treatment.util.ZytRes

class ZytCollectlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ZytTabView(context, attrs, defStyle) {
    /** 水平名称栏选中时候的颜色  */
    private val mTabSelectColor = resources.getColor(R.color.colorFont_1)
    /** 水平名称栏未选中时候的颜色  */
    private val mTabNormalColor = resources.getColor(R.color.colorFont_2)

    private fun initView(){
        setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
    }

    init {
        initView()
    }

    private fun setVPager() {
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                swichTab(position)
                // The cast requires the pager's adapter to be the CollectTabAdapter set in
                // initAdapter; any other adapter throws ClassCastException here.
                val adapter = mViewpager.getAdapter() as CollectTabAdapter
                adapter.updateItem(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun getTabTitles(): Array<String> {
        return ZytRes.getStringArray(R.array.skill_nav_tab_titles)
    }

    fun initAdapter(fm: FragmentManager) {
        // With no titles there is nothing to page, so neither an adapter nor a listener is
        // installed.
        if (getTabTitles().isEmpty()) {
            return
        }
        val adapter = CollectTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.setAdapter(adapter)
        mViewpager.setCurrentItem(0)
        adapter.notifyDataSetChanged()
        // Registered after setCurrentItem(0), so the initial selection never reaches
        // onPageSelected.
        setVPager()
    }
}
