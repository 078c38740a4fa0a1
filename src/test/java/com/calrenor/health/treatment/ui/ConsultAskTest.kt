/*
 * Drives the signed-in consultation flows end to end on Robolectric, starting each test from the
 * ask-experts tab and passing the login wall with a new account per test. Each test works through
 * the screens and then checks three things: what the lists show, the toasts shown, and the records
 * the server keeps in StandIn's store. The store is reached through the `store` property, and two
 * private helpers, `asked` and `kind`, create consultations through the app's own API and find the
 * right list. The FileProvider cache reset is used only around the camera path, where each test's
 * own folders matter.
 */
package com.calrenor.health.treatment.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.entity.ZytConsultDetail
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytTeacherCategory
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.Consult.awaitEq
import com.calrenor.health.treatment.ui.Consult.items
import com.calrenor.health.treatment.ui.Consult.popup
import com.calrenor.health.treatment.ui.Consult.row
import com.calrenor.health.treatment.ui.Consult.rv
import com.calrenor.health.treatment.ui.act.ZytAddConsultAct
import com.calrenor.health.treatment.ui.act.ZytConsultDetailAct
import com.calrenor.health.treatment.ui.act.ZytConsultExpertsListAct
import com.calrenor.health.treatment.ui.act.ZytConsultManageAct
import com.calrenor.health.treatment.ui.act.ZytConsultPayAct
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.act.ZytMessageNotifyAct
import com.calrenor.health.treatment.ui.act.ZytPhotoViewAct
import com.calrenor.health.treatment.ui.act.ZytTWConsultRecommAct
import com.contrarywind.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Consultation jobs behind the login wall: asking, paying, my consultations, their threads, notifications. */
@RunWith(RobolectricTestRunner::class)
class ConsultAskTest {

    /**
     * Read on each access rather than kept, so every use goes to the server's current store.
     */
    private val store get() = StandIn.server.store

    /**
     * The toolbar's right-hand button acts as the form's submit or next step on each screen that
     * uses it here; the view is then let run with a pass before any assertion.
     */
    private fun next(act: Activity) = act.findViewById<View>(R.id.id_toolbar_right_layout).performClick().also { Ui.pass(0) }

