/*
 * Drives the mall screens end to end under Robolectric. It covers the Mall tab and its goods page,
 * a goods detail with its recommendations, comment popup, favourite and share, ordering goods with
 * an address and a count, and placing each listed kind of purchase through the order form. Each
 * test signs up an account where it needs one and starts from the main screen. It then follows the
 * screens the app opens and checks their texts, their toasts and the orders saved on the server,
 * read through orders(phone). Actions that need a user are first tried while signed out, so the
 * login screen comes up, and are then repeated after signing in. The private helpers give two ways
 * in: mall for the Mall tab, and submitPage for an order form built straight from a
 * ZytOrderIntent.
 */
package com.calrenor.health.treatment.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.ui.Shop.PASSWORD
import com.calrenor.health.treatment.ui.Shop.WECHAT_MISSING
import com.calrenor.health.treatment.ui.Shop.orders
import com.calrenor.health.treatment.ui.Shop.post
import com.calrenor.health.treatment.ui.Shop.row
import com.calrenor.health.treatment.ui.Shop.userId
import com.calrenor.health.treatment.ui.act.ZytLocationAct
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytMallDetailsAct
import com.calrenor.health.treatment.ui.act.ZytShareAct
import com.calrenor.health.treatment.ui.act.ZytSubmitOrderAct
import com.calrenor.health.treatment.ui.adapter.ZytCollectMallAdapter
import com.calrenor.health.treatment.ui.adapter.ZytGoodsAdapter
import com.calrenor.health.treatment.ui.frag.ZytCollectMallFrag
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mall: hot goods, goods detail with comments, submitting an order and paying. */
@RunWith(RobolectricTestRunner::class)
class MallTest {

    @Test
    fun mallTabShowsTheGoodsBannerAndHotGoods() {
        val main = AppStart.toMain()
        val list = mall(main)
        val goods = (list.adapter as ZytGoodsAdapter).data
        // The four hot goods come in this order, and later steps look up rows by these names.
        assertEquals(listOf("随身艾灸盒套装", "天然牛角刮痧板", "家用真空拔罐器12罐", "足底按摩垫"), goods.map { it.commodityName })
        assertTrue(Ui.texts(row(list, "天然牛角刮痧板")).containsAll(listOf("¥29.90", "¥39.90")))
        val banner = list.findViewById<ZytPagerView>(R.id.id_mall_banner)
        // The page count is awaited rather than asserted at once, since the banner pages may be
        // set after the list is already shown.
        StandIn.await { banner.getPageCount() == 2 }
        // the goods page of its own lists the same hot goods
        val page = ZytCollectMallFrag()
        // commitNow attaches the fragment synchronously, so requireView on the next line finds its
        // view instead of throwing IllegalStateException.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.id_order_frag_view_rview)
        // Four is the number of hot goods checked above on the Mall tab, so both places list the
        // same set.
        StandIn.await { (rows.adapter as ZytCollectMallAdapter).data.size == 4 }
    }

    @Test
    fun goodsDetailShowsDetailRecommendAndCommentsTakesACommentCollectsAndShares() {
        val phone = "13610100003"
        Accounts.register(phone, PASSWORD)
        val main = AppStart.toMain()
        row(mall(main), "天然牛角刮痧板").performClick()
        val detail = Shop.nextBeforeAnswers(main, ZytMallDetailsAct::class.java)
        StandIn.await { Ui.text(detail, R.id.tv_mall_name) == "天然牛角刮痧板" }
        // The detail price uses the full-width ￥ sign while the list rows use ¥, so each is
        // compared with its own exact string.
        assertEquals("￥29.90", Ui.text(detail, R.id.id_goods_price))
        assertEquals("快递：8.00", Ui.text(detail, R.id.tv_delivery_type))
        val recommend = detail.findViewById<RecyclerView>(R.id.id_mall_recommend_recycler)
        // Three recommendations are expected, and the course title read next comes from one of
        // them.
        StandIn.await { recommend.adapter!!.itemCount == 3 }
        assertEquals("颈肩腰腿痛推拿精讲", Ui.text(detail, R.id.id_class_title_item))

        Ui.click(detail, R.id.id_comment_ll)
        // The comment list opens in a popup window, not in the activity's own tree, so its views
        // are reached through the latest popup recorded by the application shadow.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        StandIn.await { "手感很好，边缘打磨得很光滑。" in Ui.texts(pop) }
        // The header reads like 5条评论; stripping the suffix gives 5, so after one new comment the
        // test waits for 6条评论.
        val count = Ui.texts(pop).first { it.endsWith("条评论") }.removeSuffix("条评论").toInt()
        val submit = pop.findViewById<View>(R.id.id_submit_comment)
        pop.findViewById<EditText>(R.id.id_comment_content_pop).setText("  ")
        assertFalse("a blank comment can't be sent", submit.isClickable)
        pop.findViewById<EditText>(R.id.id_comment_content_pop).setText("刮起来很顺手")
        // Sent while signed out, this tap leads to the login screen; the same tap after signing in
        // sends the comment.
        submit.performClick()
        Accounts.signIn(Ui.next(detail, ZytLoginCodeAct::class.java), phone, PASSWORD)
        submit.performClick()
        StandIn.await { "${count + 1}条评论" in Ui.texts(pop) }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast())
        val comments = pop.findViewById<RecyclerView>(R.id.id_comment_recycler)
        Ui.pass(100)
        // The new comment is expected at the top, under a name that ends in the same four digits
        // as the account's phone.
        assertTrue(Ui.texts(comments.getChildAt(0)).containsAll(listOf("用户0003", "刮起来很顺手")))

