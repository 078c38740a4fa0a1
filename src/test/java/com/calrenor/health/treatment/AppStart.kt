package com.calrenor.health.treatment

import android.view.View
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
        return enter(Ui.next(start, ZytGuideAct::class.java))
    }

    /** Forgets what earlier tests in the sandbox stored: the app's settings and the logged-in user. */
    @JvmStatic
    fun freshInstall() {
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
