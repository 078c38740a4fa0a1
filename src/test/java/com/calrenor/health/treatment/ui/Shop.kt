package com.calrenor.health.treatment.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Test support for the mall, orders and VIP: rows of lists, the stand-in's orders, earlier requests. */
object Shop {
    const val PASSWORD = "abc12345"
    const val WECHAT_MISSING = "设备不支持微信支付，请检查是否安装微信App!"

    /** The row of [list] that shows [text], once laid out. */
    fun row(list: RecyclerView, text: String): View {
        Ui.pass(100)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in Ui.texts(it) }
    }

    /**
     * The screen [from] opened, laid out while the stand-in holds its answers back: on a device the
     * first frame (which adds pager pages) comes before the network's answer.
     */
    fun <T : Activity> nextBeforeAnswers(from: Activity, type: Class<T>): T = synchronized(StandIn.server.store) {
        Ui.next(from, type).also { Ui.pass(100) }
    }

    fun userId(): String = ZytUserHelper.getUser()!!.userId!!

    /** The stand-in server's orders of the account with [phone], oldest first. */
    fun orders(phone: String): List<Map<String, Any>> = synchronized(StandIn.server.store) {
        val user = StandIn.server.store.find("users", "phoneNumber", phone)!!
        StandIn.server.store.where("orders", "userId", user["userId"].toString()).map { HashMap(it) }
    }

    /** A request made to the stand-in outside this test's screens (what other screens did earlier). */
    fun post(path: String, vararg params: Pair<String, String>): String {
        val c = URL(StandIn.server.baseUrl() + "HealthTreatment/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { out -> out.write(params.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        val reply = c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        check(reply.contains("\"status\":\"0\"")) { reply }
        return reply
    }
}
