/*
 * Robolectric tests that drive the launcher through its start paths against StandIn.server. Each
 * test sets the stored flags (through AppStart.freshInstall or relaunch) and, where needed, the
 * server's data. It then moves the clock with Ui.pass or StandIn.await and checks the screens
 * started, dialogs, toasts, downloads and ZytSp counters. Server edits register a restore closure
 * in undo, which runs after each test under the store's lock. exitStatus intercepts System.exit so
 * a decline can be tested without ending the JVM.
 */
package com.calrenor.health.treatment

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calrenor.health.treatment.ui.act.ZytCourseDetailAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytPrivacyPolicyAct
import com.calrenor.health.treatment.ui.act.ZytUserAgreementAct
import com.calrenor.health.treatment.util.ZAppUpdate
import com.calrenor.health.treatment.util.ZytSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.security.Permission

/** The start: consent, update check, splash, guide or straight to the main tabs. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * These are getters rather than stored values, so each use reads the current application and
     * store.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = StandIn.server.store
    /**
     * JUnit creates a new instance for each test, so this list holds only the current test's
     * restorers.
     */
    private val undo = ArrayList<() -> Unit>()

    /**
     * This takes the same lock as the edits, so server threads never read half-restored data.
     */
    @After
    fun restoreServer() = synchronized(store) { undo.forEach { it() } }

    /** A later launch: the policy was accepted and the app has started before. */
    private fun relaunch(): Activity {
        // freshInstall wipes earlier state. The two flags set to 1 then make the launch skip
        // consent and the guide, and start_times should reach 2 afterwards.
        AppStart.freshInstall()
        ZytSp.put("privacy_policy", 1)
        ZytSp.put("start_times", 1)
        return Ui.launch()
    }

    /** The server offers version 4.3.0 at the update level; storage was granted on an earlier run. */
    @Suppress("UNCHECKED_CAST")
    private fun offer(level: String): Activity {
        synchronized(store) {
            // The old entries are copied before the edits, and the undo closure writes them back
            // after the test.
            val version = store.value("version") as MutableMap<String, Any?>
            val saved = LinkedHashMap(version)
            undo.add { version.putAll(saved) }
            version["version"] = "4.3.0"
            version["updateLevel"] = level
            version["downloadUrl"] = StandIn.server.baseUrl() + "files/apk/health-4.3.0.apk"
        }
        // Granted before launch, so the app finds storage already allowed, as after an earlier
        // run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return relaunch()
    }

    @Test
    fun firstLaunchAgreesThenGuideLeadsToTheFiveTabs() {
        val tabs = AppStart.tabs(AppStart.toMain())
        assertEquals(listOf("首页", "健康百科", "问专家", "商城", "我的"),
                (0 until tabs.tabCount).map { Ui.texts(tabs.getTabAt(it)!!.customView!!)[0] })
        // The default of 0 means a key the app never wrote fails here rather than passing.
        assertEquals(1, ZytSp["privacy_policy", 0])
        assertEquals(1, ZytSp["start_times", 0])
    }

    @Test
    fun consentLinksOpenTheirAssetPagesAndDecliningLeavesTheApp() {
        AppStart.freshInstall()
        val start = Ui.launch()
        val dialog = Ui.dialog()!!
        val content = dialog.findViewById<TextView>(R.id.id_privacy_policy_dialog_content)
        val text = content.text as Spanned
        for ((link, page, asset) in listOf(Triple("《用户协议》", ZytUserAgreementAct::class.java, "user_agreement.html"),
                Triple("《隐私政策》", ZytPrivacyPolicyAct::class.java, "privacy_policy.html"))) {
            // single requires exactly one span covering each link text; no span or two matching
            // spans throws.
            text.getSpans(0, text.length, ClickableSpan::class.java)
                    .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == link }.onClick(content)
            val web = Ui.next(start, page).findViewById<WebView>(R.id.id_privacy_policy_wv)
            // The URL must match the app's string exactly, including the four slashes.
            assertEquals("file:////android_asset/$asset", shadowOf(web).lastLoadedUrl)
            // The asset must contain the link text without its brackets.
            assertTrue(app.assets.open(asset).reader().readText().contains(link.trim('《', '》')))
        }
        // Opening both linked pages leaves the consent dialog up.
        assertTrue(dialog.isShowing)
        // Declining calls System.exit(0); exitStatus blocks it and returns 0, while null would
        // mean no exit was asked for.
        assertEquals(0, exitStatus { Ui.tap(dialog.window!!.decorView, "不同意") })
        assertTrue(start.isFinishing)
        assertFalse(dialog.isShowing)
        assertEquals(0, ZytSp["privacy_policy", 0])
    }

    @Test
    fun optionalUpdateAsksAndLaterDownloadsNothing() {
        // Level "1" is the optional update, which asks first.
        offer("1")
        // The dialog only appears after the version reply arrives over HTTP, so this waits on real
        // time rather than a fixed pass.
        StandIn.await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(Ui.texts(ask.window!!.decorView).contains("发现新版本 4.3.0"))
        assertTrue(Ui.tap(ask.window!!.decorView, "以后再说"))
        // Three seconds give a dismissed dialog time to start a download if it wrongly did.
        Ui.pass(3000)
        assertFalse(ask.isShowing)
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun forcedUpdateDownloadsAtOnceShowsProgressAndInstalls() {
        // Level "2" forces the update, so the download starts with no dialog.
        val start = offer("2")
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        StandIn.await { manager.requestCount == 1 }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // ZAppUpdate.mApkId is the id the app got when it queued its download.
        val request = shadowOf(manager.getRequest(ZAppUpdate.mApkId))
        assertEquals(StandIn.server.baseUrl() + "files/apk/health-4.3.0.apk", request.uri.toString())
        request.status = DownloadManager.STATUS_RUNNING
        request.totalSize = 200
        // 50 of 200 bytes is 50 × 100 / 200 = 25, so after a second of clock time the label reads
        // 25%.
        request.bytesSoFar = 50
        Ui.pass(1000)
        assertEquals("已下载：25%", Ui.text(start, R.id.id_download_progress))
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Marking the request successful before the broadcast lets the app's completion handler
        // see a finished file, clear isUpdating and start the install.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        StandIn.await { !ZAppUpdate.isUpdating }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun laterLaunchCountsDownStraightToTheMainTabs() {
        ShadowChoreographer.setPaused(true) // frames keep to the clock, so only the countdown's own seconds pass
        val start = relaunch()
        val label = AppStart.countdown(start)
        // The countdown starts at 5. Four seconds later it reads 1, and nothing has been started
        // yet.
        assertEquals("跳过5", label.text.toString())
        Ui.pass(4000)
        assertEquals("跳过1", label.text.toString())
        assertNull(shadowOf(start).peekNextStartedActivity())
        ShadowChoreographer.setPaused(false) // the last tick's frame lets its message through, as on a device
        // The main screen must start within one more second of clock time.
        assertEquals(5, AppStart.tabs(Ui.next(start, ZytMainAct::class.java, 1000)).tabCount)
        assertEquals(2, ZytSp["start_times", 0])
    }

    @Test
    fun skippingLeavesTheSplashOnce() {
        val start = relaunch()
        // Tapping the countdown label skips, and a wait of 0 ms requires the main screen to have
        // started already.
        AppStart.countdown(start).performClick()
        Ui.next(start, ZytMainAct::class.java, 0)
        // Seven seconds outlast the five-second countdown, so a second start here would show the
        // countdown still running after the skip.
        Ui.pass(7000)
        assertNull(shadowOf(start).nextStartedActivity)
        assertEquals(2, ZytSp["start_times", 0])
    }

    @Test
    fun tappingThePictureFollowsItsLinkOverTheMainTabs() {
        val start = relaunch()
        AppStart.countdown(start)
        // The seeded start picture links to course c101. The splash starts the course page first
        // and the main screen right after.
        Ui.click(start, R.id.id_start_iv)
        val link = Ui.started(start, 0)
        assertEquals(ZytCourseDetailAct::class.java.name, link.component!!.className)
        assertEquals("c101", link.getStringExtra("course_id"))
        assertEquals(ZytMainAct::class.java.name, Ui.started(start, 0).component!!.className)
    }

    @Test
    fun withoutStartPictureTheEmptyReplyIsToldAndTheAppMovesOn() {
        synchronized(store) {
            val pages = store.list("startPages")
            val saved = ArrayList(pages)
            undo.add { pages.addAll(saved) }
            // An empty startPages list makes the server's start-picture reply empty; undo puts the
            // saved entries back.
            pages.clear()
        }
        val start = relaunch()
        Ui.next(start, ZytMainAct::class.java)
        assertEquals("请求返回为空", ShadowToast.getTextOfLatestToast())
        // Without a picture the countdown is never shown, yet the app still moves on to the main
        // screen.
        assertEquals(View.GONE, start.findViewById<View>(R.id.id_timing_tv).visibility)
    }

    /**
     * Extends SecurityException so checkExit can throw it, carrying the requested status out of
     * block.
     */
    private class Exit(val status: Int) : SecurityException()

    /** Runs [block] and stops the System.exit it calls; the status asked for, or null. */
    @Suppress("DEPRECATION")
    private fun exitStatus(block: () -> Unit): Int? {
        val old = System.getSecurityManager()
        /**
         * Both checkPermission overrides allow everything, so only exit is stopped; checkExit
         * throws Exit, which unwinds out of block.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
            return null
        } catch (e: Exit) {
            return e.status
        } finally {
            // Restored in finally, so later code runs under the previous manager even when block
            // throws something else.
            System.setSecurityManager(old)
        }
    }
}