        Ui.click(detail, R.id.id_mall_collect)
        // The selected state of the collect button shows that the goods item is now a favourite.
        StandIn.await { detail.findViewById<View>(R.id.id_mall_collect).isSelected }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        Ui.click(detail, R.id.btn_share)
        // the share app, or the storage permission dialog, pauses the screen: it stays for their answer
        val share = Robolectric.buildActivity(ZytShareAct::class.java, Ui.started(detail)).setup()
        assertFalse(share.pause().stop().get().isFinishing)

        // a view link carries the goods id in its query, with no extras
        val link = synchronized(StandIn.server.store) {
            Robolectric.buildActivity(ZytMallDetailsAct::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("zyt://mall?commodityId=g1"))).setup().get().also { Ui.pass(100) }
        }
        // g1 is the first hot goods item, so the link opens the same detail that its row would
        // open.
        StandIn.await { Ui.text(link, R.id.tv_mall_name) == "随身艾灸盒套装" }
    }

    @Test
    fun goodsNeedAnAddressThenAreOrderedInTheChosenCountAndStayUnpaid() {
        val phone = "13610100001"
        Accounts.register(phone, PASSWORD)
        val main = AppStart.toMain()
        row(mall(main), "随身艾灸盒套装").performClick()
        val detail = Ui.next(main, ZytMallDetailsAct::class.java)
        // The price is awaited because the detail fills in after it opens; ￥68.00 is the
        // single-item price used in the total below.
        StandIn.await { Ui.text(detail, R.id.id_goods_price) == "￥68.00" }
        // The first buy tap reaches the login screen; after signing in, the same tap opens the
        // order form.
        Ui.click(detail, R.id.id_mall_details_buy)
        Accounts.signIn(Ui.next(detail, ZytLoginCodeAct::class.java), phone, PASSWORD)
        Ui.click(detail, R.id.id_mall_details_buy)
        val submit = Ui.next(detail, ZytSubmitOrderAct::class.java)
        // This item ships free, so no delivery cost is added to the totals checked below.
        assertEquals("免邮", Ui.text(submit, R.id.id_submit_order_delivery_type))
        Ui.click(submit, R.id.id_submit_order_go_pay)
        // Without an address the pay button only toasts, and no order is stored.
        assertEquals("您还未添加收货地址！", ShadowToast.getTextOfLatestToast())
        assertTrue(orders(phone).isEmpty())

        // an address saved earlier on the address screens, then picked from the list
        post("v2/deliveryAddress!saveOrUpdateConsignee.do", "userId" to userId(), "name" to "李四", "phone" to phone,
            "area" to "北京市东城区", "address" to "东华门大街1号", "defaultFlag" to "0")
        Ui.click(submit, R.id.id_submit_order_address_layout)
        val addresses = Ui.next(submit, ZytLocationAct::class.java)
        val rows = addresses.findViewById<RecyclerView>(R.id.id_location_recycler)
        StandIn.await { rows.adapter!!.itemCount == 1 }
        row(rows, "李四").performClick()
        // The form shows area and street joined with no separator.
        assertEquals("北京市东城区东华门大街1号", Ui.text(submit, R.id.id_order_location))

        Ui.click(submit, R.id.id_submit_order_buy_count_add)
        // One tap on add raises the count from 1 to 2, so the total is 2 × 68.00 = 136.0, shown
        // with a single decimal.
        assertEquals("￥136.0", Ui.text(submit, R.id.id_submit_order_need_pay))
        Ui.click(submit, R.id.id_payment_zfb_cl)
        // Alipay is chosen first and then WeChat, and the WECHAT_MISSING toast awaited below shows
        // that payment went the WeChat way.
        assertTrue(submit.findViewById<View>(R.id.id_payment_zfb_status_img).isSelected)
        Ui.click(submit, R.id.id_payment_wx_cl)
        Ui.click(submit, R.id.id_submit_order_go_pay)
        Ui.click(submit, R.id.id_submit_order_go_pay) // a second tap while the order is on its way
        StandIn.await { ShadowToast.getTextOfLatestToast() == WECHAT_MISSING }
        // The toast is reset so that the next await sees a fresh toast from this tap and not the
        // earlier one.
        ShadowToast.reset()
        Ui.click(submit, R.id.id_submit_order_go_pay)
        StandIn.await { ShadowToast.getTextOfLatestToast() == WECHAT_MISSING }
        // single() shows that the double tap and the retry with an unchanged count stored one
        // order, not three.
        val order = orders(phone).single()
        // The order has type 2, count 2, price 136.00 and status 0 (unpaid); the stored address is
        // compared only after its first space, which drops the part in front.
        assertEquals(listOf("2", "g1", "2", "136.00", "东华门大街1号", "0"),
            listOf(order["type"], order["objectid"], order["commodityCount"], order["price"], order["consigneeAddr"].toString().substringAfter(" "), order["status"]))
        assertFalse(submit.isFinishing)
        // a count changed after the payment was left makes a new order
        Ui.click(submit, R.id.id_submit_order_buy_count_add)
        ShadowToast.reset()
        Ui.click(submit, R.id.id_submit_order_go_pay)
        StandIn.await { ShadowToast.getTextOfLatestToast() == WECHAT_MISSING }
        // The first order keeps count 2, and a second order is stored with count 3.
        assertEquals(listOf("2", "3"), orders(phone).map { it["commodityCount"] })
    }

    /** Every kind of purchase the detail screens hand over orders its own item, unpaid. */
    @Test
    fun eachKindOfPurchaseOrdersItsOwnItem() {
        AppStart.freshInstall()
        val phone = "13610100002"
        Accounts.register(phone, PASSWORD)
        // Each pair holds an order intent and the expected title and price joined by a space. For
        // the course section and the disease video, the expected title differs from the name
        // passed in, so the check is on the title the stored order gets.
        val kinds = listOf(
            ZytOrderIntent("c101", "1", "", "颈肩腰腿痛推拿精讲", "299.00", "199.00", "", "", "", "") to "颈肩腰腿痛推拿精讲 199.00",
            ZytOrderIntent("c103", "1", "", "小儿推拿实操课早鸟价", "99.00", "69.00", "", "a2", "", "") to "小儿推拿实操课早鸟价 69.00",
            ZytOrderIntent("c101", "11", "", "颈肩腰腿痛推拿精讲", "", "19.90", "c101-1-2", "", "", "") to "颈肩腰腿痛推拿精讲·颈部放松手法 19.90",
            ZytOrderIntent("d102", "4", "", "腰肌劳损·腰部推拿", "", "12.90", "d102c1", "", "", "") to "腰肌劳损·按摩疗法 12.90",
            ZytOrderIntent("m1", "12", "", "视频会员·年卡", "398.00", "198.00", "", "", "", "") to "视频会员·年卡 198.00",
            ZytOrderIntent("col1", "13", "", "颈椎自救手册", "39.90", "29.90", "", "", "", "") to "颈椎自救手册 29.90",
            ZytOrderIntent("e1", "14", "", "图解经络穴位", "39.90", "29.90", "", "", "", "") to "图解经络穴位 29.90",
            ZytOrderIntent("au1", "16", "", "黄帝内经通俗讲", "99.00", "59.00", "", "", "", "") to "黄帝内经通俗讲 59.00",
        )
        // Only the first pass signs in; the later forms find the account already signed in.
        for ((i, kind) in kinds.withIndex()) {
            val submit = submitPage(kind.first)
            Ui.click(submit, R.id.id_submit_order_go_pay)
            if (i == 0) {
                Accounts.signIn(Ui.next(submit, ZytLoginCodeAct::class.java), phone, PASSWORD)
                Ui.click(submit, R.id.id_submit_order_go_pay)
            }
            // Each form adds exactly one order, so after pass i the store holds i + 1 orders.
            StandIn.await { orders(phone).size == i + 1 }
            val o = orders(phone).last()
            // The stored type must match the intent's type, and status 0 marks the order as
            // unpaid.
            assertEquals(listOf(kind.second, kind.first.type, "0"), listOf("${o["title"]} ${o["price"]}", o["type"], o["status"]))
        }
    }

    /**
     * Builds the order form straight from the intent under the order_data extra, without going
     * through a detail screen.
     */
    private fun submitPage(order: ZytOrderIntent): Activity {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ZytSubmitOrderAct::class.java)
            .putExtra("order_data", order)
        return Robolectric.buildActivity(ZytSubmitOrderAct::class.java, intent).setup().get()
    }

    /** The Mall tab, once its hot goods have arrived. */
    private fun mall(main: ZytMainAct): RecyclerView {
        // Tab 3 is the Mall tab.
        AppStart.tabs(main).getTabAt(3)!!.select()
        val list = main.findViewById<RecyclerView>(R.id.id_mall_frag_rview)
        // The list is returned only once it has goods, so callers can look up rows at once.
        StandIn.await { (list.adapter as ZytGoodsAdapter).data.isNotEmpty() }
        return list
    }
}
