/*
 * Initialises JPush with debug mode taken from ZytConfig and prints the registration ID. It then
 * applies the stored msg_on_off switch, which defaults to on, both to smart push and to resuming
 * or stopping the push service.
 */
package com.calrenor.health.treatment.util

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytConfig

object ZytPushUtil {
    const val TAG = "JPush"

    fun init(ctx: Context) {
        JPushInterface.setDebugMode(ZytConfig.IS_DEBUG)
        JPushInterface.init(ctx)
        var registrationID = JPushInterface.getRegistrationID(ctx)
        System.err.println("JPush---registrationID =$registrationID")

        val get = ZytSp.get("msg_on_off", true)// 允许接收消息
        JPushInterface.setSmartPushEnable(ZytApp.ins.applicationContext, get)
        if (get) {
            resumePush()
        } else {
            stopPush()
        }

    }

    //恢复推送服务
    fun resumePush() {
        // Resumes only when the service reports itself stopped, so a call while push is running
        // does nothing.
        if (JPushInterface.isPushStopped(ZytApp.ins.applicationContext))
            JPushInterface.resumePush(ZytApp.ins.applicationContext)
    }

    //停止推送服务
    fun stopPush() {
        JPushInterface.stopPush(ZytApp.ins.applicationContext)
    }

}
