package com.calrenor.health.treatment

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytGuideAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.ZytSp
import com.google.android.material.tabs.TabLayout

/** Test support: the program's start, as a user goes through it, up to the main tabs. */
object AppStart {

    /**
     * A first launch: agrees to the privacy policy, sits through the splash, enters from the guide's last page.
     * Starts from a fresh install: an earlier test in the same sandbox may have left settings in ZytSp and a user.
     */
    @JvmStatic
    fun toMain(): ZytMainAct {
        freshInstall()
        val start = Ui.launch()
        check(Ui.tap(Ui.dialog()!!.window!!.decorView, "同意")) { "no privacy dialog" }
        countdown(start)
        return enter(Ui.next(start, ZytGuideAct::class.java))
    }

    /**
     * Lets clock time pass until the splash shows its countdown, which it does 1.5 s after its start picture
     * came; bounded by real time, as the first requests of a run may take a while.
     */
    @JvmStatic
    fun countdown(start: Activity): TextView {
        val label = start.findViewById<TextView>(R.id.id_timing_tv)
        val end = System.currentTimeMillis() + 20_000
        while (label.visibility != View.VISIBLE) {
            check(System.currentTimeMillis() < end) { "no countdown on the splash" }
            Ui.pass(100)
        }
        return label
    }

    /** Forgets what earlier tests in the sandbox stored: the app's settings and the logged-in user. */
    @JvmStatic
    fun freshInstall() {
        StandIn.server // before ZytUserHelper and ZytSp lead to ZytConfig
        if (ZytUserHelper.isLogin()) ZytUserHelper.logout()
        ZytSp.clear()
    }

    /** Swipes the guide to its last page and taps its picture; the main screen with its five tabs. */
    @JvmStatic
    fun enter(guide: ZytGuideAct): ZytMainAct {
        val pager = guide.findViewById<ZytPagerView>(R.id.id_guide_pager_view).getmBannerPager()!!
        pager.scrollToPosition(2)
        Ui.pass(0)
        pager.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.id_guide_pic).performClick()
        val main = Ui.next(guide, ZytMainAct::class.java)
        check(tabs(main).tabCount == 5) { "main screen without its five tabs" }
        return main
    }

    /** The main screen's tab bar. */
    @JvmStatic
    fun tabs(main: ZytMainAct): TabLayout = main.findViewById(R.id.id_main_view_tab_layout)
}
