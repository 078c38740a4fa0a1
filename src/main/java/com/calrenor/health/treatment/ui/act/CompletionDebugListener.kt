/*
 * Stateless listener that writes one fixed debug-level log line when playback completes;
 * ZytPlayAct registers it only for local-path playback.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object CompletionDebugListener : IAliyunVodPlayer.OnCompletionListener {
    override fun onCompletion() {
        ZytLog.d("ZytPlayAct", "setOnCompletionListener")
    }
}