    /** FileProvider keeps the folders of the first test that used it, and each test has folders of its own. */
    private fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** A picture in the gallery: the file the picker hands back. */
    private fun picture(): Uri {
        // The picture is written to the app's cache folder under a fixed name, so a later call
        // overwrites the file from the one before.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "neck.png")
        // A small 40 by 30 bitmap filled with one colour is enough for the app to accept it as a
        // photo.
        val bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Text consultation: the first tap meets the login wall, and after signing in the same tap
     * opens the form. The test then covers expert choice, a gallery picture, the similar-answer
     * page and payment.
     */
    @Test
    fun textConsultationWithAPictureSuggestsSimilarAnswersThenAsksForPayment() {
        val main = Consult.askTab()
        val tab = Consult.frag(main)
        tab.findViewById<View>(R.id.btn_tw_jz).performClick()
        Consult.login(main, "13911000004")
        tab.findViewById<View>(R.id.btn_tw_jz).performClick()
        val add = Ui.next(main, ZytAddConsultAct::class.java)
        next(add)
        // Submitting before an expert is chosen is refused with a toast, and no next screen is
        // opened.
        assertEquals("请选择咨询专家", ShadowToast.getTextOfLatestToast())

        Ui.click(add, R.id.tv_experts_name)
        val experts = Ui.next(add, ZytConsultExpertsListAct::class.java)
        val list = rv(experts, R.id.rv_experts_list)
        // With no category chosen the expert list shows all four experts; choosing the first
        // category narrows it to one name.
        awaitEq(4) { items<ZytTeacherDetail>(list).size }
        // An editor action on the search box while it is still empty gives a toast instead of a
        // search.
        experts.findViewById<android.widget.EditText>(R.id.et_search).onEditorAction(0)
        assertEquals("请输入症状、疑问或专家名", ShadowToast.getTextOfLatestToast())
        Ui.click(experts, R.id.btn_type)
        val categories = rv(popup(), R.id.rv_experts_category)
        row(categories, 0).performClick()
        awaitEq(listOf("王明远")) { items<ZytTeacherDetail>(list).map { it.teacherName } }
        assertEquals("推拿康复", Ui.text(experts, R.id.tv_experts_type))
        // The popup's category rows mark only the chosen one as checked, here index 0.
        assertEquals(0, items<ZytTeacherCategory>(categories).indexOfFirst { it.isChecked })
        row(list, 0).findViewById<View>(R.id.btn_experts_check).performClick()
        // Choosing an expert closes the list screen and writes the name back into the form.
        assertTrue(experts.isFinishing)
        assertEquals("王明远", Ui.text(add, R.id.tv_experts_name))

        Ui.type(add, R.id.et_consult_title, "脖子僵硬")
        Ui.type(add, R.id.et_consult_content, "低头看手机一天，脖子僵硬转动困难。")
        // Photo buttons need these permissions granted up front; without them the picker intent is
        // never started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Ui.click(add, R.id.btn_consult_photo)
        popup().findViewById<View>(R.id.id_photo_img).performClick()
        val pick = Ui.started(add)
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The gallery result hands back the cached PNG as the intent's data URI.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture()))
        next(add)

        val similar = Ui.next(add, ZytTWConsultRecommAct::class.java)
        val rows = rv(similar, R.id.rv_content_recomm)
        awaitEq(listOf("低头久了脖子疼，手也有点麻怎么办？")) { items<ZytQaRecommend>(rows).map { it.qaTitle } }
        next(similar)
        val pay = Ui.next(similar, ZytConsultPayAct::class.java)
        awaitEq("¥29.00") { Ui.text(pay, R.id.tv_pay_price) }
        assertEquals("低头看手机一天，脖子僵硬转动困难。", Ui.text(pay, R.id.tv_consult_content))

        val qa = store.list("qas").last()
        // The record holds the form's values: type "1" for text, expert "t1" and the title. The
        // status field reads "1" at this point, before any payment.
        assertEquals(listOf("1", "t1", "脖子僵硬", "1"), listOf(qa["qaType"], qa["teacherId"], qa["qaTitle"], qa["qaStatus"]))
        val msgs = store.list("qaMsgs").filter { it["qaId"] == qa["qaId"] }
        // The question text is stored as message type 1 and the picture as type 2, in that order.
        assertEquals(listOf("1", "2"), msgs.map { it["msgType"] })
        // Fetches the uploaded picture from the URL the server stored and checks its first two
        // bytes.
        val jpeg = java.net.URL(msgs[1]["msgUrl"].toString()).readBytes()
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
    }

    /**
     * Phone consultation: asked from the expert's page with the phone option chosen, it needs an
     * appointment time in the future. It skips the similar-answer page and goes straight to
     * payment at a different price than text.
     */
    @Test
    fun phoneConsultationNeedsAFutureAppointmentAndGoesStraightToPayment() {
        val main = Consult.askTab()
        row(rv(Consult.frag(main), R.id.rv_experts_list), 0).performClick()
        val page = Ui.next(main, ZytExpertsDetailAct::class.java)
        awaitEq("王明远") { Ui.text(page, R.id.tv_experts_name) }
        Ui.click(page, R.id.btn_select_phone)
        Ui.click(page, R.id.btn_consult)
        Consult.login(page, "13911000005")
        StandIn.await { page.getContentLayout().getChildAt(0).visibility == View.VISIBLE } // reloaded once signed in
        Ui.click(page, R.id.btn_select_phone)
        Ui.click(page, R.id.btn_consult)
        // the camera app outlives the form, which is made again for its photo
        val form = Robolectric.buildActivity(ZytAddConsultAct::class.java, Ui.started(page)).setup()
        // The camera path needs mounted external storage as well as the permissions granted just
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Ui.click(form.get(), R.id.btn_consult_photo)
        // The cache is cleared before and again after the camera click. The URI handed to the
        // camera is then built from this test's folders, and those roots are not left for the next
        // lookup.
        forgetFileProviderRoots()
        popup().findViewById<View>(R.id.id_camera_img).performClick()
        val camera = Ui.started(form.get())
        forgetFileProviderRoots()
        // The camera was asked to write to EXTRA_OUTPUT. Its last path segment names the file that
        // stands for the shot.
        val shot = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        // Copying the picture there plays the camera's part: the file exists when the result
        // arrives.
        File(picture().path!!).copyTo(File(form.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), shot))
        form.recreate()
        shadowOf(form.get()).receiveResult(camera, Activity.RESULT_OK, null)
        val add = form.get()
        // The expert name still shows after recreation, so the choice made on the expert page
        // reached the recreated form.
        assertEquals("王明远", Ui.text(add, R.id.tv_experts_name))

        Ui.type(add, R.id.et_consult_title, "腰痛想电话问问")
        Ui.type(add, R.id.et_consult_content, "弯腰搬东西后腰痛两天。")
        next(add)
        assertEquals("请选择预约开始通过时间", ShadowToast.getTextOfLatestToast())
        Ui.click(add, R.id.tv_start_time)
        Ui.click(add, R.id.tv_finish)
        // The picker's default time is rejected as not later than now.
        assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast())
        Ui.click(add, R.id.tv_start_time)
        val year = add.findViewById<WheelView>(R.id.year)
        // Moving the year wheel one step on makes the appointment surely in the future. The chosen
        // time is then shown with seconds fixed at 00.
        year.currentItem = year.currentItem + 1
        Ui.click(add, R.id.tv_finish)
        val time = Ui.text(add, R.id.tv_start_time)
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:00")))

