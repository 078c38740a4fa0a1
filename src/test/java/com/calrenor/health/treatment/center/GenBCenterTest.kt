/*
 * Drives the older app's user centre. The tests cover profile edits, a head picture taken from the
 * album and cropped, favourites, studied courses, the service pages, suggestions and logging out.
 * The tab shadows named in Config are in place for every test. The centre and profile helpers sign
 * in and switch to the centre tab, and each test then chains Ui clicks and next screens, using
 * StandIn.await where a reply arrives later. Results stored on the server are read from
 * StandIn.server.store inside blocks synchronized on that store.
 */
package com.calrenor.health.treatment.center

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.center.activity.CenterAboutActivity
import com.calrenor.health.treatment.center.activity.CenterChoiceAddressActivity
import com.calrenor.health.treatment.center.activity.CenterChoiceCityActivity
import com.calrenor.health.treatment.center.activity.CenterCommonProblemActivity
import com.calrenor.health.treatment.center.activity.CenterMyCourseActivity
import com.calrenor.health.treatment.center.activity.CenterMyFavActivity
import com.calrenor.health.treatment.center.activity.CenterQQGroupActivity
import com.calrenor.health.treatment.center.activity.CenterReviseUserInfoActivity
import com.calrenor.health.treatment.center.activity.CenterServiceActivity
import com.calrenor.health.treatment.center.activity.CenterSetUpActivity
import com.calrenor.health.treatment.center.activity.CenterSuggestionActivity
import com.calrenor.health.treatment.center.activity.CenterUserInfoActivity
import com.calrenor.health.treatment.center.widget.SelectHeadWindow
import com.calrenor.health.treatment.common.activity.BaseActivity
import com.calrenor.health.treatment.common.activity.DialTelephoneActivity
import com.calrenor.health.treatment.common.url.Consts
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.GenB.press
import com.calrenor.health.treatment.home.GenB.showing
import com.calrenor.health.treatment.home.GenB.texts
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import com.calrenor.health.treatment.home.activity.HomeDetailActivity
import com.calrenor.health.treatment.home.activity.HomeLoginActivity
import com.calrenor.health.treatment.home.activity.HomeMainActivity
import com.calrenor.health.treatment.home.activity.HomePushMsgWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.io.File

