/*
 * Tests the Me tab of the main screen, the favourites screen filled by collect toggles and API
 * calls, and the feedback form, all against the server store. Tests write users, orders,
 * memberships and favourites into StandIn.server.store inside synchronized(store), or read them
 * back the same way, and then check what the screens show. The Me tab updates its counts on
 * resume, and back() re-runs that pause and resume. page() makes a pager page current before
 * taking its fragment's view. After every test, loggedOut clears any signed-in user.
 */
package com.calrenor.health.treatment.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.Consult.awaitEq
import com.calrenor.health.treatment.ui.Consult.items
import com.calrenor.health.treatment.ui.Consult.row
import com.calrenor.health.treatment.ui.act.*
import com.calrenor.health.treatment.ui.view.ZytMyCollectView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/** The "me" tab, favourites with the collect toggle, and feedback (which no screen opens). */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    /**
     * A getter, so each use reads the server's current store.
     */
    private val store get() = StandIn.server.store

    @After
    fun loggedOut() {
        // Logging out here keeps a user signed in by one test from carrying over into the next.
        if (ZytUserHelper.isLogin()) ZytUserHelper.logout()
    }

    /** The main screen on its "me" tab. */
    private fun me(main: ZytMainAct = AppStart.toMain()): ZytMainAct {
        // Tab 4 is the Me tab.
        AppStart.tabs(main).getTabAt(4)!!.select()
        Ui.pass(0)
        return main
    }

    /** The screen [act] comes back to the front (the screen it opened has closed), as the host resumes it. */
    private fun back(act: Activity) {
        // performPause and performResume are hidden Activity methods reached by reflection, so the
        // screen runs its own pause and resume steps without another activity being started or
        // finished.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, act, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, act, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back"))
        Ui.pass(0)
    }

    /**
     * Reads the user's rows from the favs table by userId, under the store lock.
     */
    private fun favourites(u: Map<String, Any>) = synchronized(store) { store.where("favs", "userId", u["userId"].toString()) }

    /** A new account on the stand-in server, and its stored record. */
    private fun account(phone: String): MutableMap<String, Any> {
        Accounts.register(phone, Accounts.PASSWORD)
        return synchronized(store) { store.find("users", "phoneNumber", phone) }
    }

    @Test
    fun meTabShowsTheUsersOrdersAndMembershipAndOpensItsEntries() {
        val u = account("13912000001")
        synchronized(store) {
            // Four orders with statuses 0, 0, 1 and 3 should show, once signed in, 2 awaiting
            // payment, 1 bought, 1 refund and 4 in all.
            for (status in listOf("0", "0", "1", "3")) store.list("orders").add(mutableMapOf("orderId" to store.newId(), "userId" to u["userId"]!!, "status" to status, "type" to "4"))
            u["memberList"] = listOf(mapOf("memberName" to "黄金会员", "memberEndTime" to "2099-12-31", "_packType" to "1"))
        }
        val main = me()
        // Signed out, the tab shows the login prompt and zero counts even though the store already
        // holds orders.
        assertEquals(listOf("请点击头像登录", "0", "0", "0", "0个"), listOf(R.id.id_own_frag_name, R.id.id_own_frag_for_payment_num,
            R.id.id_own_frag_have_buy_num, R.id.id_own_frag_refund_num, R.id.id_own_frag_order_count).map { Ui.text(main, it) })

        Ui.click(main, R.id.id_own_frag_collect)
        // The favourites entry needs a user, so it leads to the login screen first.
        Accounts.signIn(Ui.next(main, ZytLoginCodeAct::class.java), "13912000001")
        assertEquals("用户0001", Ui.text(main, R.id.id_own_frag_name))
        back(main)
        // The counts are awaited only after the resume, which is when the tab reloads them.
        awaitEq(listOf("2", "1", "1", "4个")) { listOf(R.id.id_own_frag_for_payment_num, R.id.id_own_frag_have_buy_num,
            R.id.id_own_frag_refund_num, R.id.id_own_frag_order_count).map { Ui.text(main, it) } }
        assertEquals("黄金会员：2099-12-31", Ui.text(main, R.id.id_own_frag_vip_1))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.id_own_frag_vip_cap).visibility)
        // A second membership is appended, and after another resume it appears in the second VIP
        // slot.
        synchronized(store) { u["memberList"] = listOf(u["memberList"] as List<*>, listOf(mapOf("memberName" to "听书卡", "memberEndTime" to "2098-06-30"))).flatten() }
        back(main)
        awaitEq("听书卡：2098-06-30") { Ui.text(main, R.id.id_own_frag_vip_2) }

        val entries = mapOf(R.id.id_own_frag_pic to ZytUpdateUserAct::class, R.id.id_own_frag_for_payment to ZytOrderAct::class,
            R.id.id_own_frag_collect to ZytMyCollectAct::class, R.id.id_own_frag_play_record to ZytPlayRecordAct::class,
            R.id.id_own_frag_my_message to ZytInformationAct::class, R.id.id_own_frag_vip_center to ZytMemberAct::class,
            R.id.id_own_frag_service to ZytServiceAct::class, R.id.id_own_frag_setting to ZytSettingAct::class,
            R.id.id_own_frag_ebook to ZytMyEBookAct::class, R.id.id_own_frag_free_video to ZytFreeVideoAct::class,
            R.id.id_own_frag_course_manage to ZytCourseManageAct::class, R.id.id_thematic_manage to ZytThematicManageAct::class,
            R.id.id_consult_manage to ZytConsultManageAct::class)
        // Each entry, now signed in, starts its own screen; only the class of the started intent
        // is checked.
        for ((id, screen) in entries) {
            Ui.click(main, id)
            assertEquals(screen.java.name, Ui.started(main).component!!.className)
        }
        Ui.click(main, R.id.id_own_frag_coupon)
        assertEquals("正在开发中，请耐心等候...", ShadowToast.getTextOfLatestToast())

        ZytUserHelper.logout()
        Ui.pass(0)
        // After logout the name returns to the prompt, the VIP line is empty and the count falls
        // back to 0个.
        assertEquals(listOf("请点击头像登录", "", "0个"), listOf(R.id.id_own_frag_name, R.id.id_own_frag_vip_1, R.id.id_own_frag_order_count).map { Ui.text(main, it) })
    }

    @Test
    fun theCollectToggleOnADetailScreenAddsAndRemovesAFavouriteDeletedInEditMode() {
        val u = account("13912000002")
        val main = AppStart.toMain()
        Ui.click(main, R.id.id_home_frag_function_rcbj)
        val keep = Ui.next(main, ZytKeepFitLifeAct::class.java)
        // The list must hold its three rows before the first one is opened.
        awaitEq(3) { items<Any>(Consult.rv(keep, R.id.id_keepfit_life_act_rview)).size }
        row(Consult.rv(keep, R.id.id_keepfit_life_act_rview), 0).performClick()
        val detail = Ui.next(keep, ZytKeepDetailAct::class.java)
        StandIn.await { Ui.text(detail, R.id.id_base_cure_detail_act_name).isNotEmpty() }
        // The first collect tap is made while signed out and brings up the login screen.
        Ui.click(detail, R.id.id_base_cure_detail_act_collect)
        Accounts.signIn(Ui.next(detail, ZytLoginCodeAct::class.java), "13912000002")
        Ui.click(detail, R.id.id_base_cure_detail_act_collect)
        awaitEq("收藏成功") { ShadowToast.getTextOfLatestToast() }
        assertTrue(detail.findViewById<View>(R.id.id_base_cure_detail_act_collect).isSelected)
        Ui.click(detail, R.id.id_base_cure_detail_act_collect)
        awaitEq("取消收藏成功") { ShadowToast.getTextOfLatestToast() }
        // Un-collecting clears the selected state and also removes the record from the store.
        assertEquals(false to 0, detail.findViewById<View>(R.id.id_base_cure_detail_act_collect).isSelected to favourites(u).size)
        Ui.click(detail, R.id.id_base_cure_detail_act_collect)
        // The third tap collects again, and the record is stored with type 5.
        awaitEq(listOf("5")) { favourites(u).map { it["type"] } }

        me(main)
        Ui.click(main, R.id.id_own_frag_collect)
        val favs = Ui.next(main, ZytMyCollectAct::class.java)
        val page = page(favs, 0)
        awaitEq(listOf("肩颈放松")) { items<ZytCollectionXyz>(Consult.rv(page, R.id.id_recycler_view_edit)).map { it.title } }
        // Edit mode shows the choose boxes; one row is ticked and then deleted, which empties both
        // the page and the store.
        assertTrue(Ui.tap(favs.window.decorView, "编辑"))
        row(Consult.rv(page, R.id.id_recycler_view_edit), 0).findViewById<View>(R.id.id_collection_xyz_chose).performClick()
        page.findViewById<View>(R.id.id_edit_delete).performClick()
        awaitEq(0) { items<Any>(Consult.rv(page, R.id.id_recycler_view_edit)).size }
        assertEquals(0, favourites(u).size)
    }

    @Test
    fun favouritesListEachKindOnItsOwnTabOpenItsDetailAndAllOfATabAreDeleted() {
        val u = account("13912000003")
        val main = me()
        Ui.click(main, R.id.id_own_frag_collect)
        Accounts.signIn(Ui.next(main, ZytLoginCodeAct::class.java), "13912000003")
        // Favourites are added straight through ZytApi.collect as type and id pairs, one per kind.
        for ((type, id) in listOf("2" to "d201", "8" to "c101", "10" to "q1", "11" to "col1", "9" to "g1")) {
            var done = ""
            // done becomes ok on success, or else the message of an empty or failed answer, so a
            // failed collect shows up as a mismatch in the awaitEq below.
            ZytApi.collect(type, id, object : IZytApiResp<String> {
                override fun success(data: String) { done = "ok" }
                override fun empty(msg: String) { done = msg }
                override fun fail(t: Throwable) { done = t.message.toString() }
                override fun onFinally() {}
            })
            awaitEq("ok") { done }
        }
        Ui.click(main, R.id.id_own_frag_collect)
        val favs = Ui.next(main, ZytMyCollectAct::class.java)
        fun titles(i: Int) = Ui.texts(page(favs, i).findViewById(R.id.id_recycler_view_edit))
        // Course c101 lands on page 1, the question and the column on page 2, goods on page 3 and
        // the disease d201 on page 0.
        awaitEq(true) { titles(1).contains("颈肩腰腿痛推拿精讲") }
        awaitEq(true) { titles(2).containsAll(listOf("春季如何养肝？", "颈椎自救手册")) }
        awaitEq(true) { titles(3).contains("随身艾灸盒套装") }
        awaitEq(listOf("小儿感冒")) { items<ZytCollectionXyz>(Consult.rv(page(favs, 0), R.id.id_recycler_view_edit)).map { it.title } }

        // Taps the given view inside row pos of page i, checks the class of the started screen and
        // returns the string extra under key.
        fun opens(i: Int, pos: Int, tap: Int, screen: Class<*>, key: String): String? {
            row(Consult.rv(page(favs, i), R.id.id_recycler_view_edit), pos).findViewById<View>(tap).performClick()
            val open = Ui.started(favs)
            assertEquals(screen.name, open.component!!.className)
            return open.getStringExtra(key)
        }
        assertEquals("c101", opens(1, 0, R.id.id_collect_video_rl, ZytCourseDetailAct::class.java, "course_id"))
        assertEquals("g1", opens(3, 0, R.id.id_collect_mall_cl, ZytMallDetailsAct::class.java, "commodityId"))
        // Page 2 mixes two kinds, so the question's row is found by its type, 10, rather than by
        // its position.
        val question = items<ZytArticle>(Consult.rv(page(favs, 2), R.id.id_recycler_view_edit)).indexOfFirst { it.type == "10" }
        assertEquals("q1", opens(2, question, R.id.id_collect_article_cl, ZytHealthDetailAct::class.java, "health_question_id"))

        assertTrue(Ui.tap(favs.window.decorView, "编辑"))
        val articles = page(favs, 2)
        // Choose-all ticks every row of page 2, so the delete removes both the question and the
        // column, leaving types 2, 8 and 9 in the store.
        articles.findViewById<View>(R.id.id_edit_chose_all_img).performClick()
        Ui.pass(0)
        articles.findViewById<View>(R.id.id_edit_delete).performClick()
        awaitEq(0) { items<Any>(Consult.rv(articles, R.id.id_recycler_view_edit)).size }
        assertEquals(listOf("2", "8", "9"), favourites(u).map { it["type"].toString() }.sorted())

        // a child's disease opens as one the user has collected
        row(Consult.rv(page(favs, 0), R.id.id_recycler_view_edit), 0).findViewById<View>(R.id.id_xyz_cl).performClick()
        val disease = Ui.next(favs, ZytDiseaseDetailDetailAct::class.java)
        StandIn.await { Ui.text(disease, R.id.id_base_cure_detail_act_name).isNotEmpty() }
        // The disease screen opens already marked as collected.
        assertTrue(disease.findViewById<View>(R.id.id_base_cure_detail_act_collect).isSelected)
    }

    @Test
    fun feedbackNeedsADescriptionAndAContactThenSendsTheScreenshot() {
        AppStart.toMain()
        val fb = Robolectric.buildActivity(ZytFeedBack::class.java).setup().get()
        // With both fields empty, the first toast asks for the description, so the description is
        // checked before the contact.
        Ui.click(fb, R.id.id_feedback_submit)
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast())
        Ui.type(fb, R.id.id_feedback_content, "视频播放时偶尔黑屏")
        Ui.click(fb, R.id.id_feedback_submit)
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast())
        Ui.type(fb, R.id.id_feedback_phone, "13912000004")

        // With these permissions granted, the photo choice starts an ACTION_PICK intent, which is
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Ui.click(fb, R.id.id_feedback_img)
        Consult.popup().findViewById<View>(R.id.id_photo_img).performClick()
        val pick = Ui.started(fb)
        assertEquals(Intent.ACTION_PICK, pick.action)
        val shot = File(RuntimeEnvironment.getApplication().cacheDir, "screen.png")
        // A 30 by 20 ARGB bitmap is written as PNG to the cache, so the pick result points at a
        // real file.
        shot.outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The file's Uri is delivered as a successful result of that pick intent.
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        Ui.click(fb, R.id.id_feedback_submit)
        awaitEq("问题反馈成功") { ShadowToast.getTextOfLatestToast() }
        assertTrue(fb.isFinishing)

        val sent = synchronized(store) { store.list("feedbacks").last() }
        assertEquals(listOf("13912000004", "问题反馈", "视频播放时偶尔黑屏"), listOf(sent["phoneOrEmail"], sent["title"], sent["content"]))
        // The image URL stored with the feedback must serve exactly the bytes of the picked file.
        assertEquals(shot.readBytes().toList(), java.net.URL(sent["image"].toString()).readBytes().toList())

        // A second form without a picture takes an email as the contact, and its stored record has
        // no image.
        val plain = Robolectric.buildActivity(ZytFeedBack::class.java).setup().get()
        Ui.type(plain, R.id.id_feedback_content, "希望增加夜间模式")
        Ui.type(plain, R.id.id_feedback_phone, "me@example.com")
        Ui.click(plain, R.id.id_feedback_submit)
        StandIn.await { plain.isFinishing }
        val text = synchronized(store) { store.list("feedbacks").last() }
        assertEquals(listOf("me@example.com", "希望增加夜间模式", null), listOf(text["phoneOrEmail"], text["content"], text["image"]))
    }

    /** The view of favourites page [i]. */
    private fun page(favs: ZytMyCollectAct, i: Int): View {
        val pager = favs.findViewById<ZytMyCollectView>(R.id.id_my_collect_view).mViewpager
        // The page is made current before its fragment is asked for; getFragment(i)!! throws on
        // null, and requireView throws when the fragment has no view.
        pager.currentItem = i
        Ui.pass(0)
        return (pager.adapter as ZytMyCollectView.ZytMyCollectAdapter).getFragment(i)!!.requireView()
    }
}
