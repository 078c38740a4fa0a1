/*
 * Holds the reference design size: a 750×1334 px canvas at density 2, which gives 375×667 dp.
 */
package com.calrenor.health.treatment.util

object TDesignSize {
    /**
     * 代码里px转dp对应UI的密度值
     * 实际像素 = (UI图标像素/2)px
     */
    const val mDesignDensity = 2.0f
    const val mDesignWidthPixels = 750
    const val mDesignHeightPixels = 1334
    /**
     * 支持的机型的屏幕宽度
     * DisplayMetrics类的widthPixels/mDesignDensity 即代码里写的dp值
     */
    const val mDesignWidthDp = 375.0f
    const val mDesignHeightDp = 667.0f
}