/** The older app's user centre: profile, favourites, courses, service and settings, from its first screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBCenterTest {

    /** A picture the stand-in server draws (the phone's album and camera here). */
    private fun picture(name: String) = URL(StandIn.server.baseUrl() + "files/img/" + name).readBytes()

    /**
     * Used for toasts that appear only after a server reply; toasts raised before any request are
     * asserted directly.
     */
    private fun toast(text: String) = StandIn.await { ShadowToast.getTextOfLatestToast() == text }

    /** The first screen signed in with [phone], on the user centre tab. */
    private fun centre(phone: String = GenB.PHONE): HomeMainActivity {
        val main = GenB.home()
        // Signs in on the login screen reached from the first screen, using the given phone and
        // the shared GenB.PASSWORD.
        GenB.signIn(GenB.loginScreen(main), phone, GenB.PASSWORD)
        GenB.tab(main, 0)
        // The centre tab is reached through tab 0, so it is entered after signing in has finished.
        GenB.tab(main, 3)
        return main
    }

    private fun profile(main: HomeMainActivity): CenterUserInfoActivity {
        // When signed in, the centre's login button opens the profile page.
        Ui.click(main, R.id.lbtn_home_center_login)
        return Ui.next(main, CenterUserInfoActivity::class.java)
    }

    @Test
    fun profileChangesNameSexAddressAndPhone() {
        val main = centre("13900139003")
        var info = profile(main)
        // The profile starts with the seeded user's name, sex, phone and address.
        showing(info, "学员三", "男", "13900139003", "广东省 广州市")
        Ui.click(info, R.id.rbtn_userinfo_username)
        val name = Ui.next(info, CenterReviseUserInfoActivity::class.java)
        // Confirming with an empty nickname is refused before any change is sent.
        Ui.click(name, R.id.tbtn_revise_confirm)
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast())
        Ui.type(name, R.id.et_revise_nickname, "推拿爱好者")
        Ui.click(name, R.id.tbtn_revise_confirm)
        GenB.closed(name)
        Ui.click(info, R.id.rbtn_userinfo_sex)
        // Sex is picked in SelectHeadWindow, the same window class the head picture choice uses.
        val sex = Ui.next(info, SelectHeadWindow::class.java)
        press(sex, "女")
        GenB.closed(sex)
        Ui.click(info, R.id.rbtn_userinfo_address)
        val province = Ui.next(info, CenterChoiceAddressActivity::class.java)
        press(province, "河北省")
        // The address takes two pages: picking a province opens a city page, and picking a city
        // closes it and saves.
        val city = Ui.next(province, CenterChoiceCityActivity::class.java)
        press(city, "保定市")
        GenB.closed(city)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        Ui.click(info, R.id.rbtn_userinfo_phone)
        val phone = Ui.next(info, CenterReviseUserInfoActivity::class.java)
        Ui.type(phone, R.id.et_revise_phone, "13600136000")
        // A wrong picture code is refused before any SMS code is sent.
        Ui.type(phone, R.id.et_update_verify_code, "zzzz")
        Ui.click(phone, R.id.btn_revise_send_code)
        assertEquals("图片验证码错误！", ShadowToast.getTextOfLatestToast())
        // GenB.picture() supplies the picture code the server currently expects, and GenB.sms the
        // code sent to the number.
        Ui.type(phone, R.id.et_update_verify_code, GenB.picture())
        Ui.click(phone, R.id.btn_revise_send_code)
        toast("验证码已发送，请注意查收")
        Ui.type(phone, R.id.et_revise_code, GenB.sms("13600136000"))
        // Confirming needs the picture code again alongside the SMS code.
        Ui.type(phone, R.id.et_update_verify_code, GenB.picture())
        Ui.click(phone, R.id.tbtn_revise_confirm)
        GenB.closed(phone)
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast())
        // A freshly opened profile page shows every edit as reloaded values.
        info = profile(main)
        showing(info, "推拿爱好者", "女", "13600136000", "河北省 保定市")
    }

    @Test
    fun headPictureFromTheAlbumIsUploaded() {
        val info = profile(centre("13900139004"))
        Ui.click(info, R.id.img_userinfo_head)
        val head = Ui.next(info, SelectHeadWindow::class.java)
        press(head, "从相册选择")
        // Choosing the album starts an ACTION_PICK activity for a result.
        val pick = shadowOf(head).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The server's picture is written to the cache directory so the pick result can point at a
        // real file.
        val photo = File(head.cacheDir, "photo.png").apply { writeBytes(picture("photo.png")) }
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Once the pick result arrives, the window starts a crop activity for a result.
        val crop = shadowOf(head).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        // The crop intent names an output Uri, and the test writes the cropped bytes there in
        // place of a crop app.
        val out = crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        File(out.path!!).writeBytes(picture("photo-cropped.png"))
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, null)
        GenB.closed(head)
        // The user record with userId "4" is read, and its picture path must contain the upload
        // folder with that id as prefix.
        val user = synchronized(StandIn.server.store) { StandIn.server.store.find("genb.users", "userId", "4") }!!
        assertTrue(user["userImage"].toString().contains("files/upload/genb/4_"))
    }

    @Test
    fun favouritesKeepWhatTheUserCollectsUntilDeleted() {
        // This test starts signed out, so the first collect asks for a login through a dialog.
        val main = GenB.home()
        press(main, "合谷")
        var detail = Ui.next(main, HomeDetailActivity::class.java)
        showing(detail, "合谷")
        Ui.click(detail, R.id.img_course_fav)
        (Ui.dialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's positive button opened the login page, and signing in there returns to the
        // detail page.
        GenB.signIn(Ui.next(detail, HomeLoginActivity::class.java))
        Ui.click(detail, R.id.img_course_fav)
        toast("收藏成功")
        Ui.click(detail, R.id.img_course_fav)
        // A second collect of the same course is refused with its own toast.
        toast("您已经收藏过了")
        GenB.tab(main, 3)
        Ui.click(main, R.id.lbtn_center_collection)
        val favs = Ui.next(main, CenterMyFavActivity::class.java)
        showing(favs, "合谷")
        press(favs, "合谷")
        // Pressing a favourite starts the disease page with extra_disease set to "301".
        assertEquals("301", Ui.started(favs).getStringExtra("extra_disease"))
        press(favs, "编辑")
        // The delete icon is clicked only after pressing the edit entry.
        favs.findViewById<android.view.View>(R.id.img_delete).performClick()
        (Ui.dialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StandIn.await { !texts(favs).contains("合谷") }
        // Once the last favourite is gone, the list shows its empty placeholder.
        assertTrue(texts(favs).contains("暂无收藏"))
    }

    @Test
    fun myCoursesListTheCoursesStudied() {
        val main = centre()
        Ui.click(main, R.id.lbtn_center_course)
        val courses = Ui.next(main, CenterMyCourseActivity::class.java)
        showing(courses, "课程管理", "中医推拿基础")
        press(courses, "已学完")
        // Marking the course as studied removes it, leaving the empty placeholder.
        StandIn.await { !texts(courses).contains("中医推拿基础") && texts(courses).contains("暂无课程") }
    }

    @Test
    fun serviceShowsAboutProblemsAndGroupsAndTakesSuggestions() {
        // The service pages open without signing in.
        val main = GenB.home()
        GenB.tab(main, 3)
        Ui.click(main, R.id.lbtn_center_server)
        val service = Ui.next(main, CenterServiceActivity::class.java)
        press(service, "关于我们")
        val about = Ui.next(service, CenterAboutActivity::class.java)
        StandIn.await { texts(about).any { it.startsWith("中医堂是一款中医理疗教学软件") } }
        press(service, "常见问题")
        val problems = Ui.next(service, CenterCommonProblemActivity::class.java)
        showing(problems, "如何观看教学视频？", "忘记密码怎么办？")
        press(problems, "忘记密码怎么办？")
        // Each problem opens a page whose url extra ends with that problem's html file.
        assertTrue(Ui.started(problems).getStringExtra("url")!!.endsWith("q2.html"))
        press(service, "QQ群")
        val groups = Ui.next(service, CenterQQGroupActivity::class.java)
        // The first group is shown as full, and only the second offers to join.
        showing(groups, "中医推拿交流一群", "满了", "中医推拿交流二群", "加入")
        press(groups, "加入")
        // With no QQ app present on the test device, joining only shows a toast.
        assertEquals("检查到您手机没有安装QQ，请安装后使用该功能！", ShadowToast.getTextOfLatestToast())
        press(service, "客服电话")
        Ui.next(service, DialTelephoneActivity::class.java)
        // The dial dialog's texts must include the service number from Consts.
        assertTrue(Ui.texts(Ui.dialog()!!.window!!.decorView).contains(Consts.SERVICE_TEL))
        press(service, "意见反馈")
        val suggestion = Ui.next(service, CenterSuggestionActivity::class.java)
        Ui.click(suggestion, R.id.btn_center_submit)
        // An empty opinion is refused before anything is sent.
        assertEquals("请输入您要反馈的问题。", ShadowToast.getTextOfLatestToast())
        Ui.type(suggestion, R.id.et_center_opinion, "希望增加更多小儿推拿视频")
        Ui.type(suggestion, R.id.et_center_phone, "13900139000")
        Ui.click(suggestion, R.id.btn_center_submit)
        GenB.closed(suggestion)
        assertEquals("非常感谢您反馈的问题", ShadowToast.getTextOfLatestToast())
        // The newest stored suggestion must carry the typed content.
        assertEquals("希望增加更多小儿推拿视频",
            synchronized(StandIn.server.store) { StandIn.server.store.list("genb.suggestions").last()["content"] })
    }

    @Test
    fun settingsLogOut() {
        val main = centre()
        Ui.click(main, R.id.lbtn_center_setUp)
        val setup = Ui.next(main, CenterSetUpActivity::class.java)
        press(setup, "退出登录")
        assertEquals("您已经退出登录！", ShadowToast.getTextOfLatestToast())
        // Logging out also finishes the settings page.
        assertTrue(setup.isFinishing)
        assertTrue(!BaseActivity.isLogin())
        GenB.tab(main, 0)
        // Leaving the centre tab and coming back shows its signed-out text.
        assertTrue(Ui.texts(GenB.tab(main, 3)).contains("您尚未登录"))
        Ui.click(main, R.id.lbtn_center_collection)
        // While signed out, the collection entry starts the login page instead.
        assertEquals(HomeLoginActivity::class.java.name, Ui.started(main).component!!.className)
    }
}
