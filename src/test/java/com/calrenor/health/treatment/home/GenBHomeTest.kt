/*
 * Runs the first screen as a guest after GenB.home() and checks that the home page lays out the
 * server's sections. It then follows the page's entries to the course, cure, skill, study, search,
 * play record, scanner, course list and message screens. Most checks wait on GenB.showing or
 * StandIn.await because lists fill after a server reply. Where only the launch matters, Ui.started
 * checks the intent without building the screen. The three private helpers forward to GenB.
 */
package com.calrenor.health.treatment.home

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity
import com.calrenor.health.treatment.common.activity.ZCaptureActivity
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity
import com.calrenor.health.treatment.course.entity.RecommendedMsg
import com.calrenor.health.treatment.home.activity.HomeCourseEssenceActivity
import com.calrenor.health.treatment.home.activity.HomeDetailActivity
import com.calrenor.health.treatment.home.activity.HomeDiseaseMenuActivity
import com.calrenor.health.treatment.home.activity.HomeMenuTitleSearch
import com.calrenor.health.treatment.home.activity.HomeMessageActivity
import com.calrenor.health.treatment.home.activity.HomePushMsgWebViewActivity
import com.calrenor.health.treatment.home.activity.HomeSkillClassifyActivity
import com.calrenor.health.treatment.home.activity.HomeStudyMethodActivity
import com.calrenor.health.treatment.home.activity.HomeTimeLineActivity
import com.calrenor.health.treatment.home.activity.HomeWebViewActivity
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older app's first screen with its home page, and the disease, skill and study screens it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBHomeTest {

    private fun texts(a: Activity) = GenB.texts(a)
    private fun press(a: Activity, text: String) = GenB.press(a, text)
    /**
     * The spread operator passes the vararg on as separate texts.
     */
    private fun showing(a: Activity, vararg text: String) = GenB.showing(a, *text)

    @Test
    fun homePageShowsTheServersSectionsAndOpensThem() {
        val main = GenB.home()
        // Only the home content is read, so tab labels and the title bar cannot satisfy the check.
        val home = Ui.texts(main.findViewById(R.id.home_page_view_content_linear))
        assertTrue(home.containsAll(listOf("精品课程", "中医推拿基础", "12讲/￥99.00", "入门手法", "揉法", "疾病调理", "颈椎病",
            "人体穴位", "合谷", "日常保健", "护眼保健", "手耳足反射区", "胃反射区")))
        // Reads the text just before the cure's name in view order, where its badge sits. If the
        // name were missing, indexOf gives -1 and the lookup throws.
        assertEquals("VIP", home[home.indexOf("失眠") - 1])
        // This tab order is the one GenB.tab's indexes 0 to 3 follow.
        assertEquals(listOf("中医理疗", "健康课程", "商城", "健康中心"), Ui.texts(main.findViewById(android.R.id.tabs)))
        // The banner image is clicked directly, since it holds no text for press() to find.
        main.findViewById<View>(R.id.home_viewpager_item_iv).performClick()
        val web = Ui.next(main, HomeWebViewActivity::class.java)
        assertEquals("颈椎保健专题", Ui.text(web, R.id.tv_course_title))
        press(main, "中医推拿基础")
        // Only the intent is checked; the course screen is never built.
        val course = Ui.started(main)
        assertEquals(CourseHealthDetailsActivity::class.java.name, course.component!!.className)
        assertEquals(1, (course.getSerializableExtra(RecommendedMsg::class.java.name) as RecommendedMsg).classId)
        assertTrue(Ui.texts(GenB.tab(main, 3)).contains("您尚未登录"))
        // A single back press only warns with a toast and leaves the first screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertTrue(!main.isFinishing)
    }

    @Test
    fun diseaseMenuOpensTheDetailWithItsCuresPointsAndStepsAndPlaysIt() {
        val main = GenB.home()
        press(main, "疾病调理")
        val menu = Ui.next(main, HomeDiseaseMenuActivity::class.java)
        showing(menu, "颈肩腰腿", "颈椎病", "腰肌劳损", "神经系统", "失眠")
        // Switching to the children's group replaces the list.
        Ui.click(menu, R.id.ll_child_disease)
        showing(menu, "小儿积食", "小儿感冒")
        Ui.type(menu, R.id.et_disease_search, "颈")
        Ui.click(menu, R.id.btn_disease_yes)
        // Searching narrows the list, so the earlier group's entries must be gone.
        StandIn.await { texts(menu).contains("颈椎病") && !texts(menu).contains("小儿积食") }
        // A search that finds nothing empties the list instead of leaving the last one.
        Ui.type(menu, R.id.et_disease_search, "无此病")
        Ui.click(menu, R.id.btn_disease_yes)
        StandIn.await { !texts(menu).contains("颈椎病") }
        Ui.type(menu, R.id.et_disease_search, "颈")
        Ui.click(menu, R.id.btn_disease_yes)
        StandIn.await { texts(menu).contains("颈椎病") }
        press(menu, "颈椎病")
        val detail = Ui.next(menu, HomeDetailActivity::class.java)
        showing(detail, "颈椎病·按摩疗法", "按摩疗法", "艾灸疗法", "拔罐疗法", "免费")
        // Choosing another cure updates the same detail screen, so title and text are read from it
        // rather than from a new screen.
        press(detail, "艾灸疗法")
        assertEquals("颈椎病·艾灸疗法", Ui.text(detail, R.id.tv_home_detail_title))
        assertEquals("温和灸大椎、肩井各10分钟。", Ui.text(detail, R.id.tv_home_detail_content))
        // Location and steps show their texts only after their own tabs are clicked.
        Ui.click(detail, R.id.te_home_detail_location)
        showing(detail, "大椎：第七颈椎棘突下凹陷中")
        Ui.click(detail, R.id.tv_home_detail_operational)
        showing(detail, "点燃艾条", "距皮肤2至3厘米温和灸")
        Ui.click(detail, R.id.img_home_detail_play)
        val play = Ui.next(detail, BaiduVideoViewPlayingActivity::class.java)
        // Only the end of the address is compared, which leaves the server's host free.
        assertTrue(play.intent.dataString!!.endsWith("files/video/genb/cure1012.mp4"))
        assertEquals("颈椎病", Ui.text(play, R.id.tv_video_title))
    }

    @Test
    fun membersOnlyCuresSendAGuestToTheMemberPage() {
        val main = GenB.home()
        // This cure carries the VIP badge seen on the home page.
        press(main, "失眠")
        val detail = Ui.next(main, HomeDetailActivity::class.java)
        showing(detail, "失眠·按摩疗法", "VIP")
        Ui.click(detail, R.id.img_home_detail_play)
        // For a guest, play leads to the member page instead of the player.
        assertEquals(MemberDetailsActivity::class.java.name, Ui.started(detail).component!!.className)
    }

    @Test
    fun skillAndStudyPagesListTheirVideosAndPlayThem() {
        val main = GenB.home()
        press(main, "按摩")
        val skills = Ui.next(main, HomeSkillClassifyActivity::class.java)
        showing(skills, "揉法", "推法", "颈椎病", "护眼保健")
        press(skills, "揉法")
        val play = Ui.next(skills, BaiduVideoViewPlayingActivity::class.java)
        assertTrue(play.intent.dataString!!.endsWith("files/video/genb/skill11.mp4"))
        // The favourite icon is visible on a video opened from the skill list.
        assertEquals(View.VISIBLE, play.findViewById<View>(R.id.img_video_fav).visibility)
        // The first screen is pressed again while other screens are open, since Robolectric drives
        // each activity directly.
        press(main, "入门手法")
        val study = Ui.next(main, HomeStudyMethodActivity::class.java)
        showing(study, "揉法", "推法")
        // Picking another method switches the list in place.
        press(study, "艾灸")
        showing(study, "温和灸")
    }

    @Test
    fun searchFindsCoursesAndSkillsButNoMembersOnlyVideoForAGuest() {
        val main = GenB.home()
        Ui.click(main, R.id.home_page_view_titlebar_search_linear)
        val search = Ui.next(main, HomeMenuTitleSearch::class.java)
        Ui.type(search, R.id.et_search, "推")
        Ui.click(search, R.id.tv_search_queding)
        showing(search, "精品课程", "中医推拿基础", "小儿推拿精讲", "入门手法", "推法")
        // The search returns courses and skills but no cure section.
        assertTrue(!texts(search).contains("疾病调理"))
        press(search, "推法")
        // Pressing the skill as a guest starts a screen whose data is empty rather than a video
        // address.
        assertEquals("", Ui.started(search).dataString)
        // A second search replaces the first one's lists instead of adding to them.
        Ui.type(search, R.id.et_search, "基础")
        Ui.click(search, R.id.tv_search_queding)
        StandIn.await { texts(search).contains("中医推拿基础") && !texts(search).contains("推法") }
        // Exactly one copy shows, so the old results did not stay alongside the new ones.
        assertEquals(1, texts(search).count { it == "中医推拿基础" })
    }

    @Test
    fun playRecordsAskAGuestToLogInAndListTheUsersRecords() {
        val main = GenB.home()
        Ui.click(main, R.id.home_page_view_titlebar_play_record_btn)
        // A guest gets this screen with a login prompt instead of records.
        assertTrue(texts(Ui.next(main, HomeTimeLineActivity::class.java)).contains("您没登录，请先登录！"))
        GenB.signIn(GenB.loginScreen(main))
        // loginScreen() left the user centre tab selected, so its recent-play entry is at hand.
        Ui.click(main, R.id.lbtn_center_lately)
        val records = Ui.next(main, HomeTimeLineActivity::class.java)
        showing(records, "2018-06-02", "中医推拿基础", "第一讲 经络概述", "入门手法", "揉法")
        press(records, "揉法")
        // Pressing a record starts the player.
        assertEquals(BaiduVideoViewPlayingActivity::class.java.name, Ui.started(records).component!!.className)
    }

    @Test
    fun scannerPlaysVideoCodesAndOpensOtherCodesAsLinks() {
        val main = GenB.home()
        Ui.click(main, R.id.home_page_view_titlebar_qrcode_btn)
        var scan = Ui.next(main, ZCaptureActivity::class.java)
        // handleDecode is fed a ready Result, so no camera is needed. The code's v value Neck01
        // comes out as neck01.mp4 on the video host.
        scan.handleDecode(Result("http://qr.example/Qrcode/pages/index?v=Neck01", null, null, BarcodeFormat.QR_CODE), null, 1f)
        // The scanner finishes itself before the player is taken.
        assertTrue(scan.isFinishing)
        val play = Ui.next(scan, BaiduVideoViewPlayingActivity::class.java)
        assertEquals("http://appvideo.example:9002/health/video/neck01.mp4", play.intent.dataString)
        Ui.click(main, R.id.home_page_view_titlebar_qrcode_btn)
        scan = Ui.next(main, ZCaptureActivity::class.java)
        scan.handleDecode(Result("www.clinic.example/about", null, null, BarcodeFormat.QR_CODE), null, 1f)
        val view = Ui.started(scan)
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("http://www.clinic.example/about", view.dataString)
    }

    @Test
    fun coursesAndMessagesListWhatTheServerHas() {
        val main = GenB.home()
        press(main, "更多")
        val courses = Ui.next(main, HomeCourseEssenceActivity::class.java)
        showing(courses, "精品课程", "中医推拿基础", "小儿推拿精讲")
        // The adapter count pins the list to exactly three entries.
        assertEquals(3, courses.findViewById<android.widget.ListView>(R.id.ll_course_home_listview).adapter.count)
        // The message button sits on the user centre tab, so that tab is selected first.
        GenB.tab(main, 3)
        Ui.click(main, R.id.ibtn_home_center_msg)
        val messages = Ui.next(main, HomeMessageActivity::class.java)
        showing(messages, "端午节养生提示", "新课上线：艾灸养生")
        press(messages, "新课上线：艾灸养生")
        val page = Ui.next(messages, HomePushMsgWebViewActivity::class.java)
        // A message opens a web page whose loaded URL ends with the message's file.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.wv_home_web)).lastLoadedUrl.endsWith("msg1.html"))
    }
}
