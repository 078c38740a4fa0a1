/*
 * Builds a tab strip of TextViews across the top, an optional underline bar below it, and a
 * ZytAutoFitViewPager that fills the rest of the layout. The subclass supplies the titles through
 * getTabTitles(), which the constructor already calls through tabCount. initView runs inside the
 * constructor, so the mode and line flags read there are the defaults set just before it. Clicking
 * a tab only moves the pager. swichTab restyles the tabs and slides the underline, using
 * offsetTabLine as the state it keeps between calls.
 */
package com.calrenor.health.treatment.ui.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.view.ZytAutoFitViewPager
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytScreen

abstract class ZytScrollviewTabView : RelativeLayout, View.OnClickListener {
    private var mTabMode: Int = MODE_FIXED
    private var mTabHeight: Int = DEFAULT_TAB_HEIGHT
    private var hasTabLine: Boolean = false
    private var mTabSelectedColor = 0
    private var mTabNormalColor = 0
    private var mTabSelectedSize = 0f
    private var mTabNormalSize = 0f
    /**
     * Width of one tab slot in pixels, the screen width split evenly; for example, 1080 px with 3
     * tabs gives 360.
     */
    private var mTabWidth = 0

    /**
     * X offset in pixels where the underline last stopped, used as the start point of the next
     * slide.
     */
    private var offsetTabLine = 0f
    lateinit var mTabLayout: LinearLayout
    lateinit var mTabLineLayout: LinearLayout
    private var mTabTitles : Void? = null
    private var mTabPadding: Int = 0
    lateinit var mViewpager: ZytAutoFitViewPager

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The tab defaults must be assigned before initView, because building the views reads them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTabPadding = ZytScreen.dp2px(10f).toInt()
        hasTabLine = true
        mTabSelectedColor = ZytRes.getColor(R.color.colorFont_1)
        mTabNormalColor = ZytRes.getColor(R.color.colorFont_2)
        mTabSelectedSize = 17f
        mTabNormalSize = 16f
        // tabCount calls the abstract getTabTitles() while the subclass is still being
        // constructed.
        mTabWidth = (ZytScreen.getScreenWidth() / tabCount.toFloat()).toInt()

