package com.calrenor.health.treatment.util.trtc

import android.content.Context
import android.widget.Toast

import com.calrenor.health.treatment.util.ZytLog

/**
 * Stand-in for the voice/video call service: sign-in is kept, and a call cannot be placed
 * because no call service exists here, which the caller is told.
 */
object ZytTRTCHelper {
    private const val TAG = "ZytTRTCHelper"

    fun login(userId: String) {
        ProfileManager.getInstance().login(userId, null)
        ZytLog.d(TAG, "login:$userId")
    }

    fun audioCall(context: Context, userId: String, userName: String, userImage: String?, consultId: String, callTime: String?) {
        call(context, "audio", userId, userName, consultId, callTime)
    }

    fun videoCall(context: Context, userId: String, userName: String, userImage: String?, consultId: String, callTime: String?) {
        call(context, "video", userId, userName, consultId, callTime)
    }

    private fun call(context: Context, type: String, userId: String, userName: String, consultId: String, callTime: String?) {
        ZytLog.d(TAG, "$type call to $userName($userId), consult=$consultId, time=$callTime")
        val msg = if (ProfileManager.getInstance().isLogin()) "通话服务暂不可用" else "通话服务未登录"
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
