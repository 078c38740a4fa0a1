/*
 * Covers the older app's course tab. The tests walk its categories, a course's detail and
 * chapters, free lectures against paid ones, teacher and institution pages, buyer-only reviews,
 * and ordering. The course helper goes tab 1, category row, course list, course row and detail
 * page, and waits for the price as the sign that the detail has loaded. Shop.row finds a row by
 * its text and Shop.tap taps one. Results that arrive later are awaited before they are read,
 * including the store records in the order test.
 */
package com.calrenor.health.treatment.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.common.activity.BaiduVideoViewPlayingActivity
import com.calrenor.health.treatment.course.activity.CourseHealthActivity
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity
import com.calrenor.health.treatment.course.activity.CourseInstitutionLecturerDetailsActivity
import com.calrenor.health.treatment.course.activity.CourseReviewActivity
import com.calrenor.health.treatment.home.GenB
import com.calrenor.health.treatment.home.RealTabHost
import com.calrenor.health.treatment.home.RealTabSpec
import com.calrenor.health.treatment.home.activity.HomeLoginActivity
import com.calrenor.health.treatment.home.activity.HomeMainActivity
import com.calrenor.health.treatment.pay.Shop
import com.calrenor.health.treatment.pay.activity.PayOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older app's courses: course tab, categories, detail, chapters, teachers, reviews, ordering. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBCourseTest {

    /**
     * Reads the latest toast at once, with no waiting.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The course tab's category [category], then its course [course]. */
    private fun course(main: HomeMainActivity, category: String, course: String): CourseHealthDetailsActivity {
        Shop.row(GenB.tab(main, 1), category).performClick()
        val list = Ui.next(main, CourseHealthActivity::class.java)
        // The list page's title must be the chosen category.
        assertEquals(category, Ui.text(list, R.id.tv_tiele_center))
        Shop.row(list.findViewById(R.id.lv_course_health), course).performClick()
        val detail = Ui.next(list, CourseHealthDetailsActivity::class.java)
        // The price loads in the background and marks the detail page as ready.
        StandIn.await { Ui.text(detail, R.id.tv_course_detail_present_price).isNotEmpty() }
        return detail
    }

    @Test
    fun aCategoryListsItsCoursesWhoseChaptersPlayFreeOnesAndAskForPaymentForTheRest() {
        val main = GenB.home()
        Shop.row(GenB.tab(main, 1), "成人推拿").performClick()
        val list = Ui.next(main, CourseHealthActivity::class.java)
        // The title opens the category menu. Picking another category opens a new list page and
        // finishes this one.
        Ui.click(list, R.id.ll_tiele_center)
        Shop.row(list.findViewById(R.id.ll_course_health_menu), "食疗").performClick()
        val empty = Ui.next(list, CourseHealthActivity::class.java)
        // That category has no courses, so its no-data view becomes visible.
        StandIn.await { empty.findViewById<View>(R.id.tv_no_data).visibility == View.VISIBLE }
        assertTrue(list.isFinishing)

        val detail = course(main, "成人推拿", "中医推拿基础")
        // The detail tab, which shows, is the one coloured as chosen.
        assertEquals(detail.getColor(R.color.font_green), detail.findViewById<TextView>(R.id.tv_course_delail).currentTextColor)
        // The present price is listed first, then the original one.
        assertEquals(listOf("￥99.00", "￥199.00"), listOf(Ui.text(detail, R.id.tv_course_detail_present_price),
            Ui.text(detail, R.id.tv_course_detail_original_price)))
        Ui.click(detail, R.id.tv_course_catalog)
        val chapters = detail.findViewById<View>(R.id.ll_course_bottom)
        // The chapter section flattened to its texts: only the first lecture carries the free
        // label.
        assertEquals(listOf("课程目录", "第一章 经络基础", "第一讲 经络概述", "免费", "12:30", "第二讲 常用穴位", "15:10",
            "第二章 基本手法", "第三讲 推法与拿法", "18:00"), Ui.texts(chapters))
        Shop.tap(chapters, "第一讲 经络概述")
        // The free lecture plays without signing in, and only the video's path tail is compared.
        assertTrue(Ui.next(detail, BaiduVideoViewPlayingActivity::class.java).intent.dataString!!.endsWith("video/genb/course1-1.mp4"))
        Shop.tap(chapters, "第二讲 常用穴位")
        // A paid lecture tapped while signed out shows the is_login string and opens the login
        // page.
        assertEquals(detail.getString(R.string.is_login), toast())
        GenB.signIn(Ui.next(detail, HomeLoginActivity::class.java), Shop.PHONE)
        Shop.tap(chapters, "第二讲 常用穴位")
        // Signed in but without having bought the course, the same lecture asks for payment.
        assertEquals("亲~要先交学费哦~", toast())
    }

    @Test
    fun teachersAndTheInstitutionOpenTheirPagesAndOnlyBuyersReview() {
        val main = Shop.signedIn()
        val detail = course(main, "成人推拿", "中医推拿基础")
        Shop.row(detail.findViewById(R.id.ll_course_bottom), "李明").performClick()
        val teacher = Ui.next(detail, CourseInstitutionLecturerDetailsActivity::class.java)
        StandIn.await { Ui.text(teacher, R.id.tv_course_li_name) == "李明" }
        assertEquals(listOf("讲师详情", "TA的机构"), listOf(Ui.text(teacher, R.id.tv_tiele), Ui.text(teacher, R.id.lv_dourse_title)))
        // Looking the row up is the check here; its result goes unused.
        Shop.row(teacher.findViewById(R.id.ll_course_health), "艾灸养生")
        Ui.click(detail, R.id.tv_course_institution)
        Shop.row(detail.findViewById(R.id.ll_course_bottom), "岐黄推拿学院").performClick()
        val school = Ui.next(detail, CourseInstitutionLecturerDetailsActivity::class.java)
        StandIn.await { Ui.text(school, R.id.tv_course_li_name) == "岐黄推拿学院" }
        Shop.row(school.findViewById(R.id.ll_course_health), "王芳")

        Ui.click(detail, R.id.tv_course_review)
        val reviews = Ui.next(detail, CourseReviewActivity::class.java)
        // The comment count is awaited before reading the single review.
        StandIn.await { Ui.text(reviews, R.id.tv_course_comment_count) == "(1)" }
        assertEquals(listOf("健康学员", "老师讲得很清楚。"), Ui.texts(Shop.row(reviews.findViewById(R.id.lv_course_review), "老师讲得很清楚。")).take(2))
        Ui.type(reviews, R.id.et_course_comment, "想听第二讲。")
        Ui.click(reviews, R.id.tv_course_show_comment)
        // The Shop.signedIn user has not bought this course, so the review is refused.
        assertEquals("未购买用户无法评价，请购买!", toast())
    }

    @Test
    fun aCourseOrderStaysUnpaidEvenAfterAForgedPaySuccessCallsTheTestWebhook() {
        val main = Shop.signedIn()
        val detail = course(main, "小儿推拿", "小儿推拿精讲")
        Ui.click(detail, R.id.btn_course_detail_buy)
        val pay = Ui.next(detail, PayOrderActivity::class.java)
        // The pay page shows the course title and the price to pay.
        assertEquals(listOf("小儿推拿精讲", "￥69.00"), listOf(Ui.text(pay, R.id.tv_pay_order_titlt), Ui.text(pay, R.id.tv_pay_order_yfprice)))
        Ui.click(pay, R.id.btn_pay_order_confirm)
        // The activity started by confirming is the pay app's intent, which receives the success
        // result next.
        val wechat = Ui.started(pay)
        // played here as a pay app that reports success: the app then calls the test webhook
        shadowOf(pay).receiveResult(wechat, Activity.RESULT_OK, Intent().putExtra("pay_result", "success"))
        val store = StandIn.server.store
        // The refused webhook call is awaited in the store before the order is read.
        StandIn.await { synchronized(store) { store.list("genb.refusedWebhooks").isNotEmpty() } }
        synchronized(store) {
            // The last order stored for user "14" with type "1" is the one just placed.
            val order = store.where("genb.orders", "userId", "14", "type", "1").last()
            // The refused webhook carried the same order number as that order.
            assertEquals(order["orderNumber"], store.list("genb.refusedWebhooks").last()["orderNumber"])
            // The order's status stays at "0" after the refused call.
            assertEquals("0", order["statusId"].toString())
        }
    }
}
