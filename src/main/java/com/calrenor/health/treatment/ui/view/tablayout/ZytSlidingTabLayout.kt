/*
 * Shows the pager's page titles as equal-width text tabs in a horizontally scrolling row and keeps
 * them in step with the pager. Setting the pager builds the tabs and listens for page selection; a
 * tab tap or setCurrentTab moves the pager, and each selection recolours and bolds the chosen tab,
 * scrolls it toward the centre and redraws. The underline is painted in onDraw under the tab
 * recorded in mCurrentTab.
 */
package com.calrenor.health.treatment.ui.view.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.calrenor.health.treatment.R

/**
 * Tab strip bound to a ViewPager: one tab per page title, tapping a tab turns the pager, and the
 * selected tab is coloured and underlined as the pager moves.
 */
class ZytSlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        HorizontalScrollView(context, attrs, defStyleAttr) {

    private val mTabsContainer = LinearLayout(context)
    private var mViewPager: ViewPager? = null
    private var mCurrentTab = 0
    private val mSelectColor = ContextCompat.getColor(context, R.color.colorTabTextSelect)
    private val mNormalColor = ContextCompat.getColor(context, R.color.colorFont_1)
    private val mIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mIndicatorHeight = dp(2f)
    private val mIndicatorWidth = dp(20f)
    private val mTabPadding = dp(12f).toInt()

    private val mPageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateTabSelection(position)
        }
    }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        // HorizontalScrollView skips onDraw by default; without this the indicator would never be
        // painted.
        setWillNotDraw(false)
        mIndicatorPaint.color = mSelectColor
        addView(mTabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The pager must already have its adapter: the tabs are built from its page titles.
     */
    fun setViewPager(vp: ViewPager) {
        // Drops the listener from any earlier pager so only the pager bound now drives the tabs.
        mViewPager?.removeOnPageChangeListener(mPageListener)
        mViewPager = vp
        vp.addOnPageChangeListener(mPageListener)
        notifyDataSetChanged()
    }

    private fun notifyDataSetChanged() {
        mTabsContainer.removeAllViews()
        val adapter = mViewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tab.setPadding(mTabPadding, mTabPadding, mTabPadding, mTabPadding)
            tab.setOnClickListener { mViewPager?.currentItem = i }
            // Zero width with weight 1 splits the container's width equally among the tabs.
            mTabsContainer.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The pager is non-null here because the adapter was just read from it.
        updateTabSelection(mViewPager!!.currentItem)
    }

    fun setCurrentTab(currentTab: Int) {
        mCurrentTab = currentTab
        // Setting currentItem fires onPageSelected only when the page changes; the direct call
        // still updates the tabs when it does not.
        mViewPager?.currentItem = currentTab
        updateTabSelection(currentTab)
    }

    private fun updateTabSelection(position: Int) {
        mCurrentTab = position
        for (i in 0 until mTabsContainer.childCount) {
            val tab = mTabsContainer.getChildAt(i) as TextView
            tab.setTextColor(if (i == position) mSelectColor else mNormalColor)
            tab.paint.isFakeBoldText = i == position
        }
        val selected = mTabsContainer.getChildAt(position)
        if (selected != null) {
            // Centres the selected tab: with view width 400 and a tab at left 500 of width 100, it
            // scrolls to 500 - 150 = 350; smoothScrollTo clamps targets past either end.
            smoothScrollTo(selected.left - (width - selected.width) / 2, 0)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no tab at that index, for example before any tabs exist, nothing is drawn.
        val tab = mTabsContainer.getChildAt(mCurrentTab) ?: return
        // The 20dp indicator is centred under the tab and sits 2dp tall at the bottom edge, in
        // content coordinates, so it scrolls with the tab.
        val left = tab.left + (tab.width - mIndicatorWidth) / 2
        canvas.drawRect(left, height - mIndicatorHeight, left + mIndicatorWidth, height.toFloat(), mIndicatorPaint)
    }

    private fun dp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
