package com.calrenor.health.treatment.util

import android.app.Activity
import android.util.DisplayMetrics

object ZytPopUtil {
    /**
     * Height in pixels of the navigation bar the activity currently shows, 0 when there is none.
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val real = DisplayMetrics()
        display.getRealMetrics(real)
        val usable = DisplayMetrics()
        display.getMetrics(usable)
        if (real.heightPixels - usable.heightPixels <= 0) return 0
        val resId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
    }
}
