package com.calrenor.health.treatment.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.common.DataAccess
import com.calrenor.health.treatment.common.activity.BaseActivity
import com.calrenor.health.treatment.common.url.Consts
import com.calrenor.health.treatment.home.activity.HomeLoginActivity
import com.calrenor.health.treatment.home.activity.HomeMainActivity
import com.calrenor.health.treatment.utils.zytVerifyUtil
import org.robolectric.Robolectric
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Robolectric's own TabHost shadows keep tabs in a list and never show their contents; test
 * classes of the older app name these (`@Config(shadows = [RealTabHost::class, RealTabSpec::class])`)
 * so the real TabHost runs.
 */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec

/**
 * Test support for the older Java app: joins it at its first screen, HomeMainActivity, and signs
 * in through its own login screen with an account of the stand-in server (stubs/server/seed-genb.json).
 */
object GenB {
    const val PHONE = "13900139000"
    const val PASSWORD = "abc12345"

    /** The first screen on a first launch, its guide closed as a user does and its home page loaded. */
    @JvmStatic
    fun home(): HomeMainActivity {
        StandIn.server
        Consts.user = null
        DataAccess.resetCookie()
        val main = Robolectric.buildActivity(HomeMainActivity::class.java).setup().get()
        val guide = main.findViewById<ViewPager>(R.id.main_load_page)
        if (guide.visibility == View.VISIBLE) {
            guide.currentItem = guide.adapter!!.count - 1
            Ui.pass(500)
            (0 until guide.childCount).map { guide.getChildAt(it) }.first { it.hasOnClickListeners() }.performClick()
        }
        StandIn.await { main.findViewById<ViewGroup>(R.id.home_page_view_content_linear).childCount > 0 }
        return main
    }

    /** Selects a bottom tab (0 home, 1 courses, 2 mall, 3 user centre) and returns its view. */
    @JvmStatic
    fun tab(main: HomeMainActivity, index: Int): View {
        val host = main.findViewById<TabHost>(android.R.id.tabhost)
        host.currentTab = index
        Ui.pass(0)
        return host.currentView
    }

    /** Opens the login screen from the user centre, as a guest tapping the head does. */
    @JvmStatic
    fun loginScreen(main: HomeMainActivity): HomeLoginActivity {
        tab(main, 3)
        Ui.click(main, R.id.lbtn_home_center_login)
        return Ui.next(main, HomeLoginActivity::class.java)
    }

    /** Logs in on the login screen and waits until it has closed with the user signed in. */
    @JvmStatic
    @JvmOverloads
    fun signIn(login: HomeLoginActivity, phone: String = PHONE, password: String = PASSWORD) {
        Ui.type(login, R.id.et_home_loginname, phone)
        Ui.type(login, R.id.et_home_password, password)
        Ui.click(login, R.id.btn_home_login)
        StandIn.await { login.isFinishing && BaseActivity.isLogin() }
    }

    /**
     * The first screen with the seeded account signed in through the user centre's login screen,
     * back on the home tab (selecting the user centre again shows the user).
     */
    @JvmStatic
    fun signedIn(): HomeMainActivity {
        val main = home()
        signIn(loginScreen(main))
        tab(main, 0)
        return main
    }

    /** The code on the picture captcha the screen drew last (as a user reads it off the picture). */
    @JvmStatic
    fun picture(): String = zytVerifyUtil.getInstance(zytVerifyUtil.TYPE.CHARS).code

    /**
     * The SMS code the stand-in issued last: for [phone] when the request named it in plain text,
     * else for the last RSA-encrypted request (login, register and reset codes).
     */
    @JvmStatic
    @JvmOverloads
    fun sms(phone: String? = null): String {
        var code: Any? = null
        StandIn.await {
            code = synchronized(StandIn.server.store) {
                StandIn.server.store.list("genb.smsCodes").lastOrNull { c ->
                    if (phone == null) c.containsKey("signParam") else phone == c["phone"]
                }?.get("_code")
            }
            code != null
        }
        return code as String
    }

    /** The visible texts of a screen. */
    @JvmStatic
    fun texts(a: Activity): List<String> = Ui.texts(a.window.decorView)

    /** Waits until the screen shows all the texts (after an answer of the server). */
    @JvmStatic
    fun showing(a: Activity, vararg text: String) = StandIn.await { texts(a).containsAll(text.toList()) }

    /**
     * Taps what shows [text] as a finger does: the nearest clickable view holding it (list rows
     * and buttons whose label is a child).
     */
    @JvmStatic
    fun press(a: Activity, text: String) {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(a.window.decorView) ?: error("no \"$text\" on ${a.javaClass.simpleName}: ${texts(a)}")
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        Ui.pass(0)
    }

    /** Waits for [screen] to close (after an answer of the server). */
    @JvmStatic
    fun closed(screen: Activity) = StandIn.await { screen.isFinishing }
}
