/*
 * Stateless listener that writes one fixed error-level log line when the player reports it
 * stopped, used for credential-based playback.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object StoppedLogListener : IAliyunVodPlayer.OnStoppedListener {
    override fun onStopped() {
        ZytLog.e("ZytPlayAct", "setOnCompletionListener")
    }
}
