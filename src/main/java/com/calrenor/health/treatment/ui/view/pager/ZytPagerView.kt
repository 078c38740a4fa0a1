/*
 * Builds a horizontal carousel from a pager laid out by a LinearLayoutManager, plus an optional
 * dot indicator pinned to the bottom of the layout. Data enters through setPages, which installs
 * an adapter, sets the helper's first position, draws the dots and starts auto-turning;
 * notifyDataSetChanged repeats those steps and jumps back to the first position. Auto-turning is a
 * runnable that reposts itself while the turning flag is set. Touch-down pauses it and release
 * resumes it.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.util.ZytScreen

class ZytPagerView : RelativeLayout {
    private var mAdapterHelper: ZytAdapterHelper<*>? = null
    private var mPager: ZytPager? = null
    private var mPagerHelper: ZytPagerHelper? = null

    //图标指示器
    private var pagerPointer: ZytPagerPointer? = null

    //是否正在自动轮播
    private var turning = false
    /**
     * Auto-turn delay in milliseconds, as passed to postDelayed; startTurning(Long) overwrites it.
     */
    private var mTurningPageCycle: Long = 4000
    /**
     * Each run advances one page and schedules the next run. If the current item is -1, nextPos is
     * 0 and nothing further is posted.
     */
    private val loppRunnable = object : Runnable {
        override fun run() {
            if (mPager != null && turning) {
                val nextPos = mPagerHelper!!.currentItem + 1
                if (0 == nextPos) {
                    return
                }
                mPagerHelper!!.switchPage(nextPos)
                postDelayed(this, mTurningPageCycle)
            }
        }
    }
    private val hasPointer //是否显示指示器
            : Boolean
    private val pointerLocation: Int
    private var canLoop = false
    private var canAutoTurn = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Defaults when the attributes are absent: indicator shown, location 1 (center), looping
        // on, auto-turn on.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ZytPagerView, defStyleAttr, 0)
        hasPointer = ta.getBoolean(3, true)
        pointerLocation = ta.getInt(2, 1)
        canLoop = ta.getBoolean(1, true)
        canAutoTurn = ta.getBoolean(0, true)
        ta.recycle()
        // Runs after the attributes are read because addBannerPointer depends on hasPointer and
        // pointerLocation.
        init()
    }

    private fun addBannerPager() {
        val context = context
        val pager = ZytPager(context)
        mPager = pager
        pager.layoutParams = ViewGroup.LayoutParams(-1, -1)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        pager.layoutManager = layoutManager
        // The pager is added before the indicator, so the indicator is drawn above it.
        addView(mPager)
    }

    private fun addBannerPointer() {
        if (!hasPointer) {
            return
        }
        pagerPointer = ZytPagerPointer(context)
        val params = LayoutParams(-2, -2)
        params.bottomMargin = ZytScreen.dp2px(10f).toInt()
        pagerPointer!!.layoutParams = params
        pagerPointer!!.isClickable = false
        addView(this.pagerPointer)
        // Must run after the pointer's layout params are set, since setPointerLocation casts and
        // edits them.
        setPointerLocation(pointerLocation)
    }

    private fun attachPagerHelper() {
        val pagerHelper = mPagerHelper!!
        // With looping, the start index equals the page count, so 5 pages start at position 5;
        // without looping it starts at 0.
        pagerHelper.setFirstItemPos(if (isCanLoop()) getPageCount() else 0)
        pagerHelper.attachToBanner(this)
    }

    private fun init() {
        addBannerPager()
        addBannerPointer()
        mPagerHelper = ZytPagerHelper()
    }

    private fun setPointer() {
        if (!hasPointer) {
            return
        }
        // Zero or one page gets no dots.
        if (getPageCount() <= 1) {
            return
        }
        pagerPointer!!.setPointer(getPageCount())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Auto-turn stops only while canAutoTurn is set; super is still called, so the pager
            // receives the gesture.
            MotionEvent.ACTION_DOWN -> if (canAutoTurn) stopTurning()

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> if (canAutoTurn) startTurning(mTurningPageCycle)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getPageCount(): Int {
        return if (mAdapterHelper != null) mAdapterHelper!!.getData().size else 0
    }

    fun getPagerPointer(): ZytPagerPointer? {
        return pagerPointer
    }

    fun getmBannerPager(): ZytPager? {
        return mPager
    }

    fun isCanLoop(): Boolean {
        return canLoop
    }

    fun notifyDataSetChanged() {
        setPointer()
        attachPagerHelper()
        // Before setPages there is no adapter, and getPageCount returns 0.
        if (mPager!!.adapter != null) {
            mPager!!.adapter!!.notifyDataSetChanged()
        }
        // Jumps to the same start position that attachPagerHelper just gave the helper.
        mPagerHelper!!.switchPage(if (canLoop) getPageCount() else 0)
    }

    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
        notifyDataSetChanged()
    }

    fun <T> setPages(helper: ZytAdapterHelper<T>?) {
        // A null helper or null data is ignored, and the previous pages stay.
        if (helper == null || helper.getData() == null) return
        // Must be set before attachPagerHelper and setPointer, which read the page count from it.
        mAdapterHelper = helper
        val adapter = ZytPagerAdapter(this, context, helper)
        mPager!!.adapter = adapter
        adapter.notifyDataSetChanged()
        attachPagerHelper()
        setPointer()
        startTurning()
    }

    fun setPointerLocation(relativeLocation: Int) {
        // Requires the indicator, which exists only when hasPointer is true.
        val params = pagerPointer!!.layoutParams as LayoutParams
        var verb = ALIGN_PARENT_BOTTOM
        // The bottom rule is always added; the when block only chooses the horizontal rule.
        params.addRule(verb)
        when (relativeLocation) {
            0         ->//left
                verb = ALIGN_PARENT_LEFT

            1         ->//center
                verb = CENTER_IN_PARENT

            2         ->//right
                verb = ALIGN_PARENT_RIGHT

            else      ->//center
                verb = CENTER_IN_PARENT
        }
        params.addRule(verb)
        pagerPointer!!.layoutParams = params
    }

    fun startTurning(autoTurningTime: Long) {
        // Negative delays are ignored; zero is accepted.
        if (autoTurningTime < 0) {
            return
        }
        if (turning) {
            // Removes any pending post so that only one runnable chain runs.
            stopTurning()
        }
        // Calling this overload turns auto-turn on even when the attribute disabled it.
        canAutoTurn = true
        mTurningPageCycle = autoTurningTime
        turning = true
        postDelayed(loppRunnable, autoTurningTime)
    }

    fun stopTurning() {
        turning = false
        removeCallbacks(loppRunnable)
    }

    fun startTurning() {
        // Skips one page or none only when canAutoTurn is set; otherwise it goes on, and the
        // overload sets canAutoTurn to true.
        if (canAutoTurn && getPageCount() <= 1) {
            return
        }
        startTurning(mTurningPageCycle)
    }
}
