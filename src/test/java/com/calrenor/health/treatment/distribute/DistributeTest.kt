/*
 * Drives the agent screens end to end in Robolectric. Each test signs a seeded account in through
 * GenB from the first screen and opens the agent centre from the user centre. From there it walks
 * on to the code, goods, order, commission, distributor, bank card, withdrawal and instruction
 * screens. Screens are taken with Ui.next, or with open() where a test must leave and come back,
 * since its controller lets back() pause and resume the screen so it asks the server again. Server
 * answers arrive later, so checks on them wait with StandIn.await, toast() or GenB.showing, while
 * checks the app makes itself read the latest toast at once.
 */
package com.calrenor.health.treatment.distribute

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.NumberPicker
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.center.widget.SelectPicPopupWindow
import com.calrenor.health.treatment.common.entity.Share
import com.calrenor.health.treatment.distribute.activity.MyDistributeActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeAddBankCodeActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeBankCodeActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeCodeActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeCommissionActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeInstructionsActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeMallActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeOrderActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributePresentSuccessActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributeWithdrawCashActivity
import com.calrenor.health.treatment.distribute.activity.MyDistributorsActivity
import com.calrenor.health.treatment.distribute.activity.RecommendCodeActivity
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.GenB.press
import com.calrenor.health.treatment.home.GenB.showing
import com.calrenor.health.treatment.home.GenB.texts
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import com.calrenor.health.treatment.home.entity.MallDataItem
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The older app's distribution programme, from its first screen: user centre → agent centre and
 * its screens, signed in with agents of stubs/server/seed-genb-distribute.json.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class DistributeTest {

    /**
     * Waits until the newest toast reads text, for messages that come with a server reply. Checks
     * the app makes before asking the server are instead read straight from ShadowToast right
     * after the click.
     */
    private fun toast(text: String) = StandIn.await { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Looks only at the view's own visibility flag, not at its parents'; the !! throws if the
     * screen has no view with that id.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)!!.visibility == View.VISIBLE

    /** The screen [from] opened next, with its controller to pause and resume it. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): ActivityController<T> {
        // Ui.started hands back the intent the previous screen launched, and asserting its class
        // first makes a wrong navigation fail here rather than as an odd screen later.
        val intent = Ui.started(from)
        assertEquals(type.name, intent.component!!.className)
        // setup() takes the new screen through create, start and resume. The controller is
        // returned instead of the activity so back() can pause and resume it later.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Leaving for another screen and coming back. */
    private fun back(screen: ActivityController<*>) = screen.pause().resume()

    /** The agent centre of [phone], opened from the user centre of the first screen. */
    private fun centre(phone: String = GenB.PHONE): ActivityController<MyDistributeActivity> {
        // home() starts from a signed-out first launch, and loginScreen() leaves the user centre
        // tab selected, which is where the agent centre button is clicked next.
        val main = GenB.home()
        GenB.signIn(GenB.loginScreen(main), phone)
        Ui.click(main, R.id.lbtn_center_distribute)
        return open(main, MyDistributeActivity::class.java)
    }

    /** An agent centre showing the agent's figures. */
    private fun agent(phone: String = GenB.PHONE): MyDistributeActivity {
        val home = centre(phone).get()
        // Waits both for the agent panel and for a filled-in withdrawable figure, so callers can
        // read the figures without waiting again.
        StandIn.await { shown(home, R.id.ll_is_fenxiao) && Ui.text(home, R.id.tv_md_c_usingcommission).isNotEmpty() }
        return home
    }

    /**
     * Types one digit into each of the five boxes. A shorter string leaves the later boxes empty
     * ("6000" fills four), and characters past the fifth are dropped.
     */
    private fun code(rec: Activity, digits: String) {
        val boxes = listOf(R.id.et_code_one, R.id.et_code_two, R.id.et_code_three, R.id.et_code_four, R.id.et_code_five)
        boxes.forEachIndexed { i, id -> Ui.type(rec, id, digits.getOrNull(i)?.toString() ?: "") }
    }

    /** Picks the [index]th entry of the bottom pop-up's first wheel and confirms. */
    private fun pick(a: Activity, index: Int) {
        // Relies on the pop-up's layout: its second child holds the wheel as its own first child,
        // and a change to that layout breaks these casts.
        val root = shadowOf(a.application).latestPopupWindow.contentView as ViewGroup
        ((root.getChildAt(1) as ViewGroup).getChildAt(0) as NumberPicker).value = index
        // Setting value alone does not confirm; the confirm label must be tapped, and assertTrue
        // fails when Ui.tap reports false.
        assertTrue(Ui.tap(root, a.getString(R.string.picker_confirm)))
    }

    @Test
    fun agentCentreShowsCodeAndEarnings() {
        val home = agent()
        // The seeded agent's own code and its three figures, waiting, withdrawn and withdrawable.
        assertEquals("80001", Ui.text(home, R.id.tv_md_code))
        assertEquals("￥29.80", Ui.text(home, R.id.tv_md_c_waitcommission))
        assertEquals("￥500.00", Ui.text(home, R.id.tv_md_c_usedcommission))
        assertEquals("可提现金额：￥551.60", Ui.text(home, R.id.tv_md_c_usingcommission))
        // An agent sees only the agent panel; the not-agent panel stays hidden.
        assertFalse(shown(home, R.id.ll_not_fenxiao))
    }

    @Test
    fun newAgentSeesCodeAndNamesRecommenderOnce() {
        // An account with an agent code of its own but no recommender yet.
        val centre = centre("13900139501")
        // No click comes first: for this account the centre opens the code screen on its own.
        var ok = Ui.next(centre.get(), MyDistributeCodeActivity::class.java)
        assertEquals("80501", Ui.text(ok, R.id.tv_md_my_code))
        var rec = Ui.next(ok, RecommendCodeActivity::class.java)
        code(rec, "6000")
        Ui.click(rec, R.id.btn_r_code_sure)
        // Four digits fail the length check in the app, so the toast is there at once. An unknown
        // five-digit code needs the server, so its toast is awaited.
        assertEquals("推荐码长度有误，请输入您的5位数推荐码！", ShadowToast.getTextOfLatestToast())
        code(rec, "99999")
        Ui.click(rec, R.id.btn_r_code_sure)
        toast("推荐码不存在，请核对后重新输入")
        // The recommender screen closes even after the unknown code, so the second attempt has to
        // go through the code screen again.
        GenB.closed(rec)
        Ui.click(ok, R.id.btn_md_show)
        assertTrue(ok.isFinishing)
        // still no recommender: the code screen comes again
        back(centre)
        ok = Ui.next(centre.get(), MyDistributeCodeActivity::class.java)
        rec = Ui.next(ok, RecommendCodeActivity::class.java)
        code(rec, "60001")
        Ui.click(rec, R.id.btn_r_code_sure)
        toast("推荐人填写成功")
        GenB.closed(rec)
        Ui.click(ok, R.id.btn_md_show)
        back(centre)
        StandIn.await { shown(centre.get(), R.id.ll_is_fenxiao) }
        assertEquals("80501", Ui.text(centre.get(), R.id.tv_md_code))
        // Once a recommender is set, resuming the centre starts no further screen, unlike the
        // resume before it.
        assertEquals(null, shadowOf(centre.get()).nextStartedActivity)
    }

    @Test
    fun agentGoodsShareAndOpen() {
        val home = agent()
        Ui.click(home, R.id.ll_md_mall)
        val mall = Ui.next(home, MyDistributeMallActivity::class.java)
        // Each row pairs a price with a figure one fifth of it: 298.00 with 59.60, and 68.00 with
        // 13.60.
        showing(mall, "艾灸养生套装", "￥298.00", "￥59.60", "经络刮痧板", "￥68.00", "￥13.60")
        // press() takes the first matching label in view order, so the share intent carries the
        // first product.
        press(mall, "分享")
        val share = Ui.started(mall)
        // Sharing starts a screen rather than showing a pop-up window. The Share content is passed
        // as a Serializable keyed by its class name.
        assertEquals(SelectPicPopupWindow::class.java.name, share.component!!.className)
        assertEquals("艾灸养生套装，温经散寒", (share.extras!!.getSerializable(Share::class.java.name) as Share).content)
        press(mall, "经络刮痧板")
        val detail = Ui.started(mall)
        assertEquals(MallCommodityDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(302, (detail.extras!!.getSerializable(MallDataItem::class.java.name) as MallDataItem).commodityId)
        // An agent's mall stays open after a product is opened, unlike the non-agent mall below,
        // which finishes.
        assertFalse(mall.isFinishing)
    }

    @Test
    fun nonAgentAppliesThroughAgentGoods() {
        // A signed-in account that is not an agent.
        val home = centre("13900139502").get()
        StandIn.await { shown(home, R.id.ll_not_fenxiao) }
        assertFalse(shown(home, R.id.ll_is_fenxiao))
        Ui.click(home, R.id.btn_apply_code)
        val mall = Ui.next(home, MyDistributeMallActivity::class.java)
        showing(mall, "艾灸养生套装")
        // Non-agents see the goods without the commission figure.
        assertFalse(texts(mall).contains("￥59.60"))
        press(mall, "艾灸养生套装")
        val detail = Ui.started(mall)
        assertEquals(MallCommodityDetailActivity::class.java.name, detail.component!!.className)
        // The detail is started with an int extra type of 1, and the mall finishes behind it.
        assertEquals(1, detail.extras!!.getInt("type"))
        assertTrue(mall.isFinishing)
    }

    @Test
    fun ordersAndCommissionRecords() {
        val home = agent()
        Ui.click(home, R.id.ll_md_order)
        val orders = Ui.next(home, MyDistributeOrderActivity::class.java)
        // Waits for the order screen's totals and its newest row, where 15.80 is a tenth of
        // 158.00.
        showing(orders, "￥5714.00", "￥5556.00", "FX201806030005", "孙磊", "158.00", "15.80")
        // Order numbers appear in this order. take(2) checks only the first two rows, so more rows
        // may follow.
        assertEquals(listOf("FX201806030005", "FX201806010004"), texts(orders).filter { it.startsWith("FX") }.take(2))
        // The centre is clicked while the order screen is in front, since Robolectric lets each
        // activity be driven directly.
        Ui.click(home, R.id.ll_md_commission)
        val records = Ui.next(home, MyDistributeCommissionActivity::class.java)
        // The total equals the centre's three figures added: 551.60 + 500.00 + 29.80 = 1081.40.
        assertEquals("￥1081.40", Ui.text(records, R.id.tv_md_c_z_price))
        assertEquals("￥15.80", Ui.text(records, R.id.tv_md_c_tk_price))
        // Withdrawal records with their states and the card each went to.
        showing(records, "￥200.00", "处理中", "￥300.00", "提现成功", "中国工商银行-尾号1234")
    }

    @Test
    fun subDistributorsByLevel() {
        val home = agent()
        Ui.click(home, R.id.ll_md_my)
        val subs = Ui.next(home, MyDistributorsActivity::class.java)
        showing(subs, "王芳", "李强")
        // Each level tab replaces the list rather than adding to it, hence the check that the
        // previous level's name is gone.
        Ui.click(subs, R.id.tv_dis_two)
        assertTrue(texts(subs).contains("赵敏") && !texts(subs).contains("王芳"))
        Ui.click(subs, R.id.tv_dis_three)
        assertTrue(texts(subs).contains("孙磊") && !texts(subs).contains("赵敏"))
    }

    @Test
    fun bankCardAddedAndRemoved() {
        // An agent with nothing to withdraw and no bank card.
        val home = agent("13900139504")
        Ui.click(home, R.id.tv_md_c_tixian)
        // The centre refuses to open the withdrawal screen and toasts at once.
        assertEquals("暂无可提现佣金！", ShadowToast.getTextOfLatestToast())
        Ui.click(home, R.id.ll_md_bankcode)
        // Opened with open() so back() can later resume the card list and make it load again.
        val cards = open(home, MyDistributeBankCodeActivity::class.java)
        val list = cards.get()
        StandIn.await { shown(list, R.id.ll_md_add) }
        Ui.click(list, R.id.ll_md_add_bank)
        val add = Ui.next(list, MyDistributeAddBankCodeActivity::class.java)
        Ui.type(add, R.id.et_bank_uname, "代理小周")
        Ui.click(add, R.id.btn_r_code_sure)
        // A name alone fails the completeness check in the app before any request.
        assertEquals("请完善提现银汉卡信息！", ShadowToast.getTextOfLatestToast())
        Ui.type(add, R.id.et_bank_code, "6228480000006789")
        Ui.type(add, R.id.et_bank_branch, "天河支行")
        Ui.click(add, R.id.rl_bank_choose)
        // Wheel index 2 gives the bank, and index 0 below gives the locality, both asserted after.
        pick(add, 2)
        Ui.click(add, R.id.rl_bank_locality)
        pick(add, 0)
        assertEquals("中国银行", Ui.text(add, R.id.tv_kh_bank_name))
        assertEquals("北京市 北京市", Ui.text(add, R.id.tv_kh_bank_locality))
        Ui.click(add, R.id.btn_r_code_sure)
        toast("添加银汉卡信息成功！")
        GenB.closed(add)
        // The card list shows the new card only after it is resumed.
        back(cards)
        StandIn.await { shown(list, R.id.ll_md_bank) }
        // The tail shown is the last four digits of the card number typed above, 6789.
        assertEquals(listOf("中国银行", "尾号6789"), listOf(Ui.text(list, R.id.tv_bank_name), Ui.text(list, R.id.tv_bank_mantissa)))
        // The delete icon is clicked after the manage toggle, and the list falls back to the add
        // panel once the server confirms.
        Ui.click(list, R.id.tv_manage)
        Ui.click(list, R.id.img_bankcode_del)
        toast("删除成功！")
        StandIn.await { shown(list, R.id.ll_md_add) }
    }

    @Test
    fun withdrawalSpendsCommissionOnce() {
        // A third agent, seeded with 620.00 to withdraw and a bank card on file.
        val centre = centre("13900139503")
        val home = centre.get()
        StandIn.await { shown(home, R.id.ll_is_fenxiao) && Ui.text(home, R.id.tv_md_c_usingcommission) == "可提现金额：￥620.00" }
        Ui.click(home, R.id.tv_md_c_tixian)
        var cash = Ui.next(home, MyDistributeWithdrawCashActivity::class.java)
        assertEquals("620.00", Ui.text(cash, R.id.tv_md_wc_tprice))
        // Waits for the account's card to load before an amount is typed.
        StandIn.await { Ui.text(cash, R.id.tv_bank_mantissa) == "尾数5678" }
        Ui.type(cash, R.id.et_md_wc_price, "400")
        Ui.click(cash, R.id.btn_md_wc_tixian)
        // 400 is below the minimum of 500 checked in the app, so the toast is immediate.
        assertEquals("请输入提现金额，最少500元！", ShadowToast.getTextOfLatestToast())
        Ui.type(cash, R.id.et_md_wc_price, "500")
        Ui.click(cash, R.id.btn_md_wc_tixian)
        val done = Ui.next(cash, MyDistributePresentSuccessActivity::class.java)
        // The withdrawal screen finishes as soon as the success screen starts.
        assertTrue(cash.isFinishing)
        Ui.click(done, R.id.tv_manage)
        assertTrue(done.isFinishing)
        // After the resume, the withdrawable figure should drop from 620.00 by the 500 withdrawn,
        // to 120.00.
        back(centre)
        // the figures and the agent panel come in separate replies after the resume
        StandIn.await { Ui.text(home, R.id.tv_md_c_usingcommission) == "可提现金额：￥120.00" && home.findViewById<View>(R.id.tv_md_c_tixian).isShown }
        // the server refuses more than is left
        Ui.click(home, R.id.tv_md_c_tixian)
        // A second 500 exceeds the 120.00 left. Only the server refuses it, so its toast is
        // awaited and the screen stays open.
        cash = Ui.next(home, MyDistributeWithdrawCashActivity::class.java)
        StandIn.await { shown(cash, R.id.ll_md_bank) }
        Ui.type(cash, R.id.et_md_wc_price, "500")
        Ui.click(cash, R.id.btn_md_wc_tixian)
        toast("可提现佣金不足")
        assertFalse(cash.isFinishing)
    }

    @Test
    fun instructionsPage() {
        val home = agent()
        Ui.click(home, R.id.tv_manage)
        val page = Ui.next(home, MyDistributeInstructionsActivity::class.java)
        val web = page.findViewById<WebView>(R.id.wv_my_di_web)
        // The page loads its text with loadDataWithBaseURL rather than a URL, so the shadow's
        // recorded data is searched. The null-safe calls keep the wait going until a load has
        // happened.
        StandIn.await { shadowOf(web).lastLoadDataWithBaseURL?.data?.contains("代理商使用说明") == true }
    }
}
