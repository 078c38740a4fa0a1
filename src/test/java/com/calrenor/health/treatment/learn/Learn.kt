package com.calrenor.health.treatment.learn

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.chad.library.adapter.base.BaseQuickAdapter
import org.robolectric.Robolectric

/** Test support for the learning jobs: the main tabs, a fresh account signed in through the login screens, purchases. */
object Learn {
    private var phones = 0

    fun toMain(): ZytMainAct = AppStart.toMain()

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
        AppStart.tabs(main).getTabAt(pos)!!.select()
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

    /** [from] opened the share screen with the stand-in's page for [page] ("type/id.html"). */
    fun shares(from: Activity, page: String) {
        val info = Ui.started(from).getSerializableExtra("share_info") as com.calrenor.health.treatment.entity.ZytShare
        org.junit.Assert.assertEquals(StandIn.server.baseUrl() + "files/share/" + page, info.url)
    }

    /** What [owner] holds in its field [name]. */
    fun held(owner: Any, name: String): Any? =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    fun field(item: Any, name: String): String? = runCatching { held(item, name) as String? }.getOrNull()

    /** Signs a fresh account in on the login screen the app opened, as a user types it. */
    fun signIn(login: Activity) {
        val phone = "139%08d".format(++phones + (System.nanoTime() % 1000) * 1000)
        Accounts.register(phone, "abc12345")
        Accounts.signIn(login, phone, "abc12345")
    }

    /** Signs in from the Me tab's picture, the way a user starts there. */
    fun signInFromMe(main: ZytMainAct) {
        tab(main, 4)
        main.findViewById<android.view.View>(R.id.id_own_frag_pic).performClick()
        signIn(Ui.next(main, ZytLoginCodeAct::class.java))
        tab(main, 0)
    }

    /** The signed-in user's order of [type] for [id], paid as the payment provider would confirm it. */
    fun bought(type: String, id: String, vararg more: Pair<String, String>) {
        val order = mutableMapOf<String, Any>("userId" to ZytUserHelper.getUser()!!.userId!!, "type" to type, "objectid" to id, "status" to "1")
        order.putAll(more)
        synchronized(StandIn.server.store) { StandIn.server.store.list("orders").add(order) }
    }
}
