package com.calrenor.health.treatment.util

import android.app.Activity

/**
 * 弹出框工具
 */
object ZytPopUtil {

    /**
     * 底部导航栏高度（像素），系统没有该尺寸时为 0
     */
    @JvmStatic
    fun getNavigationBarHeight(activity: Activity): Int {
        val res = activity.resources
        val resId = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) res.getDimensionPixelSize(resId) else 0
    }
}