        next(add)
        val pay = Ui.next(add, ZytConsultPayAct::class.java)
        awaitEq("¥99.00") { Ui.text(pay, R.id.tv_pay_price) }
        val qa = store.list("qas").last()
        // The stored appointment time is exactly the text the form showed, and type "2" marks a
        // phone consultation.
        assertEquals(listOf("2", time), listOf(qa["qaType"], qa["appointmentTime"]))
        assertEquals(listOf("1", "2"), store.list("qaMsgs").filter { it["qaId"] == qa["qaId"] }.map { it["msgType"] })
    }

    /** The logged-in user asks [teacherId] through the app's API, as the consult form does. */
    private fun asked(type: String, teacherId: String, title: String, img: String? = null) {
        // The answer comes back on another thread, so the flag is polled until `success` sets it.
        // A failure is rethrown from the callback.
        var done = false
        // Empty first argument means a new question rather than an edit. An appointment time is
        // sent only for type "3"; every other type sends an empty one.
        ZytApi.addOrAlterQA("", type, teacherId, title, "$title，想请专家看看。", if (type == "3") "2099-01-01 10:00:00" else "", img,
            object : IZytApiResp<ZytQaRecommend> {
                override fun success(data: ZytQaRecommend) { done = true }
                override fun empty(msg: String) {}
                override fun fail(t: Throwable) { throw t }
                override fun onFinally() {}
            })
        StandIn.await { done }
    }

    /**
     * My consultations keeps one fragment per type, told apart by its "consult_type" argument.
     * Each type's list is that fragment's rv_consult.
     */
    private fun kind(manage: ZytConsultManageAct, type: String) =
        rv(manage.supportFragmentManager.fragments.first { it.arguments?.getString("consult_type") == type }.requireView(), R.id.rv_consult)

    @Test
    fun myConsultationsListEachKindAndOpenTheirThreadAndPictures() {
        val main = Consult.askTab()
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.id_main_view_tab_layout)
        // Tab 4 holds the entry to my consultations; it must be selected and passed before that
        // view can be clicked.
        tabs.getTabAt(4)!!.select()
        Ui.pass(0)
        main.findViewById<View>(R.id.id_consult_manage).performClick()
        Consult.login(main, "13911000006")
        asked("3", "t3", "孩子咳嗽想视频看看")
        // The image argument is sent so this text consultation also carries a picture message. The
        // thread later shows it as its second row.
        asked("1", "t2", "痛经怎么调理", "/9j/4AAQSkZJRg%3D%3D")
        main.findViewById<View>(R.id.id_consult_manage).performClick()
        val manage = Ui.next(main, ZytConsultManageAct::class.java)
        val text = kind(manage, "1")
        // Only the type "1" consultation shows in the text list. The video one appears under type
        // "3" with its expert id.
        awaitEq(listOf("痛经怎么调理，想请专家看看。")) { items<ZytConsultOrder>(text).map { it.qaContent } }
        val video = kind(manage, "3")
        awaitEq(listOf("t3")) { items<ZytConsultOrder>(video).map { it.teacherId } }

        row(text, 0).performClick()
        val detail = Ui.next(manage, ZytConsultDetailAct::class.java)
        val thread = rv(detail, R.id.rv_message)
        awaitEq(listOf("1", "2")) { items<ZytConsultDetail>(thread).map { it.msgType } }
        assertEquals("李素华", Ui.text(detail, R.id.tv_experts_name))
        // The call button stays hidden on a text consultation's thread.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.btn_call).visibility)
        row(thread, 1).findViewById<View>(R.id.iv_img_msg_right).performClick()
        val photo = Ui.next(detail, ZytPhotoViewAct::class.java)
        // Tapping the picture opens the photo viewer with that message's URL as its "imgUrl"
        // extra.
        assertEquals(items<ZytConsultDetail>(thread)[1].msgUrl, photo.intent.getStringExtra("imgUrl"))
    }

    @Test
    fun notificationIsMarkedReadWhenOpenedAndLeadsToItsConsultation() {
        val main = Consult.askTab()
        val tab = Consult.frag(main)
        tab.findViewById<View>(R.id.id_toolbar_right_layout).performClick()
        Consult.login(main, "13911000007")
        asked("4", "t2", "体检报告看不懂")
        tab.findViewById<View>(R.id.id_toolbar_right_layout).performClick()
        val notes = Ui.next(main, ZytMessageNotifyAct::class.java)
        val list = rv(notes, R.id.rv_message_notify)
        // The notice starts unread ("0"), is labelled with its consultation type, and opens that
        // consultation.
        awaitEq(listOf("0")) { items<ZytAnswerMsgNotify>(list).map { it.isRead } }
        assertEquals("咨询类型:报告解读", row(list, 0).findViewById<TextView>(R.id.tv_consult_type).text.toString())
        row(list, 0).performClick()
        val detail = Ui.next(notes, ZytConsultDetailAct::class.java)
        awaitEq("体检报告看不懂，想请专家看看。") { Ui.text(detail, R.id.tv_qa_content) }
        // After the detail opens, the notices list shows it as read. The server's notice record
        // for this user is updated too.
        awaitEq(listOf("1")) { items<ZytAnswerMsgNotify>(list).map { it.isRead } }
        val uid = ZytUserHelper.getUser()!!.userId
        assertEquals(listOf("1"), store.list("notices").filter { it["userId"] == uid }.map { it["isRead"] })
    }
}
