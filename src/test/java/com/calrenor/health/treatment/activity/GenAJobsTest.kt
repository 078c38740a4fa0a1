package com.calrenor.health.treatment.activity

import android.app.Activity
import android.view.View
import android.widget.ListView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.config.AppConfig
import com.calrenor.health.treatment.activity.GenA.click
import com.calrenor.health.treatment.activity.GenA.next
import com.calrenor.health.treatment.activity.GenA.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The oldest app's jobs, from its splash page on, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GenAJobsTest {

    @Test
    fun diseaseMenuListsGroupsAndSearchOpensTheDiseaseFromItsSource() {
        val main = GenA.main()
        // GenA.main has already awaited the first page of diseases, so the shown name is that
        // page's first disease.
        assertEquals("颈椎病", main.contentNameText.text.toString())
        click(main, R.id.ibtn_main_menu)
        val menu = next(main, DiseaseMenuActivity::class.java)
        StandIn.await { menu.menDiseaseGroups.isNotEmpty() }
        // The menu's groups must match exactly, in this order.
        assertEquals(listOf("泌尿生殖", "其他"), menu.menDiseaseGroups.map { it.name })
        click(menu, R.id.btn_main_hand_foot_ear)
        // The hand, foot and ear tab loads its own group list, which is awaited separately from
        // the first one.
        StandIn.await { menu.handFootEarGroups.isNotEmpty() }
        assertEquals("胃痛", menu.handFootEarGroups[0].diseases[0].name)
        GenA.type(menu, R.id.edt_main_search, "头")
        // The search is typed and the filtered adapter is awaited down to a single match.
        StandIn.await { menu.listAdapter.count == 1 }
        // Row 0 is the only row left after the search.
        shadowOf(menu.findViewById<ListView>(R.id.home_listview)).performItemClick(0)
        val disease = next(menu, DiseaseActivity::class.java)
        StandIn.await { disease.disease != null }
        assertEquals("头痛", disease.nameText.text.toString())
        // The cure text names the source list the disease was opened from, not the disease itself.
        assertEquals("手足耳反射区", text(disease, R.id.tv_main_content_cure))
        // Children's health shares type 6 with the zones; clearing its search shows its own list.
        click(menu, R.id.btn_main_childHealth)
        StandIn.await { menu.handFootEarItems.isNotEmpty() }
        GenA.type(menu, R.id.edt_main_search, "")
        // Idling the looper lets the cleared search take effect before the list's visibility is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, menu.findViewById<ListView>(R.id.home_listview)!!.visibility)
        // With no search text, the adapter holds every item of the children's health list.
        assertEquals(menu.handFootEarItems.size, menu.listAdapter.count)
    }

    @Test
    fun diseaseMethodOpensItsDetailsAndStudyPages() {
        val main = GenA.main()
        click(main, R.id.ibtn_main_content_detail)
        val disease = next(main, DiseaseActivity::class.java)
        StandIn.await { disease.disease != null }
        // The moxibustion method is chosen before the details are opened, so the details page
        // shows that method's name and instructions.
        click(disease, R.id.ibtn_diesease_moxi)
        click(disease, R.id.ibtn_main_content_detail)
        val details = next(disease, DetailsActivity::class.java)
        assertEquals("艾灸", text(details, R.id.tv_detail_cure))
        assertEquals("温和灸大椎、肩井各10分钟。", text(details, R.id.tv_detail_introduce))
        click(details, R.id.btn_detail_location)
        val study = next(details, StudyInfoActivity::class.java)
        // The location list is read only after the page sets its loaded flag.
        StandIn.await { study.locationLoaded }
        val rows = study.findViewById<ListView>(R.id.lv_location_list)!!.adapter
        // Each adapter item is an array whose first element is the point's name.
        assertEquals("风池", (rows.getItem(0) as Array<*>)[0])
    }

    @Test
    fun studyMethodsPlayAVideoWhosePageShowsTheTeacher() {
        val main = GenA.main()
        click(main, R.id.ibtn_main_feel)
        val methods = next(main, StudyMethodActivity::class.java)
        StandIn.await { methods.methods.isNotEmpty() }
        click(methods, R.id.ibtn_study_method_cup)
        // The cup button narrows the method list to a single method.
        assertEquals(listOf("闪火法"), methods.methods.map { it.name })
        shadowOf(methods.findViewById<android.widget.GridView>(R.id.gv_study_method)).performItemClick(0)
        val video = next(methods, BaiduVideoViewPlayingActivity::class.java)
        // Only the path's tail is checked, because the rest of the path depends on where the
        // server runs.
        assertTrue(video.videoPath.endsWith("files/video/cup_1.mp4"))
        click(video, R.id.ibtn_vedio_teacher)
        val teacher = next(video, TeacherInfoActivity::class.java)
        // The teacher's name loads in the background, so a non-empty value is awaited before the
        // exact comparison.
        StandIn.await { text(teacher, R.id.tv_teacher_name).isNotEmpty() }
        assertEquals("王明", text(teacher, R.id.tv_teacher_name))
    }

    @Test
    fun favouriteAsksForALoginMadeByRegisteringAndShareAsksForBinding() {
        val main = GenA.main()
        click(main, R.id.ibtn_main_content_detail)
        val disease = next(main, DiseaseActivity::class.java)
        StandIn.await { disease.disease != null }
        click(disease, R.id.ibtn_main_content_detail)
        val details = next(disease, DetailsActivity::class.java)
        // GenA.main cleared the user fields, so collecting opens the login page instead.
        click(details, R.id.btn_detail_collect)
        val login = next(details, LoginActivity::class.java)
        click(login, R.id.btn_login_register)
        val register = next(login, RegisterActivity::class.java)
        GenA.type(register, R.id.edt_register_username, "zhang")
        GenA.type(register, R.id.edt_register_password, "abc123")
        GenA.type(register, R.id.edt_register_confirmPassword, "abc123")
        GenA.type(register, R.id.edt_register_email, "zhang@example.com")
        click(register, R.id.btn_register)
        StandIn.await { register.isFinishing }
        // Robolectric does not deliver results by itself. The register page's result intent is
        // handed to the login page, which fills the user name in from it.
        shadowOf(login).receiveResult(register.intent, 17, shadowOf(register).resultIntent)
        assertEquals("zhang", text(login, R.id.edt_login_username))
        GenA.login(login, "zhang", "abc123")
        // A successful login stores the user name in AppConfig.
        assertEquals("zhang", AppConfig.userName)
        // The second collect now runs while logged in and is awaited through its toast.
        click(details, R.id.btn_detail_collect)
        StandIn.await { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        click(details, R.id.btn_detail_share)
        // The popup's content is not part of the activity's views, so its button is found through
        // the popup's contentView.
        details.sharePopup.contentView.findViewById<android.view.View>(R.id.btn_sharebottom_xinlang)!!.performClick()
        val weibo = next(details, WeiBoXLActivity::class.java)
        // The share text comes prefilled with the disease's name.
        assertEquals("颈椎病", text(weibo, R.id.edt_weibo_share_content))
        click(weibo, R.id.btn_weibo_share_send)
        // Sending with no bound account opens the binding page, which next asserts by class.
        next(weibo, WeiBoBindActivity::class.java)
    }

    @Test
    fun moreShowsFavouritesAfterLoginAboutFeedbackAndRecommendedApps() {
        // A favourite is seeded before the app starts, so that My favourites has a row to show
        // once the user logs in.
        StandIn.server.store.list("gena.favs").add(mutableMapOf<String, Any>("favId" to "f1", "userId" to "ga1", "diseaseId" to "a102"))
        val main = GenA.main()
        click(main, R.id.btn_main_more)
        val more = next(main, MoreActivity::class.java)
        click(more, R.id.ll_activity_more_myFav)
        val login = next(more, LoginActivity::class.java)
        GenA.login(login, "demo", "123456")
        // The login page's RESULT_OK is passed back to the More page. The page then shows the
        // user's name and goes on to open the favourites.
        shadowOf(more).receiveResult(login.intent, Activity.RESULT_OK, null)
        assertEquals("demo", text(more, R.id.tv_activity_more_title))
        val favs = next(more, MyFavActivity::class.java)
        StandIn.await { favs.favs.isNotEmpty() }
        assertEquals("腰肌劳损", favs.favs[0].name)
        click(more, R.id.ll_activity_more_about)
        val about = next(more, AboutActivity::class.java)
        StandIn.await { text(about, R.id.tv_about_content).startsWith("中医特色疗法") }
        click(more, R.id.ll_activity_more_suggestion)
        val suggestion = next(more, SuggestionActivity::class.java)
        GenA.type(suggestion, R.id.et_suggestion_content, "视频加载慢")
        click(suggestion, R.id.btn_suggestion_send)
        // The stored message is the typed text followed by a suffix, so only its start is
        // compared.
        StandIn.await { StandIn.server.store.list("gena.feedbacks").any { (it["message"] as String).startsWith("视频加载慢---Android") } }
        click(more, R.id.ll_appraise)
        val apps = next(more, ApplicationPushActivity::class.java)
        // The adapter is null until the list loads, hence the safe call.
        StandIn.await { apps.findViewById<ListView>(R.id.lv_app_push_list)!!.adapter?.count == 2 }
    }
}
