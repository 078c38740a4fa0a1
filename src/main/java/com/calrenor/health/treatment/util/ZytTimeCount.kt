/*
 * Drives a countdown on a TextView, showing whole seconds left and blocking clicks until it
 * finishes.
 */
package com.calrenor.health.treatment.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 短信验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后可重新获取
 */
class ZytTimeCount(millisInFuture: Long, countDownInterval: Long, private val view: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        view.isClickable = false
        // Integer division truncates, so 59,400 ms shows "59秒".
        view.text = "${millisUntilFinished / 1000}秒"
    }

    override fun onFinish() {
        view.text = "重新获取"
        view.isClickable = true
    }
}
