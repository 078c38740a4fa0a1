/*
 * Drives the ask-experts screens under Robolectric against the StandIn server's seeded data, and
 * asserts on what the screens show and which screens they start. Each test begins at
 * Consult.askTab() and moves from activity to activity. Lists are read through their bound
 * entities rather than drawn text, so checks compare fields such as teacherName and qaTitle. The
 * expert-list test chains a category filter, a sort and a service filter on one list. The
 * expert-page and answers tests sign in partway through and then check what reached the server's
 * favs and orders stores. The search test checks both result lists and the keyword left on the
 * search screen.
 */
package com.calrenor.health.treatment.ui

import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.ui.Consult.awaitEq
import com.calrenor.health.treatment.ui.Consult.items
import com.calrenor.health.treatment.ui.Consult.popup
import com.calrenor.health.treatment.ui.Consult.row
import com.calrenor.health.treatment.ui.Consult.rv
import com.calrenor.health.treatment.ui.act.ZytClassicAnswerAct
import com.calrenor.health.treatment.ui.act.ZytColumnListAct
import com.calrenor.health.treatment.ui.act.ZytConsultPayAct
import com.calrenor.health.treatment.ui.act.ZytExpertsCourseListAct
import com.calrenor.health.treatment.ui.act.ZytExpertsDetailAct
import com.calrenor.health.treatment.ui.act.ZytSearchForAnswerAct
import com.calrenor.health.treatment.ui.act.ZytSearchResultForAnswerAct
import com.calrenor.health.treatment.ui.act.ZytShareAct
import com.calrenor.health.treatment.ui.view.tablayout.ZytSlidingTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Ask-experts jobs that need no account: the expert list, an expert's page, classic answers, search. */
@RunWith(RobolectricTestRunner::class)
class ConsultExpertsTest {

    /**
     * Takes the names from the list's bound ZytTeacherDetail items, so the asserted order is
     * adapter order, not on-screen layout order.
     */
    private fun names(rv: androidx.recyclerview.widget.RecyclerView) = items<ZytTeacherDetail>(rv).map { it.teacherName }

    @Test
    fun askTabFiltersExpertsByCategoryAndServiceAndSortsThem() {
        val main = Consult.askTab()
        val tab = Consult.frag(main)
        val list = rv(tab, R.id.rv_experts_list)
        // The unfiltered list comes in the server's order; each later assertion compares against
        // these four names.
        assertEquals(listOf("王明远", "李素华", "陈志强", "赵立新"), names(list))

        // Row 1 of the category list narrows the list to one expert. btn_all then has to bring all
        // four back, or the sort below would run on a one-item list and prove nothing.
        row(rv(tab, R.id.rv_experts_classify), 1).performClick()
        awaitEq(listOf("李素华")) { names(list) }
        tab.findViewById<TextView>(R.id.btn_all).performClick()
        awaitEq(4) { names(list).size }

        Ui.click(main, R.id.btn_sort)
        // Sort option 2 is the one whose label is checked in tv_sort_name next; 陈志强 moves to the
        // front and 赵立新 stays last.
        row(rv(popup(), R.id.rv_experts_sort), 2).performClick()
        awaitEq(listOf("陈志强", "王明远", "李素华", "赵立新")) { names(list) }
        assertEquals("服务人数降序", tab.findViewById<TextView>(R.id.tv_sort_name).text.toString())

        // the filter opens with every service ticked; untick text and phone: experts offering video or report
        tab.findViewById<android.view.View>(R.id.btn_screen).performClick()
        val screening = popup()
        Ui.pass(0)
        // Per the comment above, these taps on rows 0 and 1 untick two services. The filter takes
        // effect only on btn_finish, so the list is checked after that tap.
        row(rv(screening, R.id.rv_experts_screening), 0).performClick()
        row(rv(screening, R.id.rv_experts_screening), 1).performClick()
        screening.findViewById<TextView>(R.id.btn_finish).performClick()
        // 赵立新 drops out, and the other three keep the order chosen by the sort, so applying the
        // filter must not reset the sort.
        awaitEq(listOf("陈志强", "王明远", "李素华")) { names(list) }
    }

