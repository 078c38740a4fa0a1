/*
 * Stateless listener that writes one fixed debug-level log line when the player reports it
 * stopped, used for local-path playback.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object StoppedDebugListener : IAliyunVodPlayer.OnStoppedListener {
    override fun onStopped() {
        ZytLog.d("ZytPlayAct", "setOnCompletionListener")
    }
}
