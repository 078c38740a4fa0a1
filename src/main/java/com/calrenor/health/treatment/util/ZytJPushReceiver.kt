/*
 * Receives broadcasts whose action strings come from the JPush push SDK, logs every intent extra,
 * then branches on the action. Most branches only log; the notification-opened branch parses the
 * EXTRA JSON and passes its url to ZytUIHelper.appLinkJump with the application context. All
 * handling runs inside one try/catch in onReceive, so any failure, from missing extras to
 * malformed JSON, is logged and the broadcast is dropped.
 */
package com.calrenor.health.treatment.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytUIHelper
import org.json.JSONException
import org.json.JSONObject

class ZytJPushReceiver : BroadcastReceiver() {


    companion object {
        const val TAG = "ZytJPushReceiver"
    }

    // 处理点击处理
    private fun dealNotificationAction(bundle: Bundle) {
        // A null or empty EXTRA skips navigation. Otherwise the JSONObject constructor throws
        // JSONException on malformed text, and that reaches the catch in onReceive. optString
        // returns an empty string when the url key is absent, and that empty string is still
        // passed to appLinkJump.
        if (!TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            //解析“cn.jpush.android.EXTRA”的值
            val jsonObject = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
            val title = jsonObject.optString("title")
            val url = jsonObject.optString("url")
            ZytUIHelper.appLinkJump(ZytApp.ins.applicationContext, url)
        }
    }
    /**
     * 打印所有的 intent extra 数据
     */
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        // Each key is read with the getter for its expected type: the notification id as an int,
        // the connection flag as a boolean, the EXTRA string one JSON field per line, and anything
        // else through the untyped get. For EXTRA {"url":"x"}, the output gains the line
        // key:cn.jpush.android.EXTRA, value: [url - x].
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    ZytLog.i(TAG, "This message has no Extra data")
                    // An empty EXTRA is logged and skipped here, and malformed EXTRA is logged in
                    // the catch below; in both cases the remaining keys are still printed.
                    continue
                }

                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        val value = json.optString(myKey)
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + value + "]")
                    }
                } catch (e: JSONException) {
                    ZytLog.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key))
            }
        }
        return sb.toString()
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val bundle = intent.getExtras()
            // The extras string is built before ZytLog.d checks its debug flag, so printBundle
            // runs on every broadcast even when logging is off.
            ZytLog.d(TAG, ">>> action：${intent.getAction()}, extras: ${if (bundle != null) printBundle(bundle) else null}")
            if ("cn.jpush.android.intent.REGISTRATION" == intent.getAction()) {
                // With no extras, the !! here and in the branches below throws. The catch at the
                // end of this method logs it, and the intent is dropped.
                ZytLog.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle!!.getString("cn.jpush.android.REGISTRATION_ID"))

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.getAction()) {
                ZytLog.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle!!.getString("cn.jpush.android.MESSAGE"))

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.getAction()) {
                ZytLog.d(TAG, "[MyReceiver] 接收到推送下来的通知")
                val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                ZytLog.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId)

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.getAction()) {
                ZytLog.d(TAG, "[MyReceiver] 用户点击打开了通知")

                // 处理通知的点击事件
                dealNotificationAction(bundle!!)

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.getAction()) {
                ZytLog.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle!!.getString("cn.jpush.android.EXTRA"))

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.getAction()) {
                // Unlike the other branches, this one reads straight from the intent with a false
                // default, so it works when the intent has no extras.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                ZytLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected)
            } else {
                ZytLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction())
            }
        } catch (e: Exception) {
            // Catches the !! failures, the JSONException from dealNotificationAction and any
            // exception from appLinkJump; the broadcast then ends without navigation.
            ZytLog.e(TAG, "Failed to handle intent " + intent.getAction() + ": " + e)
        }
    }

}
