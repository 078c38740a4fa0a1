package com.calrenor.health.treatment

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.calrenor.health.treatment.core.ZytConfig
import server.StandInServer

/**
 * Test support: starts the stand-in server once per sandbox on a free localhost port and points
 * the apps' server settings at it, before any app class reads them.
 */
object StandIn {
    @JvmStatic
    val server: StandInServer by lazy {
        StandInServer.start(0).also {
            System.setProperty("zyt.app.host", it.baseUrl())
            System.setProperty("stub.genb.url", it.baseUrl())
            System.setProperty("stub.gena.url", it.baseUrl())
            // a test that ran first may have loaded the settings before the server started
            ZytConfig.APP_HOST = it.baseUrl()
        }
    }

    /** Runs the main looper (where HTTP callbacks are delivered) until [done] holds. */
    @JvmStatic
    @JvmOverloads
    fun await(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }
}
