package com.calrenor.health.treatment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.OutputStream
import java.io.PrintStream

/**
 * The start command's host (README, "Start"); not a test, so its name is outside surefire's patterns.
 * Starts the stand-in server, launches the manifest's launcher (the Application first), or the screen
 * -Dstart names (an older app's first screen, e.g. .home.activity.HomeMainActivity), follows every
 * screen the app opens and runs the clock a second at a time, printing each screen's activity and
 * visible texts, dialogs too, whenever they change. The user's taps come from -Dtaps, in order: a text
 * on the screen, #name for a view id (on a ViewPager: the page in view), or >#name to swipe that
 * ViewPager on to its next page; a tap that no view takes is tried again each second.
 * The run ends once the taps are used and the screen stayed the same for -Dquiet seconds (default 5),
 * or after -Dseconds of clock time (default 60).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class]) // the older app's TabHost shows its tabs
class StartApp {
    private val out = System.out

    @Test
    fun run() {
        val start = System.getProperty("start", "").removePrefix(".")
        val taps = ArrayDeque(System.getProperty("taps", if (start.isEmpty()) "同意,#id_guide_pic" else "").split(',').map { it.trim() }.filter { it.isNotEmpty() })
        val quietMax = Integer.getInteger("quiet", 5)
        val secondsMax = Integer.getInteger("seconds", 60)
        out.println("stand-in server at ${StandIn.server.baseUrl()}")
        // the app's own logging stays out of the way
        System.setOut(PrintStream(OutputStream.nullOutputStream(), true))
        try {
            var act = if (start.isEmpty()) Ui.launch() else RuntimeEnvironment.getApplication().let { app ->
                val cls = if (start.startsWith(app.packageName + ".")) start else app.packageName + "." + start
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, Intent().setClassName(app, cls)).setup().get()
            }
            var shown = ""
            var quiet = 0
            var seconds = 0
            while (seconds < secondsMax && (taps.isNotEmpty() || quiet < quietMax)) {
                val started = shadowOf(act).nextStartedActivity
                if (started != null) {
                    val cls = started.component?.className
                    if (cls == null || runCatching { Class.forName(cls) }.isFailure) {
                        out.println("-> ${started.action} ${started.dataString ?: ""}")
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        act = Robolectric.buildActivity(Class.forName(cls) as Class<Activity>, started).setup().get()
                    }
                    continue
                }
                val dialog = Ui.dialog()
                val screen = dialog?.window?.decorView ?: act.window.decorView
                val now = act.javaClass.simpleName + (if (dialog != null) " [dialog]" else "") + ": " + seen(screen).joinToString(" | ").ifEmpty { "(no text)" }
                if (now != shown) {
                    out.println("== $now")
                    shown = now
                    quiet = 0
                }
                val tap = taps.firstOrNull()
                if (tap != null && tap(screen, tap)) {
                    out.println("-- tap $tap")
                    taps.removeFirst()
                    quiet = 0
                    continue
                }
                Ui.pass(1000)
                seconds++
                quiet++
            }
            out.println("== end on ${act.javaClass.simpleName}" + if (taps.isEmpty()) "" else ", taps not made: ${taps.joinToString(",")}")
        } finally {
            System.setOut(out)
        }
    }

    /** The texts the user sees under [root]: visible and on the screen. */
    private fun seen(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect())) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Taps the view the user sees with the text, or with the id for "#name"; true when a listener took it. */
    private fun tap(root: View, tap: String): Boolean {
        val swipe = tap.startsWith(">#")
        val name = tap.removePrefix(">")
        val id = if (name.startsWith("#")) root.resources.getIdentifier(name.substring(1), "id", root.context.packageName) else 0
        fun find(v: View): View? {
            if (v.visibility != View.VISIBLE || !v.getGlobalVisibleRect(Rect())) return null
            if (if (id != 0) v.id == id else v is TextView && v.text.toString() == tap) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        val found = find(root)
        val taken = when {
            swipe -> (found as? ViewPager)?.takeIf { it.currentItem + 1 < (it.adapter?.count ?: 0) }?.let { it.setCurrentItem(it.currentItem + 1, false); true } ?: false
            found is ViewPager -> (0 until found.childCount).map { found.getChildAt(it) }.firstOrNull { it.left == found.scrollX }?.performClick() ?: false
            else -> found?.performClick() ?: false
        }
        Ui.pass(0)
        return taken
    }
}
