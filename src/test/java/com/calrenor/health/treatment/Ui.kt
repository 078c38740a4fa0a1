package com.calrenor.health.treatment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Test support: plays the host and the user on the screens the apps open. */
object Ui {

    /** Launches the manifest's launcher activity, as the host does. */
    @JvmStatic
    fun launch(): Activity {
        StandIn.server
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(app, info.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
    }

    /**
     * Lets [ms] of clock time pass on the main looper, a second at a time, with real time for HTTP. Meanwhile
     * frames keep to the clock: left to itself, Robolectric moves the clock on by a frame's time for each frame,
     * so a running animation (a banner turning its page) would make timers due meanwhile fire late. A test that
     * times the app's own clock keeps frames to it throughout with `ShadowChoreographer.setPaused(true)`.
     */
    @JvmStatic
    fun pass(ms: Long) {
        var left = ms
        val pause = left > 0 && !ShadowChoreographer.isPaused()
        if (pause) ShadowChoreographer.setPaused(true)
        try {
            while (left > 0) {
                val step = minOf(left, 1000L)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
                Thread.sleep(20)
                left -= step
            }
        } finally {
            if (pause) {
                ShadowChoreographer.setPaused(false)
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()) // the frame asked for last
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The intent [from] started next, waiting up to [ms] of clock time for it. */
    @JvmStatic
    @JvmOverloads
    fun started(from: Activity, ms: Long = 10_000): Intent {
        val end = System.currentTimeMillis() + 20_000
        var waited = 0L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(from).nextStartedActivity?.let { return it }
            check(waited < ms || System.currentTimeMillis() < end) { "${from.javaClass.simpleName} started nothing" }
            if (waited < ms) { pass(200); waited += 200 } else Thread.sleep(20)
        }
    }

    /** The screen [from] opened next, created and resumed. */
    @JvmStatic
    @JvmOverloads
    fun <T : Activity> next(from: Activity, type: Class<T>, ms: Long = 10_000): T {
        val intent = started(from, ms)
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @JvmStatic
    fun click(activity: Activity, id: Int) {
        val v = activity.findViewById<View>(id)!!
        check(v.isShown && v.width > 0 && v.height > 0 && inSight(v)) { "${activity.resources.getResourceEntryName(id)} is not on screen with a size" }
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Laid out within the window, or inside a parent that scrolls or swipes it there, as a finger needs. */
    private fun inSight(v: View): Boolean {
        val at = IntArray(2)
        v.getLocationInWindow(at)
        if (at[0] < v.rootView.width && at[1] < v.rootView.height) return true
        var p = v.parent
        while (p is View) {
            if (p is ScrollView || p is NestedScrollView || p is AbsListView || p is RecyclerView || p is ViewPager) return true
            p = p.parent
        }
        return false
    }

    @JvmStatic
    fun type(activity: Activity, id: Int, value: String) {
        activity.findViewById<EditText>(id)!!.setText(value)
    }

    @JvmStatic
    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id)!!.text.toString()

    /** The texts of the visible views under [view], in layout order. */
    @JvmStatic
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** The dialog on top, if one is showing. */
    @JvmStatic
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the visible view under [root] whose text is [text]; false when there is none. */
    @JvmStatic
    fun tap(root: View, text: String): Boolean {
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val v = find(root) ?: return false
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }
}
