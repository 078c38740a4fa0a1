/*
 * A ViewPager whose swiping can be switched off: while paging is disabled it neither intercepts
 * nor handles touches, so the events go to its children and parents instead.
 */
package com.calrenor.health.treatment.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ZytViewPager : ViewPager {
    private var detector: GestureDetector? = null
    private var isPagingEnabled=true

    constructor(context: Context) : super(context)

    /**
     * Returning false here and in onTouchEvent leaves the event unconsumed; setting the page from
     * code is unaffected.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {//拦截
        return if (!isPagingEnabled) false else super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {//触摸
        return if (!isPagingEnabled) false else super.onTouchEvent(ev)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    public fun setPagingEnabled(b: Boolean) {
        isPagingEnabled=b
    }
}
