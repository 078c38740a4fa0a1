/*
 * Walks the learning features as a user would, from ZytMainAct's tabs and home links through list,
 * detail, login and order screens. It checks what each screen shows against what StandIn.server
 * serves. Replies come asynchronously, so every test starts from Learn.toMain and uses Learn.until
 * to let answers and layout passes arrive before asserting. Learn.signIn registers a fresh phone
 * each time, and Learn.bought writes a paid order straight into the server's store, so purchase
 * state changes without any payment. Ui.next and Ui.started pick up the activity or intent that a
 * click launched. The tall qualifier keeps later list rows laid out, so getChildAt can reach them.
 */
package com.calrenor.health.treatment.learn

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.ZytOrderIntent
import com.calrenor.health.treatment.ui.act.*
import com.calrenor.health.treatment.ui.frag.ZytBaikeFrag
import com.calrenor.health.treatment.ui.frag.ZytMallFrag
import com.calrenor.health.treatment.util.ZytPlayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The learning jobs of the Kotlin app (courses, audio, encyclopedia, columns, activities, e-books), from the main tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class LearnJobsTest {

    @Test
    fun courseCatalogueSortsAndHidesBought() {
        val main = Learn.toMain()
        Learn.signInFromMe(main)
        // Recorded before the list opens, so the first load already knows the user owns c101; the
        // hide-bought filter later drops that one course.
        Learn.bought("1", "c101")
        main.window.decorView.findViewWithTag<View>("jpkc_more").performClick()
        val list = Ui.next(main, ZytCourseListAct::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.id_course_list_act_rview)
        // Course rows hold className and audio rows audioName, so the same helper reads the list
        // before and after the titlebar switch.
        fun names() = Learn.items(rv).map { Learn.field(it, "className") ?: Learn.field(it, "audioName") }
        Learn.until { names().size == 4 }
        assertEquals(listOf("小儿推拿实操课", "颈肩腰腿痛推拿精讲", "家庭艾灸入门", "女性经期调理"), names())
        Ui.click(list, R.id.id_course_list_act_order_study_count)
        // Sorting reloads the list asynchronously, so the wait is on the new first row rather than
        // on the count, which stays 4.
        Learn.until { names().firstOrNull() == "颈肩腰腿痛推拿精讲" }
        assertEquals(listOf("颈肩腰腿痛推拿精讲", "小儿推拿实操课", "家庭艾灸入门", "女性经期调理"), names())
        Ui.click(list, R.id.id_course_list_act_hide_buy)
        // Hiding bought courses removes c101, the course whose detail and order appear in the next
        // test, leaving three.
        Learn.until { names().size == 3 }
        assertEquals(listOf("小儿推拿实操课", "家庭艾灸入门", "女性经期调理"), names())
        list.getTitlebar().findViewById<View>(R.id.id_titlebar_course_audio).performClick()
        // The count alone is already 3 from the courses, so the wait also needs the first audio
        // name.
        Learn.until { names().size == 3 && names()[0] == "黄帝内经通俗讲" }
        assertEquals(listOf("黄帝内经通俗讲", "助眠冥想音频", "四季养生十二讲"), names())
    }

    @Test
    fun courseDetailPlaysFreeChapterAndSellsTheRest() {
        val main = Learn.toMain()
        // No sign-in here: the detail opens as a guest, which the paid chapter below depends on.
        main.window.decorView.findViewWithTag<View>("jpkc_more").performClick()
        val list = Ui.next(main, ZytCourseListAct::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.id_course_list_act_rview)
        Learn.until { Learn.row(rv, "颈肩腰腿痛推拿精讲") != null }
        Learn.row(rv, "颈肩腰腿痛推拿精讲")!!.performClick()
        val detail = Ui.next(list, ZytCourseDetailAct::class.java)
        Learn.until { Ui.text(detail, R.id.id_course_detail_title).isNotEmpty() }
        assertEquals("颈肩腰腿痛推拿精讲", Ui.text(detail, R.id.id_course_detail_title))
        // The sale price and original price share one text view, separated by four spaces.
        assertEquals("￥199.00    原价：299.00", Ui.text(detail, R.id.id_course_detail_price))
        val chapters = detail.findViewById<RecyclerView>(R.id.id_course_detail_episode_rview)
        // Row 0 is the free first lesson and row 1 the paid second; their labels come first in
        // each row's texts.
        assertEquals(listOf("免费", "第1课时 颈椎病的成因与自测"), Ui.texts(chapters.getChildAt(0)))
        assertEquals(listOf("收费", "第2课时 颈部放松手法"), Ui.texts(chapters.getChildAt(1)))
        // the first lesson is free: it plays
        Ui.click(detail, R.id.id_course_detail_play)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.id_course_detail_play_layout).visibility)
        // the second is not: a guest is sent to log in, then offered the course
        chapters.getChildAt(1).findViewById<View>(R.id.id_course_chapter_pic).performClick()
        // The detail object held before sign-in is kept so the wait below can tell when it is
        // replaced.
        val shown = Learn.held(detail, "mCourseDetail")
        Learn.signIn(Ui.next(detail, ZytLoginCodeAct::class.java))
        // The check is on identity, not content, because the refetched detail may hold equal
        // values.
        Learn.until { Learn.held(detail, "mCourseDetail") !== shown } // refetched for the signed-in user
        chapters.getChildAt(1).findViewById<View>(R.id.id_course_chapter_pic).performClick()
        assertTrue(Ui.tap(Ui.dialog()!!.window!!.decorView, "立即购买"))
        val order = Ui.started(detail).getSerializableExtra("order_data") as ZytOrderIntent
        // The order carries the course id, type "1" and the sale price shown above.
        assertEquals(listOf("c101", "1", "199.00"), listOf(order.id, order.type, order.salePrice))
        // collect goes to the user's favourites
        Ui.click(detail, R.id.id_course_detail_collect)
        Learn.until { detail.findViewById<View>(R.id.id_course_detail_collect).isSelected }
        // The favourite is stored with type "8", the same type that appears in the share path
        // below.
        assertEquals(1, StandIn.server.store.where("favs", "userId", ZytUserHelper.getUser()!!.userId!!, "type", "8", "objectId", "c101").size)
        // share asks the server for the course's page
        Ui.click(detail, R.id.id_course_detail_share)
        // The share URL is the server's base URL plus files/share/, then the type and the id.
        Learn.shares(detail, "8/c101.html")
    }

    @Test
    fun audioFromCategoriesToThePlayerAndThePlayBar() {
        val main = Learn.toMain()
        main.findViewById<View>(R.id.id_home_frag_skill_tech).performClick()
        val cats = Ui.next(main, ZytAudioCategoryAct::class.java)
        cats.onWindowFocusChanged(true) // the window on top gets the focus, as the system gives it
        val tabs = cats.findViewById<TabLayout>(R.id.id_audio_category_act_tab)
        val rv = cats.findViewById<RecyclerView>(R.id.id_audio_category_act_rview)
        // Waits for both the three category tabs and the first tab's rows.
        Learn.until { tabs.tabCount == 3 && Ui.texts(rv).contains("四季养生十二讲") }
        // a free chapter plays from the list in the bar at the bottom of the screen
        val chips = rv.getChildAt(0).findViewById<RecyclerView>(R.id.id_audio_course_item_chapter_rview)
        // A free chapter's chip in the first row plays straight from the list, as au2-1.
        Learn.row(chips, "春季养肝")!!.performClick()
        Learn.until { ZytPlayHelper.getPlayingId() == "au2-1" }
        // The play bar attaches to the content layout of the screen that last got the focus, here
        // the category screen.
        assertTrue(ZytPlayHelper.getPlayBar().parent === cats.getContentLayout())
        tabs.getTabAt(1)!!.select()
        // Waiting for exactly one row keeps the old tab's rows from being read before the reload
        // lands.
        Learn.until { rv.childCount == 1 && Ui.texts(rv).contains("黄帝内经通俗讲") }
        rv.getChildAt(0).performClick()
        val detail = Ui.next(cats, ZytAudioDetailAct::class.java)
        Learn.until { Ui.text(detail, R.id.id_audio_detail_chapter_count) == "共3讲" }
        assertEquals("立即购买", Ui.text(detail, R.id.id_audio_detail_buy))
        // the first chapter is free to hear: after login it opens
        val chapters = detail.findViewById<RecyclerView>(R.id.id_audio_detail_audio_catalogue)
        detail.findViewById<TabLayout>(R.id.id_audio_detail_tab).getTabAt(2)!!.select()
        Learn.until { chapters.childCount == 3 }
        // As a guest, tapping the free chapter opens the login screen; after signing in, the same
        // tap opens the chapter detail.
        chapters.getChildAt(0).findViewById<View>(R.id.id_audio_chapter_item_tilte).performClick()
        Learn.signIn(Ui.next(detail, ZytLoginCodeAct::class.java))
        chapters.getChildAt(0).findViewById<View>(R.id.id_audio_chapter_item_tilte).performClick()
        val chapter = Ui.next(detail, ZytAudioChapterDetailAct::class.java)
        Learn.until { Ui.text(chapter, R.id.id_audio_chapter_detail_title).isNotEmpty() }
        assertEquals("上古天真论", Ui.text(chapter, R.id.id_audio_chapter_detail_title))
        Ui.click(chapter, R.id.id_audio_chapter_detail_play_layout)
        val player = Ui.next(chapter, ZytAudioPlayAct::class.java)
        assertEquals("上古天真论", Ui.text(player, R.id.id_audio_play_act_title))
        Ui.click(player, R.id.id_audio_play_act_play)
        assertEquals("au1-1", ZytPlayHelper.getPlayingId())
        // previous and next need the course's chapter list, which the player loads first
        val course = ZytAudioPlayAct::class.java.getDeclaredField("mAudioDetail").apply { isAccessible = true }
        Learn.until { course.get(player) != null }
        Ui.click(player, R.id.id_audio_play_act_chapter_last)
        // au1-1 is the course's first chapter, so there is nothing before it and a toast says so.
        Learn.until { ShadowToast.getTextOfLatestToast() == "找不到上一节内容!" }
        // the next chapter is paid: the server gives its details but no voucher to play it
        Ui.click(player, R.id.id_audio_play_act_chapter_next)
        Learn.until { ShadowToast.getTextOfLatestToast() == "该视频需购买或开通会员后观看" }
        // The title moves to the next chapter even though it cannot be played.
        assertEquals("四气调神大论", Ui.text(player, R.id.id_audio_play_act_title))
        // closing the player, the play bar follows the user to the screen that gets the focus
        Ui.click(player, R.id.id_audio_play_act_close)
        // Focus is handed over by hand as at the start; the bar then reattaches to the chapter
        // screen and stays visible.
        chapter.onWindowFocusChanged(true)
        val bar = ZytPlayHelper.getPlayBar()
        assertTrue(bar.parent === chapter.getContentLayout() && bar.visibility == View.VISIBLE)
        // The bar keeps the title of the chapter the player moved to last.
        assertEquals("四气调神大论", (bar.findViewById<android.widget.TextView>(R.id.id_play_bar_title)).text.toString())
    }

    @Test
    fun anAudioCategoryLoadsItsNextPageAtTheBottom() {
        val audios = StandIn.server.store.list("audios")
        // Twenty copies of au3, with ids au3-1 to au3-20, join it in its category: 21 entries in
        // all.
        val more = (1..20).map { i -> HashMap(audios.first { it["audioId"] == "au3" }).apply { put("audioId", "au3-$i"); put("audioName", "放松第${i}讲") } }
        synchronized(StandIn.server.store) { audios.addAll(more) }
        try {
            val main = Learn.toMain()
            main.findViewById<View>(R.id.id_home_frag_skill_tech).performClick()
            val cats = Ui.next(main, ZytAudioCategoryAct::class.java)
            val tabs = cats.findViewById<TabLayout>(R.id.id_audio_category_act_tab)
            val rv = cats.findViewById<RecyclerView>(R.id.id_audio_category_act_rview)
            Learn.until { tabs.tabCount == 3 }
            tabs.getTabAt(2)!!.select()
            // The first load stops at 20 rows, so one entry is left for the next page.
            Learn.until { Learn.items(rv).size == 20 }
            // Scrolling far past the end reaches the bottom and fetches the next page, bringing
            // the count to 21.
            rv.scrollBy(0, 100_000)
            Learn.until { Learn.items(rv).size == 21 }
        } finally {
            // Removed in finally, so other tests see the original audio list even if this one
            // fails.
            synchronized(StandIn.server.store) { audios.removeAll(more) }
        }
    }

    @Test
    fun encyclopediaTabListsArticlesByCategoryAndColumns() {
        val main = Learn.toMain()
        Learn.tab(main, 1)
        val rv = main.findViewById<RecyclerView>(R.id.id_baike_frag_rview)
        val tabs = main.findViewById<TabLayout>(R.id.id_baike_frag_health_tab)
        // The first tab lists every category's articles: four tabs and four items.
        Learn.until { tabs.tabCount == 4 && rv.adapter!!.itemCount == 4 }
        assertEquals("全部", tabs.getTabAt(0)!!.text)
        tabs.getTabAt(1)!!.select()
        // The second tab narrows the list to that category's two articles.
        Learn.until { rv.adapter!!.itemCount == 2 }
        assertEquals(listOf("春季如何养肝？", "秋冬进补要注意什么？"), Learn.items(rv).map { Learn.field(it, "question") })
        Learn.frag(main, ZytBaikeFrag::class.java).requireView().findViewById<View>(R.id.id_titlebar_baike_column).performClick()
        // The column button swaps in a BaseQuickAdapter. Waiting for that type keeps the old
        // article adapter's items from being counted.
        Learn.until { rv.adapter is BaseQuickAdapter<*, *> && Learn.items(rv).size == 2 }
        assertEquals(listOf("颈椎自救手册", "女性气血调理"), Learn.items(rv).map { Learn.field(it, "columnTitle") })
    }

    @Test
    fun articleReadsWithImagesAndIsCollected() {
        val main = Learn.toMain()
        Learn.tab(main, 1)
        val rv = main.findViewById<RecyclerView>(R.id.id_baike_frag_rview)
        Learn.until { Learn.row(rv, "春季如何养肝？") != null }
        Learn.row(rv, "春季如何养肝？")!!.performClick()
        val article = Ui.next(main, ZytHealthDetailAct::class.java)
        Learn.until { Ui.text(article, R.id.id_health_detail_title).isNotEmpty() }
        assertEquals("春季如何养肝？", Ui.text(article, R.id.id_health_detail_title))
        // The article body is read from the WebView's last loadDataWithBaseURL through its
        // Robolectric shadow.
        val html = org.robolectric.Shadows.shadowOf(article.findViewById<android.webkit.WebView>(R.id.id_health_detail_rich_text)).lastLoadDataWithBaseURL.data
        // Image sources in the HTML point under the server's base URL.
        assertTrue(html, html.contains("<img") && html.contains(StandIn.server.baseUrl() + "files/img/"))
        article.findViewById<View>(R.id.id_titlebar_health_collect).performClick()
        // For a guest, collecting opens login from the application context rather than the
        // article, so nextFromApp reads it from the application's queue of started screens.
        Learn.signIn(Learn.nextFromApp(ZytLoginCodeAct::class.java))
        // A second tap after sign-in actually collects.
        article.findViewById<View>(R.id.id_titlebar_health_collect).performClick()
        Learn.until { article.findViewById<View>(R.id.id_titlebar_health_collect).isSelected }
        // Articles are stored as favourites with type "10", matching the share path below.
        assertEquals(1, StandIn.server.store.where("favs", "type", "10", "objectId", "q1").size)
        article.findViewById<View>(R.id.id_titlebar_health_share).performClick()
        Learn.shares(article, "10/q1.html")
    }

    @Test
    fun columnShowsChaptersFreeArticleAndSubscribes() {
        val main = Learn.toMain()
        Learn.tab(main, 1)
        Learn.frag(main, ZytBaikeFrag::class.java).requireView().findViewById<View>(R.id.id_titlebar_baike_column).performClick()
        val rv = main.findViewById<RecyclerView>(R.id.id_baike_frag_rview)
        Learn.until { rv.adapter is BaseQuickAdapter<*, *> && Learn.row(rv, "颈椎自救手册") != null }
        Learn.row(rv, "颈椎自救手册")!!.performClick()
        val column = Ui.next(main, ZytColumnDetailAct::class.java)
        // The author line joins the author's name and the column title.
        Learn.until { Ui.text(column, R.id.id_column_detail_author) == "王明远·颈椎自救手册" }
        val chapters = column.findViewById<ExpandableListView>(R.id.id_column_detail_chapter_eview)
        chapters.expandGroup(0)
        // Expanding only requests the children; a pass lays them out before the texts are read.
        Ui.pass(100)
        // The first four texts are the group row's two and the first child's two.
        assertEquals(listOf("1讲", "认识颈椎", "第1节", "颈椎为什么会疼？"), Ui.texts(chapters).take(4))
        // Child view 0 is the group row, so index 1 is the first, free article.
        chapters.getChildAt(1).performClick()
        val free = Ui.next(column, ZytColumnArticleDetailAct::class.java)
        Learn.until { Ui.text(free, R.id.id_column_article_detail_title).isNotEmpty() }
        assertEquals("颈椎为什么会疼？", Ui.text(free, R.id.id_column_article_detail_title))
        assertEquals("限时￥29.90，解锁更多精彩内容", Ui.text(free, R.id.id_column_article_detail_open_vip_1))
        Ui.click(free, R.id.id_column_article_detail_buy_now)
        Learn.signIn(Ui.next(free, ZytLoginCodeAct::class.java))
        // As a guest the first tap opens login; after sign-in the same button starts the order.
        Ui.click(free, R.id.id_column_article_detail_buy_now)
        val order = Ui.started(free).getSerializableExtra("order_data") as ZytOrderIntent
        // A column order has type "13" and the column's id.
        assertEquals(listOf("col1", "13", "29.90"), listOf(order.id, order.type, order.salePrice))
    }

    @Test
    fun activitiesListByStateAndDetailShowsLikesAndBuys() {
        val main = Learn.toMain()
        main.window.decorView.findViewWithTag<View>("rmhd_more").performClick()
        val list = Ui.next(main, ZytActListAct::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.id_act_list_rview)
        fun titles() = Learn.items(rv).map { Learn.field(it, "title") }
        Learn.until { titles().size == 2 }
        // The underway list shows by default, with two activities.
        assertEquals(listOf("推拿精讲课限时特惠", "小儿推拿实操课早鸟价"), titles())
        Ui.click(list, R.id.id_act_list_ended)
        // The ended list holds one activity.
        Learn.until { titles() == listOf("三八节女性调理课特惠") }
        Ui.click(list, R.id.id_act_list_underway)
        Learn.until { titles().size == 2 && Learn.row(rv, "推拿精讲课限时特惠") != null }
        Learn.row(rv, "推拿精讲课限时特惠")!!.performClick()
        val detail = Ui.next(list, ZytActDetailAct::class.java)
        Learn.until { Ui.text(detail, R.id.id_act_detail_name).isNotEmpty() }
        // The like tip and count come from the activity's like data on the server.
        assertEquals("还差17个赞就可免单啦！", Ui.text(detail, R.id.id_act_detail_like_notice_tip_2))
        assertEquals("3", Ui.text(detail, R.id.id_act_detail_like_num))
        Ui.click(detail, R.id.id_act_detail_bar_right_buy)
        val order = Ui.started(detail).getSerializableExtra("order_data") as ZytOrderIntent
        // Buying through an activity orders course c101 at type "1", tagged with actId a1, at the
        // activity's price.
        assertEquals(listOf("c101", "1", "a1", "99.00"), listOf(order.id, order.type, order.actId, order.salePrice))
    }

    @Test
    fun eBooksFromTheMallToTheReaderAndMyEBooks() {
        val main = Learn.toMain()
        Learn.tab(main, 3)
        val mallView = Learn.frag(main, ZytMallFrag::class.java).requireView()
        // In the mall fragment, the titlebar button with this id switches the list to the three
        // e-books awaited below.
        mallView.findViewById<View>(R.id.id_titlebar_baike_column).performClick()
        val mall = mallView.findViewById<RecyclerView>(R.id.id_mall_frag_rview)
        Learn.until { Learn.items(mall).size == 3 }
        // The count can arrive before the rows are laid out, so the row is awaited separately.
        Learn.until { Learn.row(mall, "图解经络穴位") != null }
        Learn.row(mall, "图解经络穴位")!!.performClick()
        val detail = Ui.next(main, ZytEBookDetailAct::class.java)
        Learn.until { Ui.text(detail, R.id.id_ebook_detail_act_name).isNotEmpty() }
        // The buy bar shows while the e-book is not owned.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.id_ebook_detail_act_buy_bar).visibility)
        Ui.click(detail, R.id.id_toolbar_buy_right_tv)
        Learn.signIn(Ui.next(detail, ZytLoginCodeAct::class.java))
        Ui.click(detail, R.id.id_toolbar_buy_right_tv)
        val order = Ui.started(detail).getSerializableExtra("order_data") as ZytOrderIntent
        // An e-book order has type "14".
        assertEquals(listOf("e1", "14", "29.90"), listOf(order.id, order.type, order.salePrice))
        // once the payment is confirmed, it is among my e-books and reads in full
        Learn.bought("14", "e1")
        Learn.tab(main, 4)
        main.findViewById<View>(R.id.id_own_frag_ebook).performClick()
        val mine = Ui.next(main, ZytMyEBookAct::class.java)
        val rv = mine.findViewById<RecyclerView>(R.id.id_my_ebook_act_rview)
        Learn.until { Learn.row(rv, "图解经络穴位") != null }
        assertEquals(1, Learn.items(rv).size)
        // An extra layout pass before the row is clicked.
        Ui.pass(200)
        Learn.row(rv, "图解经络穴位")!!.performClick()
        val owned = Ui.next(mine, ZytEBookDetailAct::class.java)
        Learn.until { Ui.text(owned, R.id.id_ebook_detail_act_name).isNotEmpty() }
        // For an owned e-book the read button shows instead.
        assertEquals(View.VISIBLE, owned.findViewById<View>(R.id.id_ebook_detail_act_read).visibility)
        Ui.click(owned, R.id.id_ebook_detail_act_read)
        val reader = Ui.next(owned, ZytEBookReaderAct::class.java)
        val pages = reader.findViewById<RecyclerView>(R.id.id_ebook_reader_act_rview)
        // The reader's list gets one item per page: eight here.
        Learn.until { pages.adapter!!.itemCount == 8 }
    }
}
