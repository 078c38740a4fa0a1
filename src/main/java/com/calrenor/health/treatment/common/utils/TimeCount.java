/*
 * A CountDownTimer bound to one Button: each tick disables the button and shows the remaining
 * whole seconds, and on finish the button is re-enabled with a retry label.
 */
package com.calrenor.health.treatment.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 倒计时
 *
 *
 */
public class TimeCount extends CountDownTimer {

    Button tvChecking;

    public TimeCount(long millisInFuture, long countDownInterval,Button tvChecking) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        this.tvChecking = tvChecking;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        tvChecking.setText("重新验证");
        tvChecking.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        tvChecking.setClickable(false);
        // Integer division truncates, so 59,999 ms shows 59.
        tvChecking.setText(millisUntilFinished / 1000 + "秒");
    }
}
