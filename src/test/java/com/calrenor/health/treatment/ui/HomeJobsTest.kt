/*
 * Walks the app from AppStart.toMain() through the home feed, search, app links, push, QR scan,
 * play history, messages, customer service, share and web screens under Robolectric. Each test
 * asserts on the texts shown and on the intents each tap starts. Data comes from the StandIn
 * server, whose store is also read back to check writes such as deleted play records. The private
 * helpers at the end find fragments, home-section rows and banner pages, and compare started
 * intents by class name and string extras. They also build JPush open intents, render QR frames,
 * and post play records straight to the server. The Before hook grants camera and storage
 * permissions, so every test starts with them already held.
 */
package com.calrenor.health.treatment.ui

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.jpush.android.api.JPushInterface
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytConst
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytShare
import com.calrenor.health.treatment.ui.act.*
import com.calrenor.health.treatment.ui.frag.ZytHomeFrag
import com.calrenor.health.treatment.ui.frag.ZytOwnFrag
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.qrcode.ZytScanerAct
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mylhyl.zxing.scanner.ScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The Kotlin app's home, search, links, scan, push, history, messages, service, share and web jobs. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @Before
    fun grantPermissions() {
        // the device has answered the camera and storage questions before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun homeFeedFillsEverySectionAndEachEntryOpensItsScreen() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        // A known article title appearing is the sign that the feed has loaded; no section is read
        // before it.
        StandIn.await { Ui.texts(home).contains("春季如何养肝？") }
        assertTrue(Ui.texts(home).containsAll(listOf("名医专栏", "王明远", "肩颈放松", "颈椎病", "腰肌劳损", "黄帝内经通俗讲", "热门活动")))
        // Local helper that clicks the view, then requires the latest started intent to target cls
        // and carry the given string extras.
        fun opens(v: View, cls: Class<*>, vararg extras: Pair<String, String>) {
            v.performClick()
            assertOpened(Ui.started(main), cls, *extras)
        }
        opens(home.findViewById(R.id.id_home_frag_function_jbtl), ZytDiseaseCareAct::class.java)
        opens(home.findViewById(R.id.id_home_frag_course_2_pic), ZytCourseDetailAct::class.java, "course_id" to "c102")
        opens(row(home, R.id.id_home_frag_column, 0), ZytColumnDetailAct::class.java, "column_id" to "col1")
        opens(row(home, R.id.id_home_frag_daily_fitness, 1), ZytKeepDetailAct::class.java, "keepFitLifeId" to "k2")
        // Row 1 of disease care is d102. It must carry adultFlag 1, so the section passes the flag
        // along with the id.
        opens(row(home, R.id.id_home_frag_disease_care, 1), ZytDiseaseDetailDetailAct::class.java, "diseaseId" to "d102", "adultFlag" to "1")
        opens(row(home, R.id.id_home_frag_voice_course, 0), ZytAudioDetailAct::class.java, "audio_id" to "au1")
        opens(row(home, R.id.id_home_frag_health_question, 0), ZytHealthDetailAct::class.java, "health_question_id" to "q1")
        // Banner pages go through page(), which scrolls to the looped position before the page is
        // tapped.
        opens(page(home.findViewById(R.id.id_home_frag_hot_act_banner), 1), ZytActDetailAct::class.java, "act_id" to "a2")
        opens(home.findViewById<View>(R.id.id_home_frag_excellent_course).findViewById(R.id.id_home_frag_course_titlebar_more), ZytCourseListAct::class.java)
        opens(home.findViewById(R.id.id_toolbar_center_layout), ZytSearchAct::class.java)
        home.findViewById<View>(R.id.id_home_frag_skill_guasha).performClick()
        // The skill entry passes a serializable CureType rather than a string, so it is checked
        // outside opens().
        assertEquals(ZytConst.CureType.GuaSha, Ui.started(main).getSerializableExtra("skill_type"))
        // the VIP entry is behind the login wall
        opens(home.findViewById(R.id.id_home_frag_vip), ZytLoginCodeAct::class.java)
        // Tapping the 健康百科 text switches the main pager to page 1 instead of starting an activity.
        Ui.tap(home, "健康百科")
        assertEquals(1, main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.id_main_view_vpager).currentItem)
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // the audio page's chapter list needs a tall screen
    fun continueListeningCardShowsTheLastAudioHeardAndCloses() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        val card = home.findViewById<View>(R.id.id_home_frag_learning_voice_course)
        // The continue-listening card stays hidden until an audio has been recorded.
        assertFalse(card.isShown)
        row(home, R.id.id_home_frag_voice_course, 0).performClick()
        val audio = Ui.next(main, ZytAudioDetailAct::class.java)
        audio.onWindowFocusChanged(true)
        val chapters = audio.findViewById<RecyclerView>(R.id.id_audio_detail_audio_catalogue)
        StandIn.await { Ui.text(audio, R.id.id_audio_detail_chapter_count) == "共3讲" }
        // Tab 2 holds the chapter catalogue. Three chapters must be laid out before row 0's play
        // control can be tapped.
        audio.findViewById<TabLayout>(R.id.id_audio_detail_tab).getTabAt(2)!!.select()
        StandIn.await { Ui.pass(50); chapters.childCount == 3 }
        val play = { chapters.getChildAt(0).findViewById<View>(R.id.id_audio_chapter_item_play_control).performClick() }
        // The first play tap hits the login wall. After registering and signing in, the second tap
        // plays, which leaves learning_audio_record set in ZytSp.
        play()
        Accounts.register("13700000007", "abc12345")
        Accounts.signIn(Ui.next(audio, ZytLoginCodeAct::class.java), "13700000007", "abc12345")
        play()
        StandIn.await { !ZytSp.get("learning_audio_record").isNullOrEmpty() }
        audio.finish()
        main.onWindowFocusChanged(true)
        // pulling the home page down shows the course, the chapter heard and the next one
        (main.supportFragmentManager.fragments.filterIsInstance<ZytHomeFrag>().first() as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        StandIn.await { card.isShown }
        // Without the play-all label, the card's texts are the course title, the chapter heard and
        // the next chapter, in that order.
        assertEquals(listOf("黄帝内经通俗讲", "上古天真论", "四气调神大论"), Ui.texts(card).filter { it != "播放全部" })
        // the next chapter is paid and the course not bought
        Ui.click(main, R.id.id_learning_voice_course_section_next_1)
        assertEquals("您需要先购买该课程，才能播放！", ShadowToast.getTextOfLatestToast())
        Ui.click(main, R.id.id_learning_voice_course_title_1)
        assertOpened(Ui.started(main), ZytAudioDetailAct::class.java, "audio_id" to "au1")
        // Closing the card hides it and stores false under learning_audio_course.
        Ui.click(main, R.id.id_learning_voice_course_close)
        assertFalse(card.isShown)
        assertFalse(ZytSp.get("learning_audio_course", true))
    }

    @Test
    fun bannersFollowTheirLinksThroughTheWebPageAndItsJumpButton() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        val banners = home.findViewById<ZytPagerView>(R.id.id_home_frag_banner)
        // Three banners are seeded. Page 0 opens the web screen at a URL built from the server's
        // base URL and that banner's page file.
        StandIn.await { banners.getPageCount() == 3 }
        page(banners, 0).performClick()
        val web = Ui.next(main, ZytWebAct::class.java)
        assertEquals(StandIn.server.baseUrl() + "files/page/banner-hb1.html", shadowOf(web.findViewById<WebView>(R.id.id_web_view)).lastLoadedUrl)
        assertEquals("立即学习", Ui.text(web, R.id.id_web_view_sub_page_btn))
        // The web screen's sub-page button carries the banner's own jump, here to course c101.
        Ui.click(web, R.id.id_web_view_sub_page_btn)
        assertOpened(Ui.started(web), ZytCourseDetailAct::class.java, "course_id" to "c101")
        // Banner 1 skips the web page and opens the member screen directly.
        page(banners, 1).performClick()
        assertOpened(Ui.started(main), ZytMemberAct::class.java)
        // a banner without a jump button opens its page with a share button
        page(banners, 2).performClick()
        val intent = Ui.started(main)
        assertOpened(intent, ZytWebAct::class.java, "title_toolbar" to "黄帝内经通俗讲", "web_titlebar_right" to "share")
    }

    @Test
    fun eachLinkTypeOpensItsScreenAndOthersAreRefused() {
        val main = AppStart.toMain()
        val links = listOf(
            "https://www.clinic.example/a" to listOf(ZytWebAct::class.java, "web_load_url", "https://www.clinic.example/a"),
            "zyt://course/c101" to listOf(ZytCourseDetailAct::class.java, "course_id", "c101"),
            "zyt://class/c102" to listOf(ZytCourseDetailAct::class.java, "course_id", "c102"),
            "zyt://book/b1" to listOf(ZytEBookDetailAct::class.java, "ebook_id", "b1"),
            "zyt://adultkeep/k1" to listOf(ZytKeepDetailAct::class.java, "keepFitLifeId", "k1"),
            "zyt://pediatrickeep/k4" to listOf(ZytKeepDetailAct::class.java, "keepFitLifeId", "k4"),
            "zyt://reflection/r1" to listOf(ZytReflecDetailAct::class.java, "reflectingId", "r1"),
            "zyt://wikidetail/q1" to listOf(ZytHealthDetailAct::class.java, "health_question_id", "q1"),
            "zyt://mallDetail/m1" to listOf(ZytMallDetailsAct::class.java, "commodityId", "m1"),
            "zyt://skill/s1" to listOf(ZytPrimarySkillDetailAct::class.java, "skill_id", "s1"),
            "zyt://adultdisease/d101" to listOf(ZytDiseaseDetailDetailAct::class.java, "adultFlag", "1"),
            "zyt://pediatricdisease/d201" to listOf(ZytDiseaseDetailDetailAct::class.java, "adultFlag", "0"),
            "zyt://member/1" to listOf(ZytMemberAct::class.java),
            "zyt://adultposition/p1" to listOf(ZytPointDetailAct::class.java, "adultFlag", "1"),
            "zyt://pediatricposition/p2" to listOf(ZytPointDetailAct::class.java, "adultFlag", "0"),
            "zyt://columnist/col1" to listOf(ZytColumnDetailAct::class.java, "column_id", "col1"),
            "zyt://activity/a1" to listOf(ZytActDetailAct::class.java, "act_id", "a1"),
            "zyt://audioDetail/au1" to listOf(ZytAudioDetailAct::class.java, "audio_id", "au1"),
            "zyt://audioChapterDetail/au1-1" to listOf(ZytAudioChapterDetailAct::class.java, "audio_chapter_id", "au1-1"),
        )
        // Each link must pass checkAppLink, and appLinkJump must start the listed class. want
        // holds the class and, when present, one extra key and value, which is why its size is
        // tested before indexing.
        for ((link, want) in links) {
            assertTrue(link, ZytUIHelper.checkAppLink(link))
            ZytUIHelper.appLinkJump(main, link)
            val extras = if (want.size > 1) arrayOf(want[1] as String to want[2] as String) else emptyArray()
            assertOpened(shadowOf(main).nextStartedActivity, want[0] as Class<*>, *extras)
        }
        // Theme links pass checkAppLink, but jumping to one only shows the not-yet-available
        // toast.
        assertTrue(ZytUIHelper.checkAppLink("zyt://theme/t1"))
        ZytUIHelper.appLinkJump(main, "zyt://theme/t1")
        assertEquals("暂未开通该功能", ShadowToast.getTextOfLatestToast())
        // An unknown type, a link without an id and a bare scheme are all rejected. The single
        // null check after the loop proves that none of the three jumps queued an intent.
        for (bad in listOf("zyt://unknown/1", "zyt://course", "zyt")) {
            assertFalse(bad, ZytUIHelper.checkAppLink(bad))
            ZytUIHelper.appLinkJump(main, bad)
        }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun pushTapOpensItsLinkAndSettingsTurnPushOffAndOn() {
        val main = AppStart.toMain()
        // The JSON extra's url is followed like an app link, so q1 opens the health detail screen.
        main.sendBroadcast(push("""{"title":"春季养肝","url":"zyt://wikidetail/q1"}"""))
        Ui.pass(0)
        assertOpened(Ui.started(main), ZytHealthDetailAct::class.java, "health_question_id" to "q1")
        // a notification without a link opens nothing
        main.sendBroadcast(push("""{"title":"早安"}"""))
        Ui.pass(0)
        assertNull(shadowOf(main).nextStartedActivity)
        // The settings switch toggles JPush's stopped state and the msg_on_off preference; the
        // second tap must resume push.
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_setting).performClick()
        val settings = Ui.next(main, ZytSettingAct::class.java)
        assertFalse(JPushInterface.isPushStopped(settings))
        Ui.click(settings, R.id.btn_msg_push_switch)
        assertTrue(JPushInterface.isPushStopped(settings))
        assertFalse(ZytSp.get("msg_on_off", true))
        Ui.click(settings, R.id.btn_msg_push_switch)
        assertFalse(JPushInterface.isPushStopped(settings))
    }

    @Test
    fun searchShowsHotWordsFindsContentAndKeepsItsHistory() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        home.findViewById<View>(R.id.id_toolbar_center_layout).performClick()
        var search = Ui.next(main, ZytSearchAct::class.java)
        StandIn.await { Ui.texts(search.findViewById(R.id.id_search_hot_label_view)).isNotEmpty() }
        // The hot words come from the server in this order.
        assertEquals(listOf("颈椎病", "艾灸", "失眠", "小儿推拿", "刮痧", "足三里"), Ui.texts(search.findViewById(R.id.id_search_hot_label_view)))
        // an empty field searches nothing
        search.findViewById<EditText>(R.id.id_search_et).onEditorAction(EditorInfo.IME_NULL)
        Ui.pass(500)
        // id_search_cl stays GONE after an empty search, and again after the field is cleared
        // below.
        assertEquals(View.GONE, search.findViewById<View>(R.id.id_search_cl).visibility)
        Ui.type(search, R.id.id_search_et, "艾灸")
        search.findViewById<EditText>(R.id.id_search_et).onEditorAction(EditorInfo.IME_NULL)
        StandIn.await { Ui.text(search, R.id.id_search_count) == "查看“2”条数据结果" }
        Ui.pass(100)
        // courses are listed with the skills
        val skills = search.findViewById<RecyclerView>(R.id.id_search_skill)
        // Only even-indexed texts are compared, taking one title per row, which assumes each row
        // yields two texts. Row 1 is the course c104.
        assertEquals(listOf("家庭艾灸入门", "女性经期调理"), Ui.texts(skills).filterIndexed { i, _ -> i % 2 == 0 })
        skills.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertOpened(Ui.started(search), ZytCourseDetailAct::class.java, "course_id" to "c104")
        Ui.type(search, R.id.id_search_et, "")
        assertEquals(View.GONE, search.findViewById<View>(R.id.id_search_cl).visibility)
        Ui.tap(search.findViewById(R.id.id_search_hot_label_view), "颈椎病")
        StandIn.await { Ui.text(search, R.id.id_search_count) == "查看“1”条数据结果" }
        Ui.pass(100)
        val diseases = search.findViewById<RecyclerView>(R.id.id_search_disease)
        assertEquals(listOf("颈椎病"), Ui.texts(diseases).take(1))
        diseases.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpened(Ui.started(search), ZytDiseaseDetailDetailAct::class.java, "diseaseId" to "d101", "adultFlag" to "1")
        // the history is kept for the next search screen, each word once
        Ui.tap(search.findViewById(R.id.id_search_history_label_view), "艾灸")
        // Tapping 艾灸 in the history runs it again. The next search screen still lists it once, and
        // first, although it was searched twice.
        StandIn.await { Ui.text(search, R.id.id_search_count) == "查看“2”条数据结果" }
        search.finish()
        home.findViewById<View>(R.id.id_toolbar_center_layout).performClick()
        search = Ui.next(main, ZytSearchAct::class.java)
        assertEquals(listOf("艾灸", "颈椎病"), Ui.texts(search.findViewById(R.id.id_search_history_label_view)))
    }

    @Test
    fun scanPlaysVideoCodesOpensOtherLinksAndIgnoresCodesWithoutAVideo() {
        val main = AppStart.toMain()
        main.tab<ZytHomeFrag>().findViewById<View>(R.id.id_toolbar_left_layout).performClick()
        var scan = Ui.next(main, ZytScanerAct::class.java)
        // A code with a v parameter plays a video: the scanner finishes and ZytPlayAct receives
        // the video_path the code maps to.
        assertTrue(scan(scan, "http://qr.example/Qrcode/pages/index?v=Neck01"))
        assertTrue(scan.isFinishing)
        val play = Ui.next(scan, ZytPlayAct::class.java)
        assertEquals("http://media.example:9002/health/video/neck01.mp4", play.intent.getStringExtra("video_path"))
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_scanner).performClick()
        scan = Ui.next(main, ZytScanerAct::class.java)
        // Any other link goes to the system as ACTION_VIEW, with the scanned text as data.
        assertTrue(scan(scan, "https://www.clinic.example/about"))
        val view = Ui.started(scan)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.clinic.example/about", view.dataString)
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_scanner).performClick()
        scan = Ui.next(main, ZytScanerAct::class.java)
        // The same page without v still decodes, but the scanner finishes without starting
        // anything.
        assertTrue(scan(scan, "http://qr.example/Qrcode/pages/index"))
        assertTrue(scan.isFinishing)
        assertNull(shadowOf(scan).nextStartedActivity)
    }

    @Test
    fun playHistoryListsWhatTheUserWatchedAndDeletesIt() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        home.findViewById<View>(R.id.id_toolbar_right_layout).performClick()
        Accounts.register("13700000006", "abc12345")
        Accounts.signIn(Ui.next(main, ZytLoginCodeAct::class.java), "13700000006", "abc12345")
        // Two play records are posted for the signed-in user: d101 at 25 percent, and k1 at 0,
        // which the list shows as under 1%.
        watched("1", "d101", "d101c1", "25")
        watched("5", "k1", "k1c1", "0")
        home.findViewById<View>(R.id.id_toolbar_right_layout).performClick()
        val records = Ui.next(main, ZytPlayRecordAct::class.java)
        StandIn.await { Ui.texts(records.window.decorView).contains("颈椎病") }
        assertTrue(Ui.texts(records.window.decorView).containsAll(listOf("今天", "肩颈放松", "观看不足1%", "颈椎病", "观看至25%")))
        val today = records.findViewById<RecyclerView>(R.id.id_play_record_today)
        // The two rows for today are bound in no fixed order, so the 颈椎病 row is found by its text.
        val neck = (0 until 2).map { today.findViewHolderForAdapterPosition(it)!!.itemView }.first { Ui.texts(it).contains("颈椎病") }
        neck.findViewById<View>(R.id.id_video_play_cl).performClick()
        assertOpened(Ui.started(records), ZytDiseaseDetailDetailAct::class.java, "diseaseId" to "d101", "adultFlag" to "1")
        Ui.tap(records.window.decorView, "编辑")
        Ui.pass(100)
        neck.findViewById<View>(R.id.id_video_play_chose).performClick()
        today.adapter!!.notifyDataSetChanged() // as a scroll rebinds the rows: the tick stays
        Ui.pass(100)
        Ui.click(records, R.id.id_act_play_record_confirm_delete)
        StandIn.await { ShadowToast.getTextOfLatestToast() == "删除成功" }
        Ui.pass(100)
        assertFalse(Ui.texts(records.window.decorView).contains("颈椎病"))
        // After the deletion, exactly one record is left for this user in the server's plays
        // store.
        assertEquals(1, StandIn.server.store.where("plays", "userId", ZytUserHelper.getUser()!!.userId!!).size)
        // 全选 picks what is left, and it is deleted too
        Ui.click(records, R.id.id_play_record_all_select)
        Ui.pass(100)
        Ui.click(records, R.id.id_act_play_record_confirm_delete)
        StandIn.await { StandIn.server.store.where("plays", "userId", ZytUserHelper.getUser()!!.userId!!).isEmpty() }
    }

    @Test
    fun systemMessagesListNewestFirstAndOpenTheirLinks() {
        val main = AppStart.toMain()
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_my_message).performClick()
        val messages = Ui.next(main, ZytInformationAct::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.id_order_frag_view_rview)
        StandIn.await { list.adapter!!.itemCount >= 2 }
        Ui.pass(100)
        // The first four texts are the first row's title, time and body, then the second row's
        // title; row 0 is therefore the newest message.
        assertEquals(listOf("新课上线", "2024-04-20 10:00:00", "小儿推拿实操课上新啦", "养生提醒"), Ui.texts(list).take(4))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertOpened(Ui.started(messages), ZytHealthDetailAct::class.java, "health_question_id" to "q1")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpened(Ui.started(messages), ZytCourseDetailAct::class.java, "course_id" to "c103")
    }

    @Test
    fun customerServiceOpensWeChatWebsiteQqGroupsFaqAboutAndTheDialler() {
        val main = AppStart.toMain()
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_service).performClick()
        val service = Ui.next(main, ZytServiceAct::class.java)
        val rows = service.findViewById<RecyclerView>(R.id.id_service_recycler)
        Ui.pass(100)
        // The screen's texts, in order. Rows are tapped below by adapter position: 3 is QQ, 5 the
        // FAQ, 6 about, 4 the dialler and 0 WeChat.
        assertEquals(listOf("客服中心", "微信公众号", "官方网站", "官方微博", "QQ客服", "客服电话", "服务时间：9:00-18:00", "常见问题", "关于我们"),
            Ui.texts(service.window.decorView))
        fun tapRow(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        tapRow(3)
        val qq = Ui.next(service, ZytQQServiceAct::class.java)
        StandIn.await { Ui.texts(qq.window.decorView).contains("已满") }
        // Each QQ group shows its number, then either a join button or the full mark.
        assertEquals(listOf("QQ客服", "课程咨询：800000001", "加入", "商城售后：800000002", "已满"), Ui.texts(qq.window.decorView))
        tapRow(5)
        val faq = Ui.next(service, ZytQuestionAct::class.java)
        val questions = faq.findViewById<RecyclerView>(R.id.id_question_recycler)
        StandIn.await { questions.adapter!!.itemCount == 3 }
        Ui.pass(100)
        questions.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertOpened(Ui.started(faq), ZytWebAct::class.java, "title_toolbar" to "常见问题",
            "web_load_url" to StandIn.server.baseUrl() + "files/page/faq-1.html")
        tapRow(6)
        val about = Ui.next(service, ZytAboutAct::class.java)
        StandIn.await { Ui.text(about, R.id.id_about_act_content).isNotEmpty() }
        assertEquals(StandIn.server.store.value("about"), Ui.text(about, R.id.id_about_act_content))
        tapRow(4)
        val dial = Ui.started(service)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:00000000000", dial.dataString)
        tapRow(0)
        val weChat = Ui.next(service, ZytWeChatAct::class.java)
        Ui.click(weChat, R.id.id_open_weChat)
        // The WeChat button launches the com.tencent.mm package and copies str_wechat_number to
        // the clipboard.
        assertEquals("com.tencent.mm", Ui.started(weChat).component!!.packageName)
        assertEquals("已将微信号码复制！", ShadowToast.getTextOfLatestToast())
        val clip = (weChat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertEquals(weChat.getString(R.string.str_wechat_number), clip)
        // no WeChat on this device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        Ui.click(weChat, R.id.id_open_weChat)
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareAsksTheServerForTheContentPageAndHandsItToThePlatform() {
        val main = AppStart.toMain()
        val home = main.tab<ZytHomeFrag>()
        StandIn.await { Ui.texts(home).contains("颈椎病") }
        row(home, R.id.id_home_frag_disease_care, 0).performClick()
        val disease = Ui.next(main, ZytDiseaseDetailDetailAct::class.java)
        StandIn.await { Ui.texts(disease.window.decorView).any { it.contains("颈椎病") } }
        Ui.click(disease, R.id.id_base_cure_detail_act_share)
        val share = Ui.next(disease, ZytShareAct::class.java)
        // ZytShare arrives as a serializable extra. Its url points at the server's share page for
        // d101, and its title is the disease name.
        val info = share.intent.getSerializableExtra("share_info") as ZytShare
        assertEquals("颈椎病", info.title)
        assertEquals(StandIn.server.baseUrl() + "files/share/1/d101.html", info.url)
        Ui.click(share, R.id.id_share_qqhy)
        Ui.pass(0)
        // no QQ here: the platform reports the share failed
        assertEquals("QQ 分享失败啦", ShadowToast.getTextOfLatestToast())
        Ui.click(share, R.id.id_share_act_cancel)
        assertTrue(share.isFinishing)
    }

    @Test
    fun webPageShowsItsTitleAndSharesItsAddress() {
        val main = AppStart.toMain()
        main.tab<ZytOwnFrag>().findViewById<View>(R.id.id_own_frag_service).performClick()
        val service = Ui.next(main, ZytServiceAct::class.java)
        Ui.pass(100)
        service.findViewById<RecyclerView>(R.id.id_service_recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = Ui.next(service, ZytWebAct::class.java)
        assertEquals("http://www.clinic.example/", shadowOf(web.findViewById<WebView>(R.id.id_web_view)).lastLoadedUrl)
        // The first text on the web screen is the service row's label, used as the title.
        assertEquals("官方网站", Ui.texts(web.window.decorView)[0])
        Ui.click(web, R.id.id_toolbar_right_layout)
        val share = Ui.next(web, ZytShareAct::class.java)
        // The share payload is the title twice, a null third field and the loaded URL, compared
        // through ZytShare's equality.
        assertEquals(ZytShare("官方网站", "官方网站", null, "http://www.clinic.example/"), share.intent.getSerializableExtra("share_info"))
        Ui.click(share, R.id.id_share_wxhy)
        Ui.pass(0)
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast())
        // A back key press finishes the web screen here.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(web.isFinishing)
    }

    /**
     * Returns the view of the first attached fragment of type F; requireView throws if that
     * fragment has no view yet.
     */
    private inline fun <reified F : Fragment> ZytMainAct.tab(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    /** Row [i] of a home section's list, once it is laid out. */
    private fun row(home: View, section: Int, i: Int): View {
        // Every home section holds its list under the shared id id_home_frag_course_rview, so the
        // section id decides which list is used.
        val list = home.findViewById<View>(section).findViewById<RecyclerView>(R.id.id_home_frag_course_rview)
        StandIn.await { list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Page [i] of a banner, scrolled into view as a swipe would. */
    private fun page(banner: ZytPagerView, i: Int): View {
        StandIn.await { banner.getPageCount() > i }
        val pager = banner.getmBannerPager()!!
        // With looping on, page i sits one full page count ahead. With 3 pages, page 1 is at
        // position 4; without looping it is at 1.
        val pos = (if (banner.isCanLoop()) banner.getPageCount() else 0) + i
        pager.scrollToPosition(pos)
        Ui.pass(0)
        return pager.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Compares by class name only and reads extras as strings, so an extra that is missing comes
     * back null and fails the check.
     */
    private fun assertOpened(intent: Intent?, cls: Class<*>, vararg extras: Pair<String, String>) {
        assertEquals(cls.name, intent!!.component!!.className)
        for ((k, v) in extras) assertEquals(k, v, intent.getStringExtra(k))
    }

    /** A tap on a JPush notification, as the push SDK hands it to the app. */
    private fun push(extra: String) = Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
        .addCategory("com.calrenor.health.treatment").setPackage("com.calrenor.health.treatment")
        .putExtra("cn.jpush.android.EXTRA", extra)

    /** Holds a QR code with [text] before the scanner's camera; whether it found one. */
    private fun scan(scan: Activity, text: String): Boolean {
        // Each bit of the 200x200 matrix becomes one black or white pixel, so the frame holds the
        // code at full size with no scaling.
        val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) frame.setPixel(x, y, if (bits[x, y]) Color.BLACK else Color.WHITE)
        return scan.findViewById<ScannerView>(R.id.id_scaner_view).decodeFrame(frame)
    }

    /** The logged-in user watched a video: the play record the player sends the server. */
    private fun watched(type: String, objectId: String, videoId: String, percent: String) {
        // Posts form fields straight to the server's play-record endpoint. viewProgress is fixed
        // at 30, and only viewPercent varies between calls.
        val c = URL(StandIn.server.baseUrl() + "HealthTreatment/api/v2/playrecord!addPlayrecord.do").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use {
            it.write("userId=${ZytUserHelper.getUser()!!.userId}&type=$type&objectId=$objectId&videoObjectId=$videoId&viewProgress=30&viewPercent=$percent".toByteArray())
        }
        // check throws IllegalStateException unless the reply carries status 0, so a refused
        // record fails the test at this call.
        check(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }.contains("\"status\":\"0\""))
    }
}
