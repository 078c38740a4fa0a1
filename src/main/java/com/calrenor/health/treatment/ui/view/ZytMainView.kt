/*
 * Builds a bottom navigation bar in code: a TabLayout pinned to the bottom and a ZytViewPager
 * filling the space above it, both created at construction. initAdapter then attaches a
 * MainTabAdapter, links the tabs to the pager and gives each tab an inflated icon-and-title view
 * taken from the icon and title arrays. When a page is selected, the adapter is told and an event
 * carrying a name chosen by position is posted on ZytEvenBus. Icon and title arrays must be
 * replaced before initAdapter for the tabs to show them.
 */
package com.calrenor.health.treatment.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import app.tab.pager.MainTabAdapter

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen
import com.google.android.material.tabs.TabLayout

/**
<p> 描 述：首页底部导航栏 </p>
 */

class ZytMainView : RelativeLayout {

    companion object {
        const val TAG = "ZytMainView"
    }

    private lateinit var mViewpager: ZytViewPager
    private val tabTextSize = ZytScreen.sp2px(16F)
    /**
     * Icon selectors by tab position; index i pairs with title i, and createTabView reads both
     * arrays at the same index.
     */
    private var mTabIcons = intArrayOf(
        R.drawable.selector_nav_tab_xyz, R.drawable.selector_nav_tab_bk,
        R.drawable.selector_nav_tab_zxwd, R.drawable.selector_nav_tab_sc, R.drawable.selector_nav_tab_my
    )
    /**
     * Titles by tab position; initAdapter does nothing while this array is empty.
     */
    private var mTabTiltes = ZytRes.getStringArray(R.array.bottom_nav_tab_titles)
    private lateinit var mTabLayout: TabLayout
    /**
     * Unselected and selected tab text colors, read once and handed to setTabTextColors in
     * createTabLayout.
     */
    private val mTabNormalColor = resources.getColor(R.color.colorTabTextUnSelect)
    private val mTabSelectColor = resources.getColor(R.color.colorTabTextSelect)

    fun getmTabIcons(): IntArray {
        return mTabIcons
    }

    fun getmTabTiltes(): Array<out String>? {
        return mTabTiltes
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so initView runs for every instance, after the
     * property initializers above that createTabLayout needs for its colors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        createTabLayout()
        createViewPager()
    }

    private fun createViewPager() {
        mViewpager = ZytViewPager(context)
        mViewpager.id = R.id.id_main_view_vpager
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Places the pager above the tab layout by its id and stretches it from the parent top, so
        // the two never overlap.
        lp.addRule(ABOVE, R.id.id_main_view_tab_layout)
        lp.addRule(ALIGN_PARENT_TOP)
        mViewpager.layoutParams = lp
        mViewpager.setBackgroundColor(Color.WHITE)
        addView(mViewpager)
    }

