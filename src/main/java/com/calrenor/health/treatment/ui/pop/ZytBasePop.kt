/*
 * Base for popup windows of match-parent size. The constructor gets the content view from the
 * subclass's getView, wraps it in a PopupWindow and applies popSetting, so getView runs before
 * subclass properties are initialized. Callers then show the pop at the bottom of the window or
 * under an anchor, and dismiss it. Both show methods do nothing while the pop is already showing.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.calrenor.health.treatment.util.ZytPopUtil

/**
 * popwindow的基类，setting方法定义了pop的显示风格，在子类中可以自行复写
 */
abstract class ZytBasePop(activity: Activity) : View.OnClickListener {
    var activity: Activity = activity
    private var mPopView: View
    var infalter: LayoutInflater
    var mPopWindow: PopupWindow
    abstract fun getView(inflater: LayoutInflater): View

    init {
        this.infalter = LayoutInflater.from(this.activity)
        mPopView = getView(infalter)
        mPopWindow = PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popSetting()
    }

    fun dismiss() {
        if (mPopWindow.isShowing) mPopWindow.dismiss()
    }

    /**
     * The pop is focusable and outside-touchable with a translucent background, so outside taps
     * and back dismiss it; turning clipping off lets it extend past the screen edges.
     */
    open fun popSetting() {
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.isClippingEnabled = false
        val colorDrawable = ColorDrawable(-0x50000000)
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopWindow.setBackgroundDrawable(colorDrawable)
    }

    fun showPopView() {
        if (mPopWindow.isShowing) {
            return
        }
        mPopWindow.showAtLocation(activity.window.decorView, Gravity.BOTTOM or Gravity.RIGHT, 0, ZytPopUtil.getNavigationBarHeight(activity))
    }

    @JvmOverloads
    fun showPopView(anchor: View, xOff: Int = 0, yOff: Int = 0) {
        if (mPopWindow.isShowing) {
            return
        }
        //在android7.0+上把弹出框高度限制为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT >= 24) {
            var r = Rect()
            anchor.getGlobalVisibleRect(r)
            // Example: a 1920-pixel-high display and an anchor whose visible bottom is at 400 give
            // a height of 1520.
            var h: Int = anchor.resources.displayMetrics.heightPixels - r.bottom
            mPopWindow.height = h
        }
        mPopWindow.showAsDropDown(anchor, xOff, yOff)
    }
}
