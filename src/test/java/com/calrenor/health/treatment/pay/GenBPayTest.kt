/*
 * Checks the older app's orders, payments and membership end to end against StandIn.server; every
 * payment tried here ends refused, failed or unpaid. Tests start from GenB.home or Shop.signedIn
 * and reach order lists through the user centre tab with myOrders. Child screens opened for a
 * result (address picker, WeChat entry, offline and card forms, order dialog) are run with
 * Shop.answer, which checks the target class, lets the test act on it, waits for it to finish and
 * hands its result back. Order state is read from rows the list adapter builds and from
 * Shop.orders, which lists the shop account's stored orders as name:status, so the status numbers
 * asserted are the server's values after each step.
 */
package com.calrenor.health.treatment.pay

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.Spinner
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.common.url.Consts
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import com.calrenor.health.treatment.home.activity.HomeLoginActivity
import com.calrenor.health.treatment.mall.activity.MallChoiceShippingAddressListActivity
import com.calrenor.health.treatment.pay.activity.FXCardPaumentActivity
import com.calrenor.health.treatment.pay.activity.MemberDetailsActivity
import com.calrenor.health.treatment.pay.activity.MemberPaymentActivity
import com.calrenor.health.treatment.pay.activity.PayMallOrderPaumentActivity
import com.calrenor.health.treatment.pay.activity.PayMallPaumentActivity
import com.calrenor.health.treatment.pay.activity.PayMyOrderListViewActivity
import com.calrenor.health.treatment.pay.activity.PayOrderDetailActivity
import com.calrenor.health.treatment.pay.activity.PayOrderRefundActivity
import com.calrenor.health.treatment.pay.activity.PaySeeLogisticsActivity
import com.calrenor.health.treatment.pay.activity.VipCardPaumentActivity
import com.calrenor.health.treatment.pay.widget.PayOrderDialog
import com.calrenor.health.treatment.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older app's orders, payments and membership; the stand-in payments leave all unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBPayTest {

    /**
     * Returns the text of the latest toast only, so it must be read right after the action that
     * raises it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** My orders, opened from the user centre entry [entry] (all, unpaid or to receive). */
    private fun myOrders(main: Activity, entry: Int): ListView {
        // The cast narrows main for GenB.tab; tab 3 holds the user centre, whose entry buttons
        // open the order list.
        GenB.tab(main as com.calrenor.health.treatment.home.activity.HomeMainActivity, 3)
        Ui.click(main, entry)
        // The list view is returned rather than its activity; tests reach the activity through
        // list.context when they need it.
        return Ui.next(main, PayMyOrderListViewActivity::class.java).findViewById(R.id.lv_pay_order_list)
    }

    @Test
    fun goodsBoughtWithAChosenAddressStayUnpaidWhenWeChatCannotPay() {
        val main = GenB.home()
        val detail = Shop.goods(main, "牛角刮痧板")
        Ui.click(detail, R.id.btn_mall_detail_buy)
        // Buying as a guest shows the login string resource and sends the user to the login
        // screen.
        assertEquals(detail.getString(R.string.is_login), toast())
        GenB.signIn(Ui.next(detail, HomeLoginActivity::class.java), Shop.PHONE)

        Ui.click(detail, R.id.btn_mall_detail_buy)
        val pay = Ui.next(detail, PayMallPaumentActivity::class.java)
        // The payment screen fills the buyer name from the account's address once the server
        // answers.
        StandIn.await { Ui.text(pay, R.id.tv_name) == "张三" }
        Ui.click(pay, R.id.tv_jian)
        // Decreasing from one item is refused locally, and one increase brings the total shown to
        // 67.80, with two decimals.
        assertEquals("商品个数不能小于1", toast())
        Ui.click(pay, R.id.tv_jia)
        assertEquals("67.80", Ui.text(pay, R.id.tv_mall_price))
        Ui.click(pay, R.id.img_mall_address_list)
        // The address picker is run for a result; clicking the account's address row finishes it,
        // and its result fills the street on the payment screen.
        Shop.answer(pay, MallChoiceShippingAddressListActivity::class.java) {
            Shop.row(it.findViewById(R.id.lv_mall_address), "张三").performClick()
        }
        assertEquals("天河路1号", Ui.text(pay, R.id.tv_address))

        Ui.click(pay, R.id.btn_pay_order_confirm)
        // No action is needed inside the WeChat entry screen, since it finishes on its own, and
        // its result makes the payment screen show the failure toast while staying open.
        Shop.answer(pay, WXPayEntryActivity::class.java)
        assertEquals("支付失败！", toast())
        assertFalse(pay.isFinishing)
        // The unpaid list finds the new order by the total text "67.8", with one decimal here;
        // texts 1 and 2 of its row are status and goods name.
        val order = Shop.row(myOrders(main, R.id.tv_center_unpay), "67.8")
        assertEquals(listOf("未付款", "牛角刮痧板"), Ui.texts(order).subList(1, 3))
    }

    @Test
    fun anUnpaidOrderIsOfferedOfflineThenCancelledAndDeleted() {
        val main = Shop.signedIn()
        val list = myOrders(main, R.id.tv_center_unpay)
        // The seeded unpaid order is found by its creation time text, and its pay button opens the
        // order payment screen.
        Shop.row(list, "2018-06-03 11:00:00").findViewById<View>(R.id.btn_order_list_payment).performClick()
        // list.context is the order list activity that started the payment screen.
        val pay = Ui.next(list.context as Activity, PayMallOrderPaumentActivity::class.java)
        StandIn.await { Ui.text(pay, R.id.tv_name) == "张三" }
        // Choosing the offline option first makes the confirm tap open FXCardPaumentActivity,
        // which Shop.answer checks before running it.
        Ui.click(pay, R.id.lbtn_pay_order_fxk)
        Ui.click(pay, R.id.btn_pay_order_confirm)
        // Inside the offline form, empty fields are refused locally, an amount of 30 is refused by
        // the server, and 37.90 matches the order and closes the form.
        Shop.answer(pay, FXCardPaumentActivity::class.java) {
            Ui.click(it, R.id.tv_ok)
            assertEquals("金额和备注不能为空！", toast())
            Ui.type(it, R.id.et_vip_account, "30")
            Ui.type(it, R.id.et_vip_password, "银行转账 流水号 6222001")
            Ui.click(it, R.id.tv_ok)
            Shop.toast("金额与订单金额不符")
            Ui.type(it, R.id.et_vip_account, "37.90")
            Ui.click(it, R.id.tv_ok)
        }
        // The form's result closes the payment screen, while the order's stored status stays 0.
        assertEquals("线下支付信息已提交，请等待客服确认", toast())
        assertTrue(pay.isFinishing)
        assertTrue("牛角刮痧板:0" in Shop.orders())

        Shop.row(list, "2018-06-03 11:00:00").findViewById<View>(R.id.btn_list_cancel_order).performClick()
        Shop.confirm()
        // Each poll advances 500 ms of looper time, so the delayed toast gets its chance to show.
        StandIn.await { Ui.pass(500); toast() == "取消订单成功！" } // the answer shows 2 s after it comes
        // Cancelling starts a new order list screen, and the cancelled row is read from that
        // screen's list.
        val after = Ui.next(list.context as Activity, PayMyOrderListViewActivity::class.java)
        val cancelled = Shop.row(after.findViewById(R.id.lv_pay_order_list), "2018-06-03 11:00:00")
        // A cancelled row shows its status at text 1, and its payment button then deletes the
        // order, again behind a confirm dialog.
        assertEquals("取消", Ui.texts(cancelled)[1])
        cancelled.findViewById<View>(R.id.btn_order_list_payment).performClick()
        Shop.confirm()
        StandIn.await { Ui.pass(500); toast() == "删除订单成功！" }
        // Deleting marks the stored record with _deleted instead of removing it; the store is read
        // under its own lock, as Shop.orders does.
        assertTrue(synchronized(StandIn.server.store) { StandIn.server.store.find("genb.orders", "orderId", "9003")!!["_deleted"] == true })
    }

    @Test
    fun aPaidOrderIsRefundedWithAPhoneAndAReason() {
        val main = Shop.signedIn()
        // The all-orders entry is used here, and the paid order is found by its goods name.
        val list = myOrders(main, R.id.lbtn_center_order)
        Shop.row(list, "推拿精油").findViewById<View>(R.id.lbtn_pay_order).performClick()
        val detail = Ui.next(list.context as Activity, PayOrderDetailActivity::class.java)
        StandIn.await { Ui.text(detail, R.id.tv_name) == "张三" }
        assertEquals("买家已付款", Ui.text(detail, R.id.tv_order_detail_msg))
        Ui.click(detail, R.id.btn_pay_detail_payment)
        val refund = Ui.next(detail, PayOrderRefundActivity::class.java)
        val reasons = refund.findViewById<Spinner>(R.id.spinner_refund)
        // Refund reasons arrive from the server, and the spinner counts as ready once it holds
        // four entries.
        StandIn.await { reasons.adapter?.count == 4 }
        Ui.click(refund, R.id.tbtn_order_refund_submit)
        // Submit checks run in a fixed order: phone empty, then phone format (a seven-digit number
        // fails), then reason unset, so each check needs the earlier fields fixed.
        assertEquals("联系方式不能为空！", toast())
        Ui.type(refund, R.id.et_order_refund_phone, "1390013")
        Ui.click(refund, R.id.tbtn_order_refund_submit)
        assertEquals("手机号码格式错误！", toast())
        Ui.type(refund, R.id.et_order_refund_phone, Shop.PHONE)
        Ui.click(refund, R.id.tbtn_order_refund_submit)
        assertEquals("请选择退款原因", toast())
        // Index 2 picks a reason, and Ui.pass(0) lets the spinner's selection callback run before
        // the next submit.
        reasons.setSelection(2)
        Ui.pass(0)
        Ui.click(refund, R.id.tbtn_order_refund_submit)
        // Submitting opens PayOrderDialog for a result, and its sure button sends the refund.
        Shop.answer(refund, PayOrderDialog::class.java) { Ui.click(it, R.id.tv_pay_sure) }
        assertEquals("退款申请成功！", toast())
        assertTrue(refund.isFinishing)
        // After the refund request, this order's stored status is 3.
        assertTrue("推拿精油:3" in Shop.orders())
    }

    @Test
    fun aShippedOrderShowsItsDeliveryAndIsReceived() {
        val main = Shop.signedIn()
        val list = myOrders(main, R.id.lbtn_center_order)
        // The same ListView serves both tabs, so the first answer must land before the switch.
        StandIn.await { (list.adapter?.count ?: 0) > 0 } // an answer that comes after the switch fills the new tab's list
        Ui.click(list.context as Activity, R.id.tbtn_pay_order_list_logisitc)
        StandIn.await { list.adapter.count > 0 && (0 until list.adapter.count).none { "未付款" in Ui.texts(list.adapter.getView(it, null, list)) } } // the tab's own answer is in
        val shipped = Shop.row(list, "牛角刮痧板")
        assertEquals("待收货", Ui.texts(shipped)[1])
        // The last two texts of a shipped row read as view logistics and confirm receipt; the
        // cancel-button id carries the logistics action and the payment-button id the receipt.
        assertEquals(listOf("查看物流", "确定收货"), Ui.texts(shipped).takeLast(2))
        shipped.findViewById<View>(R.id.btn_list_cancel_order).performClick()
        val delivery = Ui.next(list.context as Activity, PaySeeLogisticsActivity::class.java)
        // The logistics screen waits for the carrier name, then checks state and tracking number;
        // the first trace row is built straight from the adapter.
        StandIn.await { Ui.text(delivery, R.id.tv_logistics_name) == "顺丰速运" }
        assertEquals(listOf("在途中", "SF1000000001"), listOf(Ui.text(delivery, R.id.tv_logistics_type), Ui.text(delivery, R.id.tv_logistics_no)))
        val traces = delivery.findViewById<ListView>(R.id.lv_logistics_list)
        assertEquals("【广州】快件已到达天河营业点", Ui.texts(traces.adapter.getView(0, null, traces))[0])

        shipped.findViewById<View>(R.id.btn_order_list_payment).performClick()
        Shop.toast("确认收货成功！")
        // Confirming receipt sets this order's stored status to 8.
        assertTrue("牛角刮痧板:8" in Shop.orders())
    }

    @Test
    fun membershipPacksAskForALoginAndNoMemberCardIsAccepted() {
        val main = GenB.home()
        GenB.tab(main, 3)
        Ui.click(main, R.id.lbtn_center_member)
        val centre = Ui.next(main, MemberDetailsActivity::class.java)
        // As a guest, the member centre loads both packs' names and prices but shows the login
        // prompt in place of a user name.
        StandIn.await { Ui.text(centre, R.id.tv_vip_price) == "￥98.00" }
        assertEquals(listOf("普通会员", "高级会员", "￥198.00", "请点击登录"), listOf(Ui.text(centre, R.id.tv_vip_name),
            Ui.text(centre, R.id.tv_vvip_name), Ui.text(centre, R.id.tv_vvip_price), Ui.text(centre, R.id.tv_uname)))
        Ui.click(centre, R.id.tv_vip_buy)
        assertEquals(centre.getString(R.string.is_login), toast())
        GenB.signIn(Ui.next(centre, HomeLoginActivity::class.java), Shop.PHONE)
        // Shop.resume pauses and resumes the member centre after login, so it reloads and shows
        // the signed-in name.
        Shop.resume(centre)
        StandIn.await { Ui.text(centre, R.id.tv_uname) == "商城学员" }

        Ui.click(centre, R.id.tv_vip_buy)
        val pay = Ui.next(centre, MemberPaymentActivity::class.java)
        // The payment screen carries the ordinary pack's price of 98.00.
        assertEquals("应付金额：￥98.00", Ui.text(pay, R.id.tv_member_price))
        Ui.click(pay, R.id.btn_member_confirm)
        // The card form refuses empty fields locally and an unknown card through the server, then
        // cancel closes it; its result returns to the payment screen, which stays open.
        val card = Shop.answer(pay, VipCardPaumentActivity::class.java) {
            Ui.click(it, R.id.tv_ok)
            assertEquals("帐号和密码不能为空！", toast())
            Ui.type(it, R.id.et_vip_account, "VIP0001")
            Ui.type(it, R.id.et_vip_password, "123456")
            Ui.click(it, R.id.tv_ok)
            Shop.toast("会员卡号或密码错误")
            Ui.click(it, R.id.tv_cancel)
        }
        assertTrue(card.isFinishing)
        assertFalse(pay.isFinishing)
        // The user stays non-VIP, and the member order is stored with status 0.
        assertEquals("N", Consts.user.vipUser)
        assertTrue("普通会员:0" in Shop.orders())
    }
}
