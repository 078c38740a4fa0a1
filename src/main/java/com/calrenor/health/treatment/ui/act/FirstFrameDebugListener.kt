/*
 * Stateless listener that writes one fixed debug-level log line when the player reports its first
 * frame, registered for local-path playback.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object FirstFrameDebugListener : IAliyunVodPlayer.OnFirstFrameStartListener {
    override fun onFirstFrameStart() {
        ZytLog.d("ZytPlayAct", "setOnCompletionListener")
    }
}