        initView()
    }

    private fun createPager() {
        mViewpager = ZytAutoFitViewPager(context)
        mViewpager.id = R.id.id_skill_view_vpager
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The pager is anchored under the underline row when that row exists, and directly under
        // the tab row otherwise, so both ids must stay in step with createTabLine and
        // createTabLayout.
        lp.addRule(BELOW, if (hasTabLine) R.id.id_tabview_tabline else R.id.id_tabview_tablayout)
        // Combined with the BELOW rule, this stretches the pager from under the tabs to the bottom
        // edge.
        lp.addRule(ALIGN_PARENT_BOTTOM)
        mViewpager.layoutParams = lp
        mViewpager.setBackgroundColor(ZytRes.getColor(R.color.colorWhiteBg))
        addView(mViewpager)
    }

    private fun createTab() {
        val count = tabCount
        val title = getTabTitles()
        for (i in 0 until count) {

            val tab = TextView(context)
            // Every tab shares the same id so that onClick can recognise any of them, and the tag
            // carries the tab's index.
            tab.id = R.id.id_tabview_tab
            tab.setTag(R.id.id_tag_param_1, i)
            if (mTabMode == MODE_FIXED) {
                // A width of 0 with weight 1, against the weightSum of tabCount, gives each tab an
                // equal share of the row.
                val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.weight = 1f
                tab.layoutParams = lp
                tab.setPadding(0, mTabPadding, 0, mTabPadding)
            } else {
                tab.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                tab.setPadding(mTabPadding, mTabPadding, mTabPadding, mTabPadding)
            }

            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabNormalSize)
            // This initial colour is overwritten by setTab(0) at the end of the loop, which marks
            // the first tab as selected.
            tab.setTextColor(ZytRes.getColor(R.color.colorFont_2))
            tab.gravity = Gravity.CENTER

            tab.text = title[i]

            tab.setOnClickListener(this)
            mTabLayout.addView(tab)
        }

        setTab(0)
    }

    private fun createTabLayout() {
        if (mTabMode == MODE_FIXED) {
            mTabLayout = LinearLayout(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.addRule(ALIGN_PARENT_TOP)
            mTabLayout.id = R.id.id_tabview_tablayout
            mTabLayout.orientation = LinearLayout.HORIZONTAL
            mTabLayout.layoutParams = lp
            mTabLayout.weightSum = tabCount.toFloat()
            addView(mTabLayout)
        } else {
            // In scroll mode the HorizontalScrollView, not the inner LinearLayout, carries the
            // tab-layout id, so the BELOW rules of the line and the pager attach to the scroll
            // view.
            val scrollView = HorizontalScrollView(context)
            scrollView.id = R.id.id_tabview_tablayout
            scrollView.isHorizontalScrollBarEnabled = false
            val scrolllp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            scrolllp.addRule(ALIGN_PARENT_TOP)
            scrollView.layoutParams = scrolllp

            mTabLayout = LinearLayout(context)
            val tablp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            mTabLayout.orientation = LinearLayout.HORIZONTAL
            mTabLayout.layoutParams = tablp
            scrollView.addView(mTabLayout)
            addView(scrollView)
        }

        createTab()
    }

    private fun createTabLine() {
        mTabLineLayout = LinearLayout(context)
        mTabLineLayout.id = R.id.id_tabview_tabline
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(BELOW, R.id.id_tabview_tablayout)
        mTabLineLayout.layoutParams = lp
        mTabLineLayout.gravity = Gravity.CENTER
        addView(mTabLineLayout)

        val line = View(context)
        // The visible bar is a fixed 23dp by 3dp shape. The container's centre gravity places it
        // in the middle of the first tab slot once setTabLineWidth sizes the container.
        line.layoutParams = LinearLayout.LayoutParams(ZytScreen.dp2px(23f).toInt(), ZytScreen.dp2px(3f).toInt())
        line.setBackgroundDrawable(ZytRes.getDrawble(R.drawable.shape_tab_bottom_line))
        mTabLineLayout.addView(line)
        setTabLineWidth()
    }

    // getTabTitles() may still return null while a subclass is being constructed
    private val tabCount: Int
        get() = if (getTabTitles().isNullOrEmpty()) 0 else getTabTitles().size

    private fun initView() {
        createTabLayout()
        if (hasTabLine) {
            createTabLine()
        }

        createPager()
    }

    /**
     * 设置选中Tab的样式
     */
    private fun setTab(index: Int) {
        // A negative index, or one larger than tabCount, falls back to selecting the first tab.
        val position = if (index < 0 || index > tabCount) 0 else index

        val count = tabCount
        for (i in 0 until count) {
            val tab = mTabLayout.getChildAt(i) as TextView
            if (i == position) {
                tab.setTextColor(mTabSelectedColor)
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabSelectedSize)
                // Fake bold is set on the paint, so the selected tab gets heavier glyphs without a
                // change of typeface.
                val paint = tab.paint
                paint.isFakeBoldText = true
            } else {
                tab.setTextColor(mTabNormalColor)
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabNormalSize)
                val paint = tab.paint
                paint.isFakeBoldText = false
            }
        }
    }


    /**
     * 滑动Tab
     */
    fun swichTab(pos: Int) {
        setTab(pos)

        // The slide starts from where the previous animation stopped. For example, with 360 px
        // slots, switching to tab 2 animates from the stored offset to 720 and then stores 720.
        val fromX = offsetTabLine
        val toX = (pos * mTabWidth).toFloat()
        val tabLineShift = TranslateAnimation(fromX, toX, 0f, 0f)
        if(offsetTabLine != toX)
            offsetTabLine = toX
        // fillAfter keeps the line drawn at its end position, because the animation does not move
        // the view's layout position.
        tabLineShift.fillAfter = true
        tabLineShift.duration = 300
        mTabLineLayout.startAnimation(tabLineShift)
    }

    fun setCurrentItem(position: Int) {
        if (mViewpager != null) {
            mViewpager.currentItem = position
        }
    }

    private fun setTabLineWidth() {
        // The container takes the width of one tab slot; for example, 1080 px across 4 tabs gives
        // 270 px, which centres the bar under tab 0.
        val tabWith = ZytScreen.getScreenWidth() / tabCount.toFloat()
        val tabLineLp = mTabLineLayout.layoutParams
        tabLineLp.width = tabWith.toInt()
        mTabLineLayout.layoutParams = tabLineLp
        mTabLineLayout.invalidate()
    }

    /**
     * 是否显示下划线，默认显示
     */
    fun setHasTabLine(has: Boolean): ZytScrollviewTabView {
        this.hasTabLine = has
        return this
    }

    /**
     * Tab模式：平分和滚动，默认平分
     */
    fun setTabMode(mode: Int): ZytScrollviewTabView {
        this.mTabMode = mode
        return this
    }

    /**
     * The sizes are in sp and are applied by the next setTab call.
     */
    fun setTabSize(normal: Float, select: Float): ZytScrollviewTabView {
        this.mTabNormalSize = normal
        this.mTabSelectedSize = select
        return this
    }

    fun setTabColor(normal: Int, select: Int): ZytScrollviewTabView {
        this.mTabNormalColor = normal
        this.mTabSelectedColor = select
        return this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_tabview_tab -> {
                // This only changes the pager page. The tab styling and the underline change
                // through setTab or swichTab.
                val index = v.getTag(R.id.id_tag_param_1) as Int
                mViewpager.currentItem = index
            }
        }
    }

    /**
     * Each array entry becomes one tab, in order, and the array's size sets how many tabs and
     * slots there are.
     */
    abstract fun getTabTitles(): Array<String>

    companion object {
        const val TAG = "ZytTabView"

        const val MODE_FIXED = 0
        const val MODE_SCROLL = 1

        const val DEFAULT_TAB_HEIGHT = 80
    }
}
