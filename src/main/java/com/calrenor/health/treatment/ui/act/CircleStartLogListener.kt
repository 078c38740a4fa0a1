/*
 * Stateless listener object that writes one fixed error-level log line under the ZytPlayAct tag
 * whenever the player reports a circle start.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object CircleStartLogListener : IAliyunVodPlayer.OnCircleStartListener {
    override fun onCircleStart() {
        ZytLog.e("ZytPlayAct", "setOnCompletionListener")
    }
}
