package com.calrenor.health.treatment.pay

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.activity.HomeMainActivity
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Test support for the older app's mall, orders, membership and courses. */
object Shop {
    /** The account of stubs/server/seed-genb-shop.json, with an address and two past goods orders. */
    const val PHONE = "13900139014"

    /** The first screen with [phone] signed in through the user centre's login screen. */
    fun signedIn(phone: String = PHONE): HomeMainActivity {
        val main = GenB.home()
        GenB.signIn(GenB.loginScreen(main), phone, GenB.PASSWORD)
        return main
    }

    /** Opens the goods [name] from [main]'s mall tab and waits for its detail to show a price. */
    fun goods(main: HomeMainActivity, name: String): MallCommodityDetailActivity {
        GenB.tab(main, 2)
        row(main.findViewById<GridView>(R.id.gv_mall), name).performClick()
        val detail = Ui.next(main, MallCommodityDetailActivity::class.java)
        StandIn.await { Ui.text(detail, R.id.tv_mall_detail_present_price).isNotEmpty() }
        return detail
    }

    /** The lists and grids under [root], in layout order. */
    private fun lists(root: View): List<AdapterView<*>> = when (root) {
        is AdapterView<*> -> listOf(root)
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { lists(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** A row showing [text] of a list or grid under [root], as its adapter makes it, once the answer is in. */
    fun row(root: View, text: String): View {
        var found: View? = null
        StandIn.await {
            found = lists(root).flatMap { l -> (0 until (l.adapter?.count ?: 0)).map { l.adapter.getView(it, null, l) } }
                .firstOrNull { text in Ui.texts(it) }
            found != null
        }
        return found!!
    }

    /** Taps the view under [root] showing [text], where the nearest view around it that listens for taps takes it. */
    fun tap(root: View, text: String) {
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
        else if (v is android.view.ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        var v: View = find(root)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        Ui.pass(0)
    }

    /** Waits for the toast [text] (an answer of the server), failing with the toast shown instead. */
    fun toast(text: String) {
        runCatching { StandIn.await { ShadowToast.getTextOfLatestToast() == text } }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /** Confirms the dialog on top. */
    fun confirm() {
        (Ui.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Ui.pass(0)
    }

    /**
     * Runs the screen [from] opened for a result, lets [use] work on it, and hands its result back
     * to [from] once it has closed, as the system does.
     */
    fun <T : Activity> answer(from: Activity, type: Class<T>, use: (T) -> Unit = {}): T {
        val intent = Ui.started(from)
        assertEquals(type.name, intent.component!!.className)
        val child = Robolectric.buildActivity(type, intent).setup().get()
        use(child)
        StandIn.await { child.isFinishing }
        val s = shadowOf(child)
        shadowOf(from).receiveResult(intent, s.resultCode, s.resultIntent)
        Ui.pass(0)
        return child
    }

    /** Brings [screen] back to the front, as closing the screen above it does. */
    fun resume(screen: Activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen)
        Ui.pass(0)
    }

    /** The orders of the shop account kept by the stand-in server, oldest first, as "name:status". */
    fun orders(userId: String = "14"): List<String> = synchronized(StandIn.server.store) {
        StandIn.server.store.where("genb.orders", "userId", userId).map { "${it["className"]}:${it["statusId"]}" }
    }
}
