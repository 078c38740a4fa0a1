package com.calrenor.health.treatment.ui.view.pager

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns the banner's RecyclerView into a pager: snaps to whole pages, keeps the current page,
 * moves the pointer and, in loop mode, jumps back to the middle copy of the data whenever a
 * swipe or turn reaches the first or last copy.
 */
class ZytPagerHelper {
    private var mPagerView: ZytPagerView? = null
    private var mPager: ZytPager? = null
    private val mSnapHelper = PagerSnapHelper()
    private var mFirstItemPos = 0

    /**
     * Adapter position of the page shown, -1 while there is no page.
     */
    var currentItem: Int = -1
        private set

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = mSnapHelper.findSnapView(layoutManager) ?: return
            showPage(layoutManager.getPosition(snapView))
        }
    }

    fun setFirstItemPos(pos: Int) {
        mFirstItemPos = pos
    }

    /**
     * Attaches to the banner's pager once and shows the first item.
     */
    fun attachToBanner(pagerView: ZytPagerView) {
        val pager = pagerView.getmBannerPager() ?: return
        mPagerView = pagerView
        if (mPager !== pager) {
            mPager?.removeOnScrollListener(mScrollListener)
            mPager = pager
            mSnapHelper.attachToRecyclerView(pager)
            pager.addOnScrollListener(mScrollListener)
        }
        switchPage(mFirstItemPos)
    }

    /**
     * Moves to an adapter position: the next page scrolls smoothly, any other page jumps. A
     * position past either end goes back to the first item.
     */
    fun switchPage(pos: Int) {
        val pager = mPager ?: return
        val count = pager.adapter?.itemCount ?: 0
        if (count == 0) {
            currentItem = -1
            return
        }
        if (pos < 0 || pos >= count) {
            pager.scrollToPosition(mFirstItemPos)
            setCurrent(mFirstItemPos)
        } else if (pos == currentItem + 1) {
            pager.smoothScrollToPosition(pos)
            setCurrent(pos)
        } else {
            pager.scrollToPosition(pos)
            setCurrent(pos)
        }
    }

    private fun showPage(pos: Int) {
        val pagerView = mPagerView ?: return
        val pageCount = pagerView.getPageCount()
        var target = pos
        // Loop mode holds the data three times; the first and last copies are only passed through.
        if (pagerView.isCanLoop() && pageCount > 0 && (pos < pageCount || pos >= pageCount * 2)) {
            target = pageCount + pos % pageCount
            mPager?.scrollToPosition(target)
        }
        setCurrent(target)
    }

    private fun setCurrent(pos: Int) {
        currentItem = pos
        val pagerView = mPagerView ?: return
        // The pointer has dots only once setPointer has drawn one per page (more than one page).
        val pointer = pagerView.getPagerPointer() ?: return
        if (pagerView.getPageCount() > 1 && pointer.childCount == pagerView.getPageCount()) {
            pointer.swichPoint(pos)
        }
    }
}
