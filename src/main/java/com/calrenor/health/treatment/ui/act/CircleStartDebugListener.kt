/*
 * Stateless listener object that writes one fixed debug-level log line under the ZytPlayAct tag
 * whenever the player reports a circle start.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object CircleStartDebugListener : IAliyunVodPlayer.OnCircleStartListener {
    override fun onCircleStart() {
        ZytLog.d("ZytPlayAct", "setOnCompletionListener")
    }
}
