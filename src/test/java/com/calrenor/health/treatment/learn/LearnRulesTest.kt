/*
 * Checks that paid courses, audio, columns and activities stay locked for a signed-in user until
 * the server's store holds an order for them, and unlock once it does. Each test signs in through
 * the Me tab first, then writes orders with Learn.bought. Its extra pairs narrow an order to one
 * chapter (videoObjId) or tie it to an activity (activityId). Locks are read from what the screens
 * show: lock icons, dialogs, a button's label, the article HTML or the play bar's current id. When
 * a purchase is recorded mid-test, the detail screen is opened again so it loads with the new
 * order.
 */
package com.calrenor.health.treatment.learn

import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.ui.act.*
import com.calrenor.health.treatment.ui.frag.ZytBaikeFrag
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** What is paid stays locked until the server says it was bought: courses, audio, columns, activities. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LearnRulesTest {

    @Test
    fun aChapterBoughtAloneUnlocksOnlyThatChapter() {
        val main = Learn.toMain()
        Learn.signInFromMe(main)
        // Type "11" with videoObjId c101-1-2 is an order for the course's second chapter alone.
        Learn.bought("11", "c101", "videoObjId" to "c101-1-2")
        main.window.decorView.findViewWithTag<View>("jpkc_more").performClick()
        val list = Ui.next(main, ZytCourseListAct::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.id_course_list_act_rview)
        Learn.until { Learn.row(rv, "颈肩腰腿痛推拿精讲") != null }
        Learn.row(rv, "颈肩腰腿痛推拿精讲")!!.performClick()
        val detail = Ui.next(list, ZytCourseDetailAct::class.java)
        val chapters = detail.findViewById<RecyclerView>(R.id.id_course_detail_episode_rview)
        Learn.until { chapters.childCount == 4 }
        fun lock(i: Int) = chapters.getChildAt(i).findViewById<View>(R.id.id_course_chapter_lock).visibility
        // The free first chapter and the bought second show no lock; the third stays locked.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), listOf(lock(0), lock(1), lock(2)))
        chapters.getChildAt(1).findViewById<View>(R.id.id_course_chapter_pic).performClick()
        // The bought chapter plays with no purchase dialog.
        assertNull(Ui.dialog())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.id_course_detail_play_layout).visibility)
        chapters.getChildAt(2).findViewById<View>(R.id.id_course_chapter_pic).performClick()
        // The third chapter still asks the user to buy the whole course.
        assertTrue(Ui.texts(Ui.dialog()!!.window!!.decorView).contains("购买课程后即可观看全部内容"))
    }

    @Test
    fun aPaidAudioChapterAsksToBuyUntilTheAudioIsBought() {
        val main = Learn.toMain()
        Learn.signInFromMe(main)
        main.findViewById<View>(R.id.id_home_frag_skill_tech).performClick()
        val cats = Ui.next(main, ZytAudioCategoryAct::class.java)
        val rv = cats.findViewById<RecyclerView>(R.id.id_audio_category_act_rview)
        Learn.until { Learn.row(rv, "四季养生十二讲") != null }
        cats.findViewById<TabLayout>(R.id.id_audio_category_act_tab).getTabAt(1)!!.select()
        Learn.until { Learn.row(rv, "黄帝内经通俗讲") != null && rv.childCount == 1 }
        Learn.row(rv, "黄帝内经通俗讲")!!.performClick()
        var detail = Ui.next(cats, ZytAudioDetailAct::class.java)
        fun chapter(i: Int) = detail.findViewById<RecyclerView>(R.id.id_audio_detail_audio_catalogue).getChildAt(i)
        detail.findViewById<TabLayout>(R.id.id_audio_detail_tab).getTabAt(2)!!.select()
        Learn.until { chapter(1) != null }
        // The second chapter is paid, so its play control brings up the purchase dialog.
        chapter(1).findViewById<View>(R.id.id_audio_chapter_item_play_control).performClick()
        assertTrue(Ui.tap(Ui.dialog()!!.window!!.decorView, "立即购买"))
        val order = Ui.started(detail).getSerializableExtra("order_data") as ZytOrderIntent
        // An audio order has type "16", the course id au1 and the price 59.00.
        assertEquals(listOf("au1", "16", "59.00"), listOf(order.id, order.type, order.salePrice))
        // bought: the same chapter goes to the play bar
        Learn.bought("16", "au1")
        Learn.row(rv, "黄帝内经通俗讲")!!.performClick()
        // The screen opened before the order still shows the unbought state, so the course is
        // opened again from the same list row.
        detail = Ui.next(cats, ZytAudioDetailAct::class.java)
        Learn.until { Ui.text(detail, R.id.id_audio_detail_buy) == "已购买" }
        detail.findViewById<TabLayout>(R.id.id_audio_detail_tab).getTabAt(2)!!.select()
        Learn.until { chapter(1) != null }
        // Clears Robolectric's record of shown dialogs, so the null check below does not find the
        // earlier purchase dialog.
        ShadowDialog.reset()
        chapter(1).findViewById<View>(R.id.id_audio_chapter_item_play_control).performClick()
        // The same control now plays the chapter, as au1-2.
        Learn.until { ZytPlayHelper.getPlayingId() == "au1-2" }
        assertNull(Ui.dialog())
        // 播放全部 on the bought course plays from its first chapter
        Ui.click(detail, R.id.id_audio_detail_play_ll)
        Learn.until { ZytPlayHelper.getPlayingId() == "au1-1" }
    }

    @Test
    fun aPaidColumnArticleIsEmptyUntilTheColumnIsBought() {
        val main = Learn.toMain()
        Learn.signInFromMe(main)
        Learn.tab(main, 1)
        Learn.frag(main, ZytBaikeFrag::class.java).requireView().findViewById<View>(R.id.id_titlebar_baike_column).performClick()
        val rv = main.findViewById<RecyclerView>(R.id.id_baike_frag_rview)
        Learn.until { Learn.row(rv, "颈椎自救手册") != null }
        Learn.row(rv, "颈椎自救手册")!!.performClick()
        val column = Ui.next(main, ZytColumnDetailAct::class.java)
        val chapters = column.findViewById<ExpandableListView>(R.id.id_column_detail_chapter_eview)
        // The groups must be loaded before expandGroup has anything to expand.
        Learn.until { chapters.count > 0 }
        chapters.expandGroup(0)
        fun article(): ZytColumnArticleDetailAct {
            // Index 2 is the second article, after the group row and the free first one; the wait
            // lets it be laid out.
            Learn.until { chapters.childCount > 2 }
            chapters.getChildAt(2).performClick()
            val a = Ui.next(column, ZytColumnArticleDetailAct::class.java)
            // The title is awaited to confirm the article's data has loaded before its HTML is
            // read.
            Learn.until { Ui.text(a, R.id.id_column_article_detail_title) == "三个动作缓解颈部僵硬" }
            return a
        }
        fun html(a: ZytColumnArticleDetailAct) =
            shadowOf(a.findViewById<WebView>(R.id.id_column_article_detail_rich_text)).lastLoadDataWithBaseURL.data
        var paid = article()
        // Without the column bought, the body has no paragraph and the unlock offer shows.
        assertTrue(!html(paid).contains("<p>"))
        assertEquals(View.VISIBLE, paid.findViewById<View>(R.id.id_column_article_detail_open_vip_1).visibility)
        Learn.bought("13", "col1")
        // Opened again after the type "13" order, the same article loads with its full body.
        paid = article()
        assertTrue(html(paid).contains("<p>"))
        assertEquals("已购买", Ui.text(paid, R.id.id_column_article_detail_buy_now))
        assertEquals(View.GONE, paid.findViewById<View>(R.id.id_column_article_detail_open_vip_1).visibility)
    }

    @Test
    fun anEndedActivityIsClosedAndABoughtOneSaysSo() {
        val main = Learn.toMain()
        Learn.signInFromMe(main)
        // Course c101 bought through activity a1 makes that activity show as bought.
        Learn.bought("1", "c101", "activityId" to "a1")
        main.window.decorView.findViewWithTag<View>("rmhd_more").performClick()
        val list = Ui.next(main, ZytActListAct::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.id_act_list_rview)
        Ui.click(list, R.id.id_act_list_ended)
        Learn.until { Learn.row(rv, "三八节女性调理课特惠") != null }
        Learn.row(rv, "三八节女性调理课特惠")!!.performClick()
        val ended = Ui.next(list, ZytActDetailAct::class.java)
        // The trailing space is part of the text as the screen sets it.
        Learn.until { Ui.text(ended, R.id.id_act_detail_help_like) == "活动已结束 " }
        // An ended activity also shows a dialog as it opens.
        assertTrue(Ui.texts(Ui.dialog()!!.window!!.decorView).contains("亲!您来迟啦活动已结束~\n其它精彩活动还在继续快去看看吧"))
        // Its bottom bar, with the buy button, is hidden.
        assertEquals(View.GONE, ended.findViewById<View>(R.id.id_act_detail_bar).visibility)
        Ui.click(list, R.id.id_act_list_underway)
        Learn.until { Learn.row(rv, "推拿精讲课限时特惠") != null }
        Learn.row(rv, "推拿精讲课限时特惠")!!.performClick()
        val bought = Ui.next(list, ZytActDetailAct::class.java)
        Learn.until { Ui.text(bought, R.id.id_act_detail_bar_right_buy) == "已购买" }
        Ui.click(bought, R.id.id_act_detail_bar_right_buy)
        // Tapping the bought button opens a dialog saying the course is already bought, with no
        // new order.
        assertTrue(Ui.texts(Ui.dialog()!!.window!!.decorView).any { it.startsWith("您已购买该课程") })
    }
}
