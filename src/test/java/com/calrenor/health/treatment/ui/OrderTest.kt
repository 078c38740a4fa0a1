/*
 * Follows the Me tab's entries into the order list, a consultation order, the VIP centre, bought
 * courses and topics, and free videos. The data each test needs is posted straight to the server
 * through post(...). Each test starts with signedIn, which registers an account, opens the Me tab,
 * taps the entry while signed out to reach the login screen, signs in and returns the main screen.
 * Order lists are read per status tab through tab(), which finds the ZytOrderFrag by its
 * order_status argument. loading() walks a view tree to tell whether a loading view is still
 * shown. Saved orders are checked through orders(phone) next to what the screens show.
 */
package com.calrenor.health.treatment.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.http.ZytApiTest
import com.calrenor.health.treatment.ui.Shop.PASSWORD
import com.calrenor.health.treatment.ui.Shop.WECHAT_MISSING
import com.calrenor.health.treatment.ui.Shop.orders
import com.calrenor.health.treatment.ui.Shop.post
import com.calrenor.health.treatment.ui.Shop.row
import com.calrenor.health.treatment.ui.Shop.userId
import com.calrenor.health.treatment.ui.act.ZytCourseManageAct
import com.calrenor.health.treatment.ui.adapter.ZytAudioManageAdapter
import com.calrenor.health.treatment.ui.act.ZytDiseaseDetailDetailAct
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.act.ZytFreeVideoAct
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytMemberAct
import com.calrenor.health.treatment.ui.act.ZytOrderAct
import com.calrenor.health.treatment.ui.act.ZytOrderDetailAct
import com.calrenor.health.treatment.ui.act.ZytOrderDetailForAnswerAct
import com.calrenor.health.treatment.ui.act.ZytSubmitOrderAct
import com.calrenor.health.treatment.ui.act.ZytThematicManageAct
import com.calrenor.health.treatment.ui.frag.ZytCourseManageFrag
import com.calrenor.health.treatment.ui.frag.ZytOrderFrag
import com.calrenor.health.treatment.ui.view.ZytLoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** From the Me tab: my orders, the VIP centre, bought courses and topics, free-watched videos. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    @Test
    fun myOrdersPaysAgainThenCancelsAndDeletesAnUnpaidOrder() {
        val phone = "13610200001"
        val main = signedIn(phone, R.id.id_own_frag_order)
        // These are two unpaid type 14 orders, for e1 and then e2; the e2 order, 小儿推拿图谱, is listed
        // first.
        post("v2/userOrder!addUserOrder.do", "userId" to userId(), "classId" to "e1", "type" to "14")
        post("v2/userOrder!addUserOrder.do", "userId" to userId(), "classId" to "e2", "type" to "14")
        Ui.click(main, R.id.id_own_frag_order)
        val list = Ui.next(main, ZytOrderAct::class.java)
        val all = tab(list, 0)
        StandIn.await { "小儿推拿图谱" in Ui.texts(all) }
        // The row's first text is skipped, and the next six are checked in order: status, title,
        // price, payment label and both buttons.
        assertEquals(listOf("待付款", "小儿推拿图谱", "¥19.90", "支付方式：", "取消订单", "付款"), Ui.texts(all).drop(1).take(6))
        // The same unpaid order also shows on tab 1.
        StandIn.await { "小儿推拿图谱" in Ui.texts(tab(list, 1)) }

        Ui.tap(all, "付款")
        val pay = Ui.next(list, ZytSubmitOrderAct::class.java)
        assertEquals(listOf("小儿推拿图谱", "￥19.90"), listOf(Ui.text(pay, R.id.id_submit_order_title), Ui.text(pay, R.id.id_submit_order_need_pay)))
        Ui.click(pay, R.id.id_submit_order_go_pay)
        StandIn.await { ShadowToast.getTextOfLatestToast() == WECHAT_MISSING }
        // Paying again ends in the WECHAT_MISSING toast and adds no order, so the store still
        // holds two.
        assertEquals(2, orders(phone).size)
        pay.finish()

        // Cancelling asks for confirmation in a dialog. Once confirmed, the order reads 交易已取消 on
        // the all tab and leaves the unpaid tab.
        Ui.tap(all, "取消订单")
        Ui.tap(Ui.dialog()!!.window!!.decorView, "确定")
        StandIn.await { "交易已取消" in Ui.texts(all) && "小儿推拿图谱" !in Ui.texts(tab(list, 1)) }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())

        row(all.findViewById(R.id.id_order_frag_view_rview), "小儿推拿图谱").performClick()
        val detail = Ui.next(list, ZytOrderDetailAct::class.java)
        // The detail of a cancelled order offers deletion in place of payment.
        assertEquals(listOf("交易已取消", "删除订单"), listOf(Ui.text(detail, R.id.id_order_detail_status), Ui.text(detail, R.id.id_order_detail_confirm)))
        Ui.click(detail, R.id.id_order_detail_confirm)
        Ui.tap(Ui.dialog()!!.window!!.decorView, "确定")
        // Deleting closes the detail and drops the e2 order from both the list and the store,
        // leaving e1.
        StandIn.await { detail.isFinishing && "小儿推拿图谱" !in Ui.texts(all) && "图解经络穴位" in Ui.texts(all) }
        assertEquals(listOf("e1"), orders(phone).map { it["objectid"] })
        // the order left in the list keeps both of its buttons
        assertEquals(listOf("待付款", "图解经络穴位", "¥29.90", "支付方式：", "取消订单", "付款"), Ui.texts(all).drop(1).take(6))
    }

    @Test
    fun consultationOrderDetailShowsTheQuestionAndCancelsIt() {
        val phone = "13610200002"
        val main = signedIn(phone, R.id.id_own_frag_order)
        // The question is posted first so that its qaId can be linked to a type 17 order.
        val reply = post("v3/qAOnline!addOrAlterQA.do", "userId" to userId(), "qaType" to "1", "teacherId" to "t1",
            "qaTitle" to "颈椎酸痛怎么调理", "qaContent" to "久坐后颈部酸痛两周。")
        // Takes qaId out of the raw JSON reply with a regex, without parsing the reply.
        val qaId = Regex("\"qaId\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
        post("v2/userOrder!addUserOrder.do", "userId" to userId(), "classId" to qaId, "type" to "17")
        Ui.click(main, R.id.id_own_frag_order)
        val list = Ui.next(main, ZytOrderAct::class.java)
        val all = tab(list, 0)
        StandIn.await { "颈椎酸痛怎么调理" in Ui.texts(all) }
        row(all.findViewById(R.id.id_order_frag_view_rview), "颈椎酸痛怎么调理").performClick()
        val detail = Ui.next(list, ZytOrderDetailForAnswerAct::class.java)
        // The expert for teacher t1 is filled in after the detail opens, so the name is awaited.
        StandIn.await { Ui.text(detail, R.id.tv_experts_name) == "王明远" }
        Ui.click(detail, R.id.btn_enter_experts_detail)
        Ui.next(detail, ZytExpertsDetailAct::class.java)
        // The order is unpaid at 29.00, and both its buttons are offered.
        assertEquals(listOf("待支付", "29.00元", "颈椎酸痛怎么调理", "取消订单", "付款"),
            listOf(R.id.tv_order_state, R.id.tv_price, R.id.tv_consult_title, R.id.btn_cancel_order, R.id.btn_confirm).map { Ui.text(detail, it) })
        Ui.click(detail, R.id.btn_cancel_order)
        Ui.tap(Ui.dialog()!!.window!!.decorView, "确定")
        StandIn.await { detail.isFinishing }
        // Cancelling stores status 2 on the single order.
        assertEquals("2", orders(phone).single()["status"])
    }

    @Test
    fun vipCentreShowsBothPackagesAndOrdersTheChosenOneUnpaid() {
        val phone = "13610200003"
        val main = signedIn(phone, R.id.id_own_frag_vip_center)
        Ui.click(main, R.id.id_own_frag_vip_center)
        val vip = Ui.next(main, ZytMemberAct::class.java)
        // The first package, at ¥198.00, is shown when the centre opens.
        StandIn.await { Ui.text(vip, R.id.id_member_new_price) == "¥198.00" }
        assertEquals(listOf("未开通会员", "立即购买"), listOf(Ui.text(vip, R.id.id_member_flag), Ui.text(vip, R.id.id_member_buy)))
        val packages = vip.findViewById<RecyclerView>(R.id.id_member_activity_recycle)
        // Tapping a package's image selects it and updates the price at once.
        row(packages, "视频会员·季卡").findViewById<View>(R.id.id_member_activity_img).performClick()
        assertEquals("¥68.00", Ui.text(vip, R.id.id_member_new_price))
        // Switching to the reading membership changes the price to ¥98.00 only after a reload, so
        // that price is awaited.
        Ui.tap(vip.window.decorView, "阅读会员")
        StandIn.await { Ui.text(vip, R.id.id_member_new_price) == "¥98.00" }

        Ui.click(vip, R.id.id_member_buy)
        val submit = Ui.next(vip, ZytSubmitOrderAct::class.java)
        assertEquals("阅读会员·年卡", Ui.text(submit, R.id.id_submit_order_title))
        Ui.click(submit, R.id.id_submit_order_go_pay)
        StandIn.await { ShadowToast.getTextOfLatestToast() == WECHAT_MISSING }
        val order = orders(phone).single()
        // The order has type 12, package m3, price 98.00 and status 0 (unpaid).
        assertEquals(listOf("12", "m3", "98.00", "0"), listOf(order["type"], order["objectid"], order["price"], order["status"]))
        Ui.click(main, R.id.id_own_frag_vip_center)
        val again = Ui.next(main, ZytMemberAct::class.java)
        // Reopened, the centre again shows no membership and the ¥198.00 price, since the order is
        // still unpaid.
        StandIn.await { Ui.text(again, R.id.id_member_new_price) == "¥198.00" }
        assertEquals(listOf("未开通会员", "立即购买"), listOf(Ui.text(again, R.id.id_member_flag), Ui.text(again, R.id.id_member_buy)))
    }

    @Test
    fun courseManageSortsStudiedCoursesAndUnpaidAudioAndTopicsAreNotBought() {
        val phone = "13610200004"
        val main = signedIn(phone, R.id.id_own_frag_course_manage)
        // A play record at 40% for course c102, plus unpaid orders for an audio item (type 16) and
        // a column (type 13).
        post("v2/playrecord!addPlayrecord.do", "userId" to userId(), "type" to "8", "objectId" to "c102",
            "videoObjectId" to "c102-1-1", "viewProgress" to "40", "viewPercent" to "40")
        post("v2/userOrder!addUserOrder.do", "userId" to userId(), "classId" to "au1", "type" to "16")
        post("v2/userOrder!addUserOrder.do", "userId" to userId(), "classId" to "col1", "type" to "13")
        Ui.click(main, R.id.id_own_frag_course_manage)
        val manage = Ui.next(main, ZytCourseManageAct::class.java)
        val pages = (manage as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ZytCourseManageFrag>()
        StandIn.await { "家庭艾灸入门" in Ui.texts(pages[0].requireView()) }
        assertTrue(Ui.texts(pages[0].requireView()).contains("观看至40%"))
        // The second page is read only once its loading view is gone, so a missing course is not
        // mistaken for one still loading.
        StandIn.await { !loading(pages[1].requireView()) }
        assertFalse("家庭艾灸入门" in Ui.texts(pages[1].requireView()))

        Ui.click(manage, R.id.id_titlebar_course_audio)
        // An empty list looks the same before and after loading, so no condition can be awaited
        // here, and a fixed wait is used instead.
        Thread.sleep(300)
        StandIn.await { true }
        // The unpaid audio order does not count as bought.
        assertTrue((manage.findViewById<RecyclerView>(R.id.id_audio_manage_view).adapter as ZytAudioManageAdapter).data.isEmpty())
        Ui.click(main, R.id.id_thematic_manage)
        val topics = Ui.next(main, ZytThematicManageAct::class.java)
        StandIn.await { !loading(topics.window.decorView) }
        // The unpaid column order is not listed among the topics either.
        assertTrue("颈椎自救手册" !in Ui.texts(topics.window.decorView))
    }

    @Test
    fun freeVideosListWhatTheUserWatchedForFreeAndOpenIt() {
        val phone = "13610200005"
        val main = signedIn(phone, R.id.id_own_frag_free_video)
        // The voucher request for video d102c1 of d102 is the watch that the free-video list is
        // expected to show.
        post("v2/video!getPlayVocherUrlAuth.do", "userId" to userId(), "type" to "1", "objId" to "d102", "videoObjId" to "d102c1")
        Ui.click(main, R.id.id_own_frag_free_video)
        val free = Ui.next(main, ZytFreeVideoAct::class.java)
        StandIn.await { "腰肌劳损" in Ui.texts(free.window.decorView) }
        val rows = free.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Ui.texts(rows).containsAll(listOf("按摩疗法", "观看至 0%")))
        row(rows, "腰肌劳损").performClick()
        val intent = Ui.started(free)
        assertEquals(ZytDiseaseDetailDetailAct::class.java.name, intent.component!!.className)
        // The row opens the disease detail for d102 with adultFlag 1.
        assertEquals(listOf("d102", "1"), listOf(intent.getStringExtra("diseaseId"), intent.getStringExtra("adultFlag")))
        // The same list, fetched straight through ZytApi.getFreeVideo, holds just this one title.
        val got = ZytApiTest.Got<ArrayList<ZytFreeVideoEntity>>()
        ZytApi.getFreeVideo(got)
        StandIn.await { got.done }
        assertEquals(listOf("腰肌劳损"), got.data?.map { it.title })
    }

    /** A fresh account signed in at the login wall of the Me tab's [entry]; back on the main screen. */
    private fun signedIn(phone: String, entry: Int): ZytMainAct {
        Accounts.register(phone, PASSWORD)
        val main = AppStart.toMain()
        AppStart.tabs(main).getTabAt(4)!!.select()
        Ui.click(main, entry)
        Accounts.signIn(Ui.next(main, ZytLoginCodeAct::class.java), phone, PASSWORD)
        return main
    }

    /** The page of the order list for one status tab (0 all, 1 awaiting payment ...). */
    private fun tab(list: ZytOrderAct, status: Int): View = list.supportFragmentManager.fragments
        .first { it is ZytOrderFrag && it.requireArguments().getInt("order_status") == status }.requireView()

    /**
     * True when root or any view under it is a ZytLoadingView that is shown; isShown also requires
     * every ancestor to be visible.
     */
    private fun loading(root: View): Boolean =
        root is ZytLoadingView && root.isShown || root is android.view.ViewGroup && (0 until root.childCount).any { loading(root.getChildAt(it)) }
}
