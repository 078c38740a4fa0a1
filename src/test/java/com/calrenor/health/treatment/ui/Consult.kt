package com.calrenor.health.treatment.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytGuideAct
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.frag.ZytOnlineAnswerFrag
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test support for the consultation jobs: the ask-experts tab, lists, pop-ups and the login wall. */
object Consult {

    /**
     * From the launcher to the main tabs. The app keeps its settings and user in objects that outlive
     * a test in the same sandbox, so only the first launch shows consent and guide (AppStart's path).
     */
    fun toMain(): ZytMainAct {
        if (ZytUserHelper.isLogin()) ZytUserHelper.logout()
        val start = Ui.launch()
        if (Ui.dialog() != null) check(Ui.tap(Ui.dialog()!!.window!!.decorView, "同意"))
        val next = Ui.started(start, 30_000)
        if (next.component!!.className == ZytMainAct::class.java.name) return Robolectric.buildActivity(ZytMainAct::class.java, next).setup().get()
        return AppStart.enter(Robolectric.buildActivity(ZytGuideAct::class.java, next).setup().get())
    }

    /** The main screen on its ask-experts tab, with the expert categories and the first experts shown. */
    fun askTab(): ZytMainAct {
        val main = toMain()
        AppStart.tabs(main).getTabAt(2)!!.select()
        Ui.pass(0)
        StandIn.await { items<Any>(rv(frag(main), R.id.rv_experts_list)).isNotEmpty() }
        StandIn.await { items<Any>(rv(frag(main), R.id.rv_experts_classify)).isNotEmpty() }
        return main
    }

    fun frag(main: ZytMainAct): View =
        main.supportFragmentManager.fragments.first { it is ZytOnlineAnswerFrag }.requireView()

    fun rv(root: View, id: Int): RecyclerView = root.findViewById(id)!!

    fun rv(act: Activity, id: Int): RecyclerView = act.findViewById(id)!!

    @Suppress("UNCHECKED_CAST")
    fun <T> items(rv: RecyclerView): List<T> = (rv.adapter as BaseQuickAdapter<T, *>).data

    /** The row of item [i], scrolled into view and bound. */
    fun row(rv: RecyclerView, i: Int): View {
        rv.scrollToPosition(i)
        Ui.pass(0)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Waits for the HTTP answers until [actual] gives [expected], then asserts it. */
    fun <T> awaitEq(expected: T, actual: () -> T) {
        runCatching { StandIn.await(5_000) { actual() == expected } }
        assertEquals(expected, actual())
    }

    /** Touches the text [text] under [root]: the click goes to the nearest clickable view holding it. */
    fun touch(root: View, text: String) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        runCatching { StandIn.await { find(root) != null } } // what an answer fills in may still be on its way
        var v: View = find(root) ?: throw AssertionError("no \"$text\" shown")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        Ui.pass(0)
    }

    /** The content of the pop-up window shown last. */
    fun popup(): View {
        StandIn.await { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true } // some open once their list has come
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    /** Signs in on the login screen [from] opened, with a new account for [phone]. */
    fun login(from: Activity, phone: String) {
        Accounts.register(phone, "abc12345")
        Accounts.signIn(Ui.next(from, ZytLoginCodeAct::class.java), phone, "abc12345")
    }
}
