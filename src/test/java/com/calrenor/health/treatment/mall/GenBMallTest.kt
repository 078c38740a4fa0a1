/*
 * Drives the older app's mall through Robolectric screens against StandIn.server. It opens goods
 * from the mall grid with Shop.goods, checks prices and the picture pager's timed turn, loads
 * related goods and courses, and posts reviews first as a guest and then as a signed-in account.
 * It also adds shipping addresses from the user info screen, makes one the default and deletes
 * another. Server answers come later than the taps, so checks that depend on them go through
 * StandIn.await or Shop helpers that poll, while local validation toasts are read right after the
 * tap that raises them.
 */
package com.calrenor.health.treatment.mall

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.center.activity.CenterUserInfoActivity
import com.calrenor.health.treatment.course.activity.CourseReviewActivity
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import com.calrenor.health.treatment.home.activity.HomeLoginActivity
import com.calrenor.health.treatment.mall.activity.MallAddShippingAddressActivity
import com.calrenor.health.treatment.mall.activity.MallShippingAddressListActivity
import com.calrenor.health.treatment.mall.widget.MallReviewView
import com.calrenor.health.treatment.pay.Shop
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older app's mall: goods list, detail, related items and reviews; shipping addresses. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBMallTest {

    /**
     * Returns the text of the latest toast only, so each check must follow the action that shows
     * it; if no new toast appears, an older one is still returned.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun goodsDetailTurnsItsPicturesOnePageEveryFiveSeconds() {
        val detail = Shop.goods(GenB.home(), "艾灸盒套装")
        assertEquals("￥68.00", Ui.text(detail, R.id.tv_mall_detail_present_price))
        val pictures = detail.findViewById<ViewPager>(R.id.mvp_mall_detail_src)
        val at = pictures.currentItem
        // Idling the main looper for five seconds runs the delayed work due in that span, and the
        // check expects exactly one page step, e.g. from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(at + 1, pictures.currentItem)
    }

    @Test
    fun goodsDetailShowsRelatedItemsAndTakesReviewsFromSignedInUsers() {
        val detail = Shop.goods(GenB.home(), "牛角刮痧板")
        assertEquals("￥29.90", Ui.text(detail, R.id.tv_mall_detail_present_price))
        val bottom = detail.findViewById<View>(R.id.ll_mall_bottom)
        // Before the related tab is tapped, the bottom area holds the goods' own name, price and
        // buyer count, in that order.
        assertEquals(listOf("牛角刮痧板", "￥8.00", "150人购买"), Ui.texts(bottom))
        Ui.click(detail, R.id.tv_mall_relevant)
        // Related items arrive from the server, so the wait polls until a course title shows up in
        // the same bottom area.
        StandIn.await { "中医推拿基础" in Ui.texts(bottom) }
        val related = Ui.texts(bottom)
        // Of all texts starting with the related prefix, only the two section headers may appear,
        // goods before courses.
        assertEquals(listOf("相关商品", "相关课程"), related.filter { it.startsWith("相关") })
        assertTrue(related.containsAll(listOf("艾灸盒套装", "推拿精油", "中医推拿基础")))

        Ui.click(detail, R.id.tv_mall_review)
        val guest = Ui.next(detail, CourseReviewActivity::class.java)
        // A guest's review screen loads a count of zero before any post is tried.
        StandIn.await { Ui.text(guest, R.id.tv_course_comment_count) == "(0)" }
        Ui.click(guest, R.id.tv_course_show_comment)
        // The login prompt is compared with the app's own string resource rather than a literal.
        assertEquals(guest.getString(R.string.is_login), toast())
        // Signing in on the login screen the guest was sent to makes later taps on the still-open
        // detail screen act as this account.
        GenB.signIn(Ui.next(guest, HomeLoginActivity::class.java), Shop.PHONE)

        Ui.click(detail, R.id.tv_mall_write)
        val reviews = Ui.next(detail, CourseReviewActivity::class.java)
        Ui.click(reviews, R.id.tv_course_show_comment)
        // An empty comment is refused; Shop.toast polls for that toast and then asserts it, so a
        // failure names whichever toast showed instead.
        Shop.toast("评论内容不能为空")
        Ui.type(reviews, R.id.et_course_comment, "刮着很顺手。")
        Ui.click(reviews, R.id.tv_course_show_comment)
        // The count goes from (0) to (1) only after the server has stored the post and the screen
        // has reloaded.
        StandIn.await { Ui.text(reviews, R.id.tv_course_comment_count) == "(1)" }
        val row = Shop.row(reviews.findViewById<ListView>(R.id.lv_course_review), "刮着很顺手。")
        // The first two texts of the new row are the poster's name and the comment.
        assertEquals(listOf("商城学员", "刮着很顺手。"), Ui.texts(row).take(2))

        // the mall's review view takes a review of the goods too
        val view = MallReviewView(detail, "2", "2")
        // The view is built directly on the detail activity rather than reached by a tap, so its
        // field and button are driven without Ui helpers.
        view.findViewById<EditText>(R.id.et_course_comment).setText("边缘很光滑。")
        view.findViewById<View>(R.id.tv_course_show_comment).performClick()
        // This view shows no count, so the check reads StandIn.server.store and passes once any
        // genb.comments record holds this content.
        StandIn.await { StandIn.server.store.where("genb.comments", "content", "边缘很光滑。").isNotEmpty() }
    }

    @Test
    fun addressesAreAddedMadeDefaultAndDeletedFromTheUserInfoScreen() {
        val main = Shop.signedIn(GenB.PHONE)
        GenB.tab(main, 3)
        Ui.click(main, R.id.lbtn_home_center_login)
        val info = Ui.next(main, CenterUserInfoActivity::class.java)
        Ui.click(info, R.id.rbtn_s_address)
        val list = Ui.next(info, MallShippingAddressListActivity::class.java)
        // The list must show its no-data view before anything is added, which proves the account
        // starts with no addresses.
        StandIn.await { list.findViewById<View>(R.id.tv_mall_no_data).visibility == View.VISIBLE }

        // Both addresses go through the same form, so the validation order is checked twice: the
        // missing name first, then the missing region.
        for ((name, street) in listOf("李四" to "中山路2号", "王五" to "解放路3号")) {
            Ui.click(list, R.id.btn_add_mall_address)
            val add = Ui.next(list, MallAddShippingAddressActivity::class.java)
            Ui.type(add, R.id.et_phone, "13700137000")
            Ui.click(add, R.id.tv_manage)
            assertEquals("收货人姓名不能为空！请填写您的真实姓名！", toast())
            Ui.type(add, R.id.et_name, name)
            Ui.type(add, R.id.et_address, street)
            Ui.click(add, R.id.tv_manage)
            assertEquals("省、市、区不能为空！请选择您的省、市、区！", toast())
            // Tapping the confirm text in the latest popup window keeps the picker's first choice,
            // which the next line expects to read as the city twice.
            Ui.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "确定")
            assertEquals("北京市 北京市", Ui.text(add, R.id.tv_qian_address))
            Ui.click(add, R.id.tv_manage)
            // After saving, GenB.closed is given the add screen, then Shop.resume pauses and
            // resumes the list as returning to it would, so it reloads.
            GenB.closed(add)
            Shop.resume(list)
        }
        val rows = list.findViewById<ListView>(R.id.lv_mall_address)
        // The row's third text joins the region and the street with no separator after the region;
        // the first address added becomes the default.
        assertEquals("北京市 北京市中山路2号", Ui.texts(Shop.row(rows, "李四"))[2])
        assertTrue(Shop.row(rows, "李四").findViewById<CheckBox>(R.id.cb_address_default).isChecked)

        // Shop.row builds every row anew from the adapter, so the box is read again from a fresh
        // row after the server's success toast.
        Shop.row(rows, "王五").findViewById<View>(R.id.cb_address_default).performClick()
        Shop.toast("修改成功！")
        StandIn.await { Shop.row(rows, "王五").findViewById<CheckBox>(R.id.cb_address_default).isChecked }
        Shop.row(rows, "李四").findViewById<View>(R.id.tv_address_delete).performClick()
        // Deleting waits for the AlertDialog to be confirmed; the count then drops from 2 to 1
        // only after the list reloads.
        Shop.confirm()
        Shop.toast("删除成功！")
        StandIn.await { rows.adapter.count == 1 }
        // getView with a null convertView builds position 0 afresh instead of reading a child
        // already on screen.
        assertEquals("王五", Ui.texts(rows.adapter.getView(0, null, rows))[0])
    }
}
