/*
 * Stateless listener that logs one fixed error-level line on a player error, ignoring the code,
 * extra value and message it receives.
 */
package com.calrenor.health.treatment.ui.act

import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.calrenor.health.treatment.util.ZytLog

object ErrorLogListener : IAliyunVodPlayer.OnErrorListener {
    override fun onError(code: Int, extra: Int, msg: String?) {
        ZytLog.e("ZytPlayAct", "setOnErrorListener")
    }
}
