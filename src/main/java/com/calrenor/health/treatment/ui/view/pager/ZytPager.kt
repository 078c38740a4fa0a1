/*
 * A RecyclerView used as a pager: it caps fling speed, makes scrollToPosition align the target to
 * the start edge, and offers setCurrentItem to jump or smooth-scroll.
 */
package com.calrenor.health.treatment.ui.view.pager

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max
import kotlin.math.min

/**
 * 限制fling的速度
 */
class ZytPager : RecyclerView {
    private var ifLimitFlingVelocity = true
    private val flingSlowDownFactor = 0.5f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private fun getFlingMaxVelocity(): Int {
        return 3000
    }

    /**
     * Clamps into [-3000, 3000] and keeps the sign: 5000 becomes 3000, -4200 becomes -3000, and 0
     * stays 0 through the else branch.
     */
    private fun solveVelocity(velocity: Int): Int {
        return if (velocity > 0) {
            min(velocity, getFlingMaxVelocity())
        } else {
            max(velocity, -getFlingMaxVelocity())
        }
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        var velocityX = velocityX
        var velocityY = velocityY
        if (ifLimitFlingVelocity) {
            velocityX = solveVelocity(velocityX)
            velocityY = solveVelocity(velocityY)
        }
        return super.fling(velocityX, velocityY)
    }

    /**
     * Needs a LinearLayoutManager or a subclass, since the cast is unchecked; offset 0 puts the
     * item at the start edge. Without a layout manager it does nothing.
     */
    override fun scrollToPosition(pos: Int) {
        if (layoutManager != null) {
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
        }
    }

    fun setCurrentItem(item: Int) {
        setCurrentItem(item,false)
    }

    /**
     * Without an adapter the call is ignored.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        if (adapter == null) {
            return
        }
        if (smoothScroll) {
            smoothScrollToPosition(position)
        } else {
            scrollToPosition(position)
        }
    }
    fun setIfLimitFlingVelocity( ifLimitFlingVelocity:Boolean) {
        this.ifLimitFlingVelocity = ifLimitFlingVelocity
    }

}
