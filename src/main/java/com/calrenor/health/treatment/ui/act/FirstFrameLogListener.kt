/*
 * Stateless listener that writes one fixed error-level log line when the player reports its first
 * frame, registered for credential-based playback.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object FirstFrameLogListener : IAliyunVodPlayer.OnFirstFrameStartListener {
    override fun onFirstFrameStart() {
        ZytLog.e("ZytPlayAct", "setOnCompletionListener")
    }
}