    @Test
    fun expertPageShowsServicesAndOpensColumnsCoursesAndShare() {
        val main = Consult.askTab()
        // Row 1 is 李素华, which the name awaited on the detail page confirms.
        row(rv(Consult.frag(main), R.id.rv_experts_list), 1).performClick()
        val page = Ui.next(main, ZytExpertsDetailAct::class.java)
        awaitEq("李素华") { Ui.text(page, R.id.tv_experts_name) }
        // video is off for her: the consult tab offers text first, then phone
        assertEquals("立即咨询（39.00元/次）", Ui.text(page, R.id.btn_consult))
        Ui.click(page, R.id.btn_select_phone)
        // Choosing phone switches the button to the per-15-minute phone price, and the llyt_sp
        // section stays GONE for this expert.
        assertEquals("立即咨询（119.00元/15分钟）", Ui.text(page, R.id.btn_consult))
        assertEquals(android.view.View.GONE, page.findViewById<android.view.View>(R.id.llyt_sp).visibility)

        // Tab 0 is selected before the column and course "more" buttons are tapped. Each list
        // opened is only required to show some text, not particular entries.
        page.findViewById<ZytSlidingTabLayout>(R.id.tab_detail_option).setCurrentTab(0)
        Ui.pass(0)
        Ui.click(page, R.id.btn_column_more)
        val columns = Ui.next(page, ZytColumnListAct::class.java)
        StandIn.await { Ui.texts(columns.window.decorView).isNotEmpty() }
        Ui.click(page, R.id.btn_course_more)
        val courses = Ui.next(page, ZytExpertsCourseListAct::class.java)
        StandIn.await { Ui.texts(courses.window.decorView).isNotEmpty() }

        Ui.click(page, R.id.btn_share)
        Ui.next(page, ZytShareAct::class.java)

        // The first btn_collect tap needs an account. Consult.login signs in with a new number,
        // and the tap is repeated only once the page's content layout is visible again.
        Ui.click(page, R.id.btn_collect)
        Consult.login(page, "13911000002")
        StandIn.await { page.getContentLayout().getChildAt(0).visibility == android.view.View.VISIBLE } // reloaded once signed in
        Ui.click(page, R.id.btn_collect)
        awaitEq("收藏成功") { ShadowToast.getTextOfLatestToast() }
        assertTrue(page.findViewById<android.view.View>(R.id.btn_collect).isSelected)
        // The favourite must appear in the server's favs store as exactly one row of type 12 for
        // this user, pointing at t2, so a doubled write or a wrong type fails here.
        assertEquals(listOf("t2"), StandIn.server.store.list("favs").filter { it["type"] == "12" && it["userId"] == ZytUserHelper.getUser()!!.userId }.map { it["objectId"] })
    }

    @Test
    fun classicAnswersFilterByLabelAndAnUnboughtAnswerLeadsToPayment() {
        val main = Consult.askTab()
        // Row 0 is 王明远, as the awaited page title confirms.
        row(rv(Consult.frag(main), R.id.rv_experts_list), 0).performClick()
        val page = Ui.next(main, ZytExpertsDetailAct::class.java)
        awaitEq("王明远") { Ui.text(page, R.id.tv_experts_name) }
        Ui.click(page, R.id.btn_answer_more)
        val answers = Ui.next(page, ZytClassicAnswerAct::class.java)
        val list = rv(answers, R.id.rv_answer)
        // His classic answers start with two items. Touching the label 腰痛（1） must leave the single
        // answer filed under it, matching the count in the label.
        awaitEq(2) { items<ZytQaRecommend>(list).size }
        Consult.touch(answers.window.decorView, "腰痛（1）")
        awaitEq(listOf("久坐后腰酸是腰肌劳损吗？")) { items<ZytQaRecommend>(list).map { it.qaTitle } }

        // reading an answer needs an account, then a purchase: the stand-in payment leaves the order unpaid
        row(list, 0).performClick()
        Consult.login(answers, "13911000003")
        // The same row is tapped again after login; this time a confirm popup appears, and
        // confirming it opens the pay screen at ¥1.00.
        row(list, 0).performClick()
        popup().findViewById<TextView>(R.id.id_confirm_pop).performClick()
        val pay = Ui.next(answers, ZytConsultPayAct::class.java)
        awaitEq("¥1.00") { Ui.text(pay, R.id.tv_pay_price) }
        // Selecting the Alipay row marks it selected. WeChat is chosen afterwards, so btn_pay ends
        // at the no-WeChat toast instead of a payment.
        Ui.click(pay, R.id.id_payment_zfb_cl)
        assertTrue(pay.findViewById<android.view.View>(R.id.id_payment_zfb_cl).isSelected)
        Ui.click(pay, R.id.id_payment_wx_cl)
        Ui.click(pay, R.id.btn_pay)
        awaitEq("设备不支持微信支付，请检查是否安装微信App!") { ShadowToast.getTextOfLatestToast() }
        // The attempt is checked as the last order in the store: type 17, object qa2, status 0.
        // The pay screen must stay open.
        val order = StandIn.server.store.list("orders").last()
        assertEquals(listOf("17", "qa2", "0"), listOf(order["type"], order["objectid"], order["status"]))
        assertFalse(pay.isFinishing)
    }

    @Test
    fun searchFindsExpertsAndAnswersAndKeepsTheHistory() {
        val main = Consult.askTab()
        Consult.frag(main).findViewById<android.view.View>(R.id.id_toolbar_center_layout).performClick()
        val search = Ui.next(main, ZytSearchForAnswerAct::class.java)
        val box = search.findViewById<android.widget.EditText>(R.id.et_search)
        // An editor action on the empty box only shows the prompt toast; the activity fetched next
        // comes from the second action.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL)
        assertEquals("请输入症状、疑问或专家名", ShadowToast.getTextOfLatestToast())
        box.setText("推拿")
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL)
        val result = Ui.next(search, ZytSearchResultForAnswerAct::class.java)
        // For the same keyword, experts are matched by name and answers by title, in the server's
        // order.
        awaitEq(listOf("王明远", "陈志强")) { names(rv(result, R.id.rv_experts)) }
        awaitEq(listOf("宝宝发烧38度能推拿吗？")) { items<ZytQaRecommend>(rv(result, R.id.rv_comment)).map { it.qaTitle } }
        // After the result screen opens, the keyword must still show on the search screen itself.
        assertTrue(Ui.texts(search.window.decorView).contains("推拿"))
    }
}
