package com.calrenor.health.treatment.util.trtc

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.calrenor.health.treatment.util.ZytLog

/**
 * Stand-in for the background service that waits for incoming calls: it runs while started and
 * stops when the call profile signs out. No calls arrive here.
 */
class ZytCallService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ZytLog.d(TAG, "start, user=${ProfileManager.getInstance().userId}")
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        ZytLog.d(TAG, "stop")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ZytCallService"
    }
}
