package com.calrenor.health.treatment.learn

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytLoginPwdAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Test support for the learning jobs: the main tabs, a fresh account signed in through the login screens, purchases. */
object Learn {
    private var phones = 0

    fun toMain(): ZytMainAct {
        // an earlier test of this JVM may have read the server setting before the stand-in started
        com.calrenor.health.treatment.core.ZytConfig.APP_HOST = StandIn.server.baseUrl()
        // a fresh start: the user cached in memory by an earlier test is gone with its process
        ZytUserHelper::class.java.getDeclaredField("user").apply { isAccessible = true }.set(ZytUserHelper, null)
        return Robolectric.buildActivity(ZytMainAct::class.java).setup().get()
    }

    /** Lets clock time pass (HTTP answers, layout passes) until [done] holds. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Ui.pass(50)
        }
    }

    /** Taps the main screen's tab [pos] (0 home, 1 encyclopedia, 2 experts, 3 mall, 4 me). */
    fun tab(main: ZytMainAct, pos: Int) {
        main.findViewById<TabLayout>(R.id.id_main_view_tab_layout).getTabAt(pos)!!.select()
        Ui.pass(100)
    }

    fun <T : Fragment> frag(main: ZytMainAct, type: Class<T>): T =
        type.cast(main.supportFragmentManager.fragments.first { type.isInstance(it) })

    /** The items a list shows, as its adapter holds them. */
    fun items(rv: RecyclerView): List<Any> = when (val a = rv.adapter) {
        is BaseQuickAdapter<*, *> -> a.data.filterNotNull()
        else -> a!!.javaClass.superclass.getDeclaredField("dataList").let { it.isAccessible = true; (it.get(a) as List<*>).filterNotNull() }
    }

    /** The row of a list that shows [text]. */
    fun row(rv: android.view.ViewGroup, text: String): android.view.View? =
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { Ui.texts(it).contains(text) }

    /** The screen the app opened from its application context (ZytCollectUtil's login wall). */
    fun <T : Activity> nextFromApp(type: Class<T>): T {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        var intent: android.content.Intent? = null
        StandIn.await { intent = org.robolectric.Shadows.shadowOf(app).nextStartedActivity; intent != null }
        check(intent!!.component!!.className == type.name) { intent.toString() }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun field(item: Any, name: String): String? =
        runCatching { item.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(item) as String? }.getOrNull()

    /** Signs a fresh account in on the login screen the app opened, as a user types it. */
    fun signIn(login: Activity) {
        val phone = "139%08d".format(++phones + (System.nanoTime() % 1000) * 1000)
        register(phone, "abc12345")
        var act = login
        if (act is ZytLoginCodeAct) {
            Ui.click(act, R.id.id_change_login_pwd)
            act = Ui.next(act, ZytLoginPwdAct::class.java)
        }
        Ui.type(act, R.id.id_pwd_login_phone, phone)
        val id = act.javaClass.getDeclaredField("mCaptchaId").apply { isAccessible = true }
        var code: Any? = null
        StandIn.await { code = issued("captchas", "captchaId", id.get(act) as String)?.get("_code"); code != null }
        Ui.type(act, R.id.et_pic_verify, code as String)
        Ui.type(act, R.id.id_pwd_login_edit, "abc12345")
        Ui.click(act, R.id.btn_check)
        Ui.click(act, R.id.id_login_pwd)
        StandIn.await { act.isFinishing && ZytUserHelper.isLogin() }
    }

    /** Signs in from the Me tab's picture, the way a user starts there. */
    fun signInFromMe(main: ZytMainAct) {
        tab(main, 4)
        main.findViewById<android.view.View>(R.id.id_own_frag_pic).performClick()
        signIn(Ui.next(main, ZytLoginCodeAct::class.java))
        tab(main, 0)
    }

    /** The signed-in user's order of [type] for [id], paid as the payment provider would confirm it. */
    fun bought(type: String, id: String) {
        synchronized(StandIn.server.store) {
            StandIn.server.store.list("orders").add(
                mutableMapOf<String, Any>("userId" to ZytUserHelper.getUser()!!.userId!!, "type" to type, "objectid" to id, "status" to "1")
            )
        }
    }

    private fun issued(kind: String, vararg pairs: String): Map<String, Any>? =
        if (pairs.any { it.isEmpty() }) null else synchronized(StandIn.server.store) { StandIn.server.store.where(kind, *pairs).lastOrNull() }

    private fun register(phone: String, password: String) {
        post("users/newUser!sendCode0321.do", "phone" to phone, "type" to "0")
        var code: Any? = null
        StandIn.await { code = issued("smsCodes", "phone", phone, "type", "0")?.get("_code"); code != null }
        post("v2/userLogin!phoneRegister.do", "phone" to phone, "password" to password, "code" to code as String)
    }

    private fun post(path: String, vararg params: Pair<String, String>) {
        val c = URL(StandIn.server.baseUrl() + "HealthTreatment/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(params.joinToString("&") { p -> p.first + "=" + URLEncoder.encode(p.second, "UTF-8") }.toByteArray()) }
        val reply = c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        check(reply.contains("\"status\":\"0\"")) { reply }
    }
}