    private fun createTabLayout() {
        mTabLayout = TabLayout(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        mTabLayout.layoutParams = lp
        mTabLayout.id = R.id.id_main_view_tab_layout
        //去除选中的下划线
        mTabLayout.setSelectedTabIndicator(null)
        //设置字体变色区间
        mTabLayout.setTabTextColors(mTabNormalColor, mTabSelectColor)
        //设置tab均分
        mTabLayout.setTabMode(TabLayout.MODE_FIXED)
        //设置tab点击无波纹
        mTabLayout.setTabRippleColorResource(R.color.colorTransparent)
        addView(mTabLayout)
    }


    /**
     * Returns early without titles. setupWithViewPager builds one tab per adapter page, and setTab
     * must come after it because getTabAt returns null until those tabs exist.
     */
    fun initAdapter(fm: FragmentManager) {
        if (!isHaveTabTilte()) return
        val adapter = MainTabAdapter(fm)
        adapter.setPageTitles(getTabTitles())
        mViewpager.adapter = adapter
        // The limit equals the page count, so every page stays attached whichever tab is current.
        mViewpager.offscreenPageLimit = adapter.count
        //绑定滚动
        mTabLayout.setupWithViewPager(mViewpager)
        //绑定tab
        setTab(adapter.count)
        //滚动监听
        mViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        ZytLog.d(TAG, "SCROLL_STATE_IDLE-state=$state")
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        ZytLog.d(TAG, "SCROLL_STATE_DRAGGING-state=$state")
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        ZytLog.d(TAG, "SCROLL_STATE_SETTLING-state=$state")
                    }
                    else -> {

                    }
                }
            }


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Only logged: a settled page reports position + 1, so position 2 with offset 0F
                // logs 3, while mid-swipe logs position unchanged.
                val scrollId = if (positionOffset == 0F) position + 1 else position
                ZytLog.d(TAG, "onPageScrolled-position=$scrollId")
            }

            override fun onPageSelected(position: Int) {
                ZytLog.d(TAG, "onPageSelected-position=$position")
                adapter.updateItem(position)
                // Maps the five known positions to a name; any other position yields an empty
                // string.
                val title = when (position) {
                    0 -> "ZytHomeFrag"
                    1 -> "ZytBaikeFrag"
                    2 -> "ZytOnlineAnswerFrag"
                    3 -> "ZytMallFrag"
                    4 -> "ZytOwnFrag"
                    else -> {
                        ""
                    }
                }
                ZytEvenBus.post(ZytEven("event_titlebar_update", title))
            }
        })

    }

    fun setScrollable(isScroll: Boolean) {
        mViewpager.setPagingEnabled(isScroll)

    }


    /**
     * 设置指定选中的页面
     * @param pos
     */
    fun setCurPage(pos: Int = 0) {
        if (pos < 0 || pos >= getTabCount()) {
            setTab(0)
            mViewpager.setCurrentItem(pos)
        } else {
            setTab(0)
            mViewpager.setCurrentItem(pos)
        }
    }

    private fun getTabCount(): Int {
        // Uses the shorter array when both are filled, e.g. 4 titles and 5 icons give 4; otherwise
        // the size of whichever is non-empty, or 0 when both are empty.
        return if (isHaveTabTilte() && isHaveTabIcon()) Math.min(mTabTiltes.size, mTabIcons.size) else if (isHaveTabTilte()) mTabTiltes.size else if (isHaveTabIcon()) mTabIcons.size else 0
    }

    /*设置Tab*/
    private fun setTab(tabCount: Int) {
        for (i in 0 until tabCount) {
            val curTab = mTabLayout.getTabAt(i)
            /*创建tab*/
            curTab?.customView = createTabView(i)
        }
    }

    private fun isHaveTabIcon(): Boolean {
        return mTabIcons.isNotEmpty()
    }


    private fun isHaveTabTilte(): Boolean {
        return mTabTiltes.isNotEmpty()
    }

    private fun getTabIcons(): IntArray {
        return mTabIcons
    }

    private fun getTabTitles(): Array<String> {
        return mTabTiltes
    }

    /**
     * Only tab views built afterwards, as in a later initAdapter, use the new icons.
     */
    fun setTabIcons(mTabIcons: IntArray) {
        this.mTabIcons = mTabIcons
    }

    fun setTabTiltes(mTabTiltes: Array<String>) {
        this.mTabTiltes = mTabTiltes
    }

    /**
     * Inflates without a parent so the view can become a tab's custom view; pos must index both
     * mTabIcons and mTabTiltes or an ArrayIndexOutOfBoundsException is thrown.
     */
    private fun createTabView(pos: Int): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.layout_nav_tab, null)
        val view = tabView.findViewById<ImageView>(R.id.id_nav_tab_iv)
        view.setImageDrawable(ZytRes.getDrawble(mTabIcons[pos]))
        val tv = tabView.findViewById<TextView>(R.id.id_nav_tab_tv)
        tv.text = mTabTiltes[pos]
        val hotIv = tabView.findViewById<ImageView>(R.id.id_nav_tab_hot_iv)
        // Only the second tab shows the hot badge; the others keep the layout's default
        // visibility.
        if (pos == 1) {
            hotIv.visibility = VISIBLE
        }
        return tabView
    }

    private fun setTabIcons() {
        if (!isHaveTabIcon()) return
        // Stopping when the TabLayout holds fewer tabs than getTabCount means getTabAt returns a
        // tab for every index in the loop, so the !! holds.
        if (mTabLayout.tabCount < getTabCount()) return
        var tabAt: TabLayout.Tab? = null
        for (i in 0 until getTabCount()) {
            tabAt = mTabLayout.getTabAt(i)!!
            tabAt.setIcon(getmTabIcons()[i])
        }
    }


    private fun setTabTiltes() {
        if (!isHaveTabTilte()) return
        // Same guard as setTabIcons, protecting the !! below.
        if (mTabLayout.tabCount < getTabCount()) return
        var tabAt: TabLayout.Tab? = null
        for (i in 0 until getTabCount()) {
            tabAt = mTabLayout.getTabAt(i)!!
            tabAt.setText(getTabTitles()[i])
        }
    }

}
