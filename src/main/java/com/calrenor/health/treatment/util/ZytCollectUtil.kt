/*
 * Toggles a favorite on a piece of content through ZytApi.collect, but only after
 * ZytUserHelper.checkLoginAndLogin passes. The action flag gives the current state and picks which
 * toast and callback follow success. Empty or failed responses only show a toast, and the callback
 * is never called.
 */
package com.calrenor.health.treatment.util

import android.content.Context

import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi

object ZytCollectUtil {
    fun collect(action: Boolean, contentId: String, type: String, callback: IZytCollectResult) {
        val context: Context = ZytApp.ins.getApplicationContext()
        // When the login check returns false, no request is sent.
        if (ZytUserHelper.checkLoginAndLogin(context)) {
            ZytApi.collect(type, contentId, object : IZytApiResp<String> {
                override fun success(data: String) {
                    // A true action means the content was already a favorite, so success means it
                    // was removed.
                    if (action) {
                        ZytHelper.toastShort("取消收藏成功")
                        callback.uncollectSuccess()
                    } else {
                        ZytHelper.toastShort("收藏成功")
                        callback.collectSuccess()
                    }
                }

                override fun empty(msg: String) {
                    ZytHelper.toastShort(msg)
                }

                override fun fail(t: Throwable) {
                    ZytHelper.toastShort(t.message.toString())
                }

                override fun onFinally() {
                }
            })
        }
    }
}
