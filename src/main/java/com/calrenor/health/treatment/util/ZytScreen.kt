/*
 * Converts between dp, sp and px, and measures text, all against one shared DisplayMetrics. It can
 * also rescale that object so the 375 dp design width fills the screen width. The metrics start as
 * the application's, read through ZytApp.ins on first access. setFitDensity swaps in a context's
 * metrics, records the real values once, and writes the fitted density, scaledDensity and
 * densityDpi into that object in place. Every later conversion, and any other reader of that
 * object, sees the fitted values, so call order decides which scale applies.
 */
package com.calrenor.health.treatment.util

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.TypedValue
import com.calrenor.health.treatment.core.ZytApp

object ZytScreen {
    private val TAG = ZytScreen::class.simpleName
    /**
     * 以UI设计稿设备宽度为参照值（单位：dp）
     */
    private const val BASE_DESIGN_WIDTH_DP = 375f
    private const val BASE_DESIGN_HEIGHT_DP = 667f
    /**
     * 以UI设计稿设备的宽高为参照值（单位像素）
     */
    private const val BASE_DESIGN_WIDTH_PIXELS = 750
    private const val BASE_DESIGN_HEIGHT_PIXELS = 1334
    /**
     * 以真实设备的宽高、密度、字体缩放比例、Dpi为参照值
     */
    private var mRealScaledDensity = 0f
    /**
     * Zero means the real values are not yet recorded; setFitDensity checks this to capture them
     * and register its callback only once.
     */
    private var mRealDensity: Float = 0f
    private var mRealDensityDpi: Int = 0
    /**
     * 以适配后的设备密度、字体缩放比例、Dpi为参照值
     */
    private var mFitDensity: Float = 0f
    private var mFitScaledDensity: Float = 0f
    private var mFitDensityDpi: Int = 0
    /**
     * 获取当前应用运行的设备的有效显示属性
     */
    private var mDisplayMetrics: DisplayMetrics

    /**
     * Runs on first access to the object, so ZytApp.ins must be set by then.
     */
    init {
        val resources = ZytApp.ins.getResources()
        mDisplayMetrics = resources.getDisplayMetrics()
    }


    /**
     * 打印屏幕参数
     */
    private fun printScreenParams() {
        println("$TAG---mRealDensity=$mRealDensity")
        println("$TAG---mRealScaledDensity=$mRealScaledDensity")
        println("$TAG---mRealDensityDpi=$mRealDensityDpi")
        println("$TAG---mReadWidthPixels=" + mDisplayMetrics.widthPixels)
        println("$TAG---mReadHeightPixels=" + mDisplayMetrics.heightPixels)

        println("$TAG---mFitDensity=$mFitDensity")
        println("$TAG---mFitScaledDensity=$mFitScaledDensity")
        println("$TAG---mFitDensityDpi=$mFitDensityDpi")

        println("$TAG---mDesignWidthPixels=$BASE_DESIGN_WIDTH_PIXELS")
        println("$TAG---mDesignHeightPixels=$BASE_DESIGN_HEIGHT_PIXELS")
        println("$TAG---mDesignWidthDp=$BASE_DESIGN_WIDTH_DP")
        println("$TAG---mDesignWidthDp=$BASE_DESIGN_HEIGHT_DP")
    }


    /**
     *
     * 获取当前设备的分辨率参数
     *
     * @return DisplayMetrics
     */
    fun getDisplayMetrics(): DisplayMetrics {
        return mDisplayMetrics
    }

    /**
     * dp转换成px
     *
     * @param dpValue dp
     * @return int px
     */
    fun dp2px(dpValue: Int): Int {
        // Truncates rather than rounds: 10 dp at density 2.75 is 27.5 and returns 27.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), getDisplayMetrics()).toInt()
    }

    /**
     * px转换成dp
     *
     * @param pxValue px
     * @return int original size
     */
    fun px2dp(pxValue: Float): Int {
        // Adding 0.5 before truncating rounds non-negative input: 47 px at density 3 is 15.67,
        // plus 0.5 is 16.17, so it returns 16.
        return (pxValue / getDisplayMetrics().density + 0.5f).toInt()
    }

    /**
     * px转换成sp
     *
     * @param pxValue px
     * @return int original size
     */
    fun px2sp(pxValue: Float): Int {
        return (pxValue / getDisplayMetrics().scaledDensity + 0.5f).toInt()
    }

    /**
     * 获取屏幕宽度（像素）
     *
     * @return int 屏幕宽度
     */
    fun getScreenWidth(): Int {
        return getDisplayMetrics().widthPixels
    }

    /**
     * 获取屏幕高度（像素）
     *
     * @return int 屏幕高度
     */
    fun getScreenHeight(): Int {
        return getDisplayMetrics().heightPixels
    }


    /**
     * 获取当前屏幕密度
     *
     * @return float
     */
    fun getScreenDensity(): Float {
        return getDisplayMetrics().density
    }

    /**
     * dp to px
     *
     * @param dpValue dp
     * @return float dp in px or original size
     */
    fun dp2px(dpValue: Float): Float {
        // Uses whatever density is in the shared metrics, so after fitting a 1080 px wide screen,
        // 10 dp gives 28.8.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getDisplayMetrics())
    }

    /**
     * sp to px
     *
     * @param spValue sp
     * @return float sp in px or original size
     */
    fun sp2px(spValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getDisplayMetrics())
    }

    /**
     * 测量文本高度
     *
     * @param textPaint textPaint
     * @param text      text
     * @return int
     */
    fun measureTextHeight(textPaint: TextPaint, text: String): Int {
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // This is the height of the tight glyph bounds, not the line height.
        return bounds.height()
    }

    /**
     * measure text width
     *
     * @param textPaint textPaint
     * @param text      text
     * @return int
     */
    fun measureTextWidth(textPaint: TextPaint, text: String): Int {
        return textPaint.measureText(text).toInt()
    }


    /**
     * 按 UI 设计宽度对设备进行适配
     *
     * @param mContext 上下文
     */
    fun setFitDensity(mContext: Context) {
        // Adopts this context's metrics object as the shared one, so the fitted values below are
        // written into it.
        val mRealResources = mContext.getResources()
        mDisplayMetrics = mRealResources.getDisplayMetrics()
        // On the first call only, this saves the unfitted values and listens for font-scale
        // changes to refresh mRealScaledDensity. The fitted values are recomputed only on the next
        // call.
        if (mRealDensity == 0f) {
            mRealDensity = mDisplayMetrics.density
            mRealScaledDensity = mDisplayMetrics.scaledDensity
            mRealDensityDpi = mDisplayMetrics.densityDpi
            mContext.getApplicationContext().registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        mRealScaledDensity = mContext.getApplicationContext().getResources().getDisplayMetrics().scaledDensity
                    }
                }

                override fun onLowMemory() {

                }
            })
        }
        // Example: 1080 px wide gives 1080 / 375 = 2.88. With real density 3 and scaledDensity
        // 3.3, the fitted scaledDensity is 3.3 / 3 × 2.88 = 3.168, which keeps the font scale, and
        // densityDpi is 460.8 truncated to 460.
        mFitDensity = mDisplayMetrics.widthPixels / BASE_DESIGN_WIDTH_DP
        mFitScaledDensity = mRealScaledDensity / mRealDensity * mFitDensity
        mFitDensityDpi = (mFitDensity * 160).toInt()
        mDisplayMetrics.density = mFitDensity
        mDisplayMetrics.scaledDensity = mFitScaledDensity
        mDisplayMetrics.densityDpi = mFitDensityDpi
        printScreenParams()
    }
}
