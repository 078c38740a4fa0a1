/*
 * Runs Alipay's payV2 on the thread that executes it and sends the result map to
 * ZytPayUitl.mHandler with what = 1, which must equal ALI_PAY_FLAG there.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.os.Message
import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付任务
 */
class AliPayTask(private val activity: Activity, private val aliPayStr: String) : Runnable {

    override fun run() {
        val alipay = PayTask(activity)
        val result = alipay.payV2(aliPayStr, true)

        val msg = Message()
        msg.what = 1 // ALI_PAY_FLAG
        msg.obj = result
        ZytPayUitl.mHandler.sendMessage(msg)
    }

}
