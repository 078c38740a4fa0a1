/*
 * Shows a popup that tells the user how many free video views they have left; the confirm button
 * closes it. getView must run before setFreeWatchNumTips, because tv_tips is lateinit and is bound
 * there.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.calrenor.health.treatment.R

class ZytFreeWatchNumPop(mActivity: Activity) : ZytBasePop(mActivity) {
    private lateinit var tv_tips:TextView
    private lateinit var btn_confirm:TextView

    override fun getView(inflater: LayoutInflater): View {
        val mView = infalter.inflate(R.layout.layout_free_watch_num_pop, null)

        tv_tips = mView.findViewById(R.id.tv_tips)
        btn_confirm = mView.findViewById(R.id.btn_confirm)

        btn_confirm.setOnClickListener(this)

        return mView
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_confirm -> {
                this@ZytFreeWatchNumPop.dismiss()
            }
        }
    }

    /**
     * Makes the window focusable and lets touches outside it count. The background is a
     * translucent ARGB color, and the window resizes when the soft keyboard opens.
     */
    override fun popSetting() {
        mPopWindow.isFocusable = true
        mPopWindow.isOutsideTouchable = true
        mPopWindow.setClippingEnabled(false)
        val dw = ColorDrawable(Color.parseColor("#1A000000"))
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mPopWindow.setBackgroundDrawable(dw)
    }

    fun setFreeWatchNumTips(freeWatchNum:Int){
        // Puts the count inside the fixed tip text, so 3 is shown as the number between the two
        // string parts.
        tv_tips.text = "您还有$freeWatchNum"+"条免费观看视频额度"
    }
}
