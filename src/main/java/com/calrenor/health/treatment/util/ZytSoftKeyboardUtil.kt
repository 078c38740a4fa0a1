/*
 * Detects the soft keyboard opening and closing by comparing the activity's decor view height with
 * its visible display frame, and reports each change through OnSoftKeyboardStateListener. A frame
 * taller than 80% of the view counts as closed, and any positive gap seen then is saved in ZytSp
 * under "otherHeight" as a baseline. Later open heights have that baseline subtracted. The object
 * also hides the keyboard through one InputMethodManager taken from the application context, and
 * reads screen size in pixels.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.calrenor.health.treatment.core.ZytApp

/**
 * 软键盘监听类
 */
object ZytSoftKeyboardUtil {

    private val imm =
        ZytApp.ins.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * 监听软键盘打开与收起
     *
     * @param activity     该界面所在的Activity
     * @param listener 监听Listener
     */
    fun observeSoftKeyboard(activity: Activity, listener: OnSoftKeyboardStateListener) {
        val decorView = activity.window.decorView
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Starts at -1, so the first layout pass reports a state unless the computed gap is
            // itself -1.
            var previousKeyboardHeight = -1

            override fun onGlobalLayout() {
                val displayFrame = Rect()
                decorView.getWindowVisibleDisplayFrame(displayFrame)
                val displayHeight = displayFrame.bottom - displayFrame.top
                val height = decorView.height
                val keyboardHeight = height - displayHeight
                // Global layout fires often, so callbacks are sent only when the gap changes.
                if (previousKeyboardHeight != keyboardHeight) {
                    //检测虚拟导航栏的高度
                    val boolean = displayHeight / height.toDouble() > 0.8
                    // Example: view 2000, visible 1900, ratio 0.95, so 100 is saved and closed is
                    // reported. Later visible 1200, ratio 0.6, gap 800, so opened(700) is
                    // reported.
                    if (boolean && keyboardHeight > 0) {
                        ZytSp.put("otherHeight", keyboardHeight)
                    }
                    val height2 = keyboardHeight - ZytSp.get("otherHeight", 0)
                    if (!boolean) {
                        listener.onSoftKeyboardOpened(height2)
                    } else {
                        listener.onSoftKeyboardClosed()
                    }
                }
                previousKeyboardHeight = keyboardHeight
            }
        }
        decorView.viewTreeObserver
            .addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyBoard(token: IBinder?) {
        imm.hideSoftInputFromWindow(token, 0)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyBoard(editor: EditText) {
        imm.hideSoftInputFromWindow(editor.windowToken, 0)
    }

    /**
     *获取屏幕尺寸
     */
    fun getScreenSize(): IntArray {
        // Index 0 holds the width and index 1 the height, both in pixels from the application's
        // display metrics.
        val screenSize = IntArray(2)
        val metrics: DisplayMetrics =
            ZytApp.ins.applicationContext.resources.displayMetrics
        screenSize[0] = metrics.widthPixels
        screenSize[1] = metrics.heightPixels
        return screenSize
    }

    interface OnSoftKeyboardStateListener {

        /**
         * Receives the gap minus the saved "otherHeight" baseline, not the raw gap.
         */
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()

    }

}
