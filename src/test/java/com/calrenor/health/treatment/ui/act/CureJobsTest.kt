/*
 * Each test starts the app at its main screen with AppStart.toMain, opens one cure job from a home
 * button, and walks it to a detail screen. On the way it checks list contents, taps rows to filter
 * or open an item, and asserts that the player starts and which title is shown. List contents are
 * read from each BaseQuickAdapter's data after rows waits for the expected count. tapRow scrolls
 * before it looks up a row's holder, and playing waits for the player before reading it. The VIP
 * test also registers an account first and reads the StandIn server's store to follow free watches
 * and play reports.
 */
package com.calrenor.health.treatment.ui.act

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tab.pager.CureTabAdapter
import app.tab.pager.SkillTabAdapter
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.*
import com.calrenor.health.treatment.ui.view.ZytCureView
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.ui.view.ZytSkillView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cure jobs (disease care, acupoints, reflex zones, keep-fit, primary skills, therapy catalogue) from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class CureJobsTest {

    /**
     * Clicks the view [id] on [from] and hands back what Ui.next yields for that screen and
     * [type].
     */
    private fun <T : Activity> open(from: Activity, id: Int, type: Class<T>): T {
        Ui.click(from, id)
        return Ui.next(from, type)
    }

    /** What the list [rv] holds, once it holds [n] rows, by [name]. */
    private fun <T> rows(a: Activity, rv: Int, n: Int, name: (T) -> String?) = rows(a.window.decorView, rv, n, name)

    /**
     * The cast is unchecked and erased, so a wrong [T] does not fail here. It fails with a
     * ClassCastException only when [name] is applied to the first row in map.
     */
    private fun <T> rows(root: View, rv: Int, n: Int, name: (T) -> String?): List<String?> {
        @Suppress("UNCHECKED_CAST")
        val adapter = root.findViewById<RecyclerView>(rv).adapter as BaseQuickAdapter<T, *>
        // runCatching keeps a wait that ends by throwing from failing the test here, so a wrong
        // count surfaces in the caller's assertion instead. For example, asking for 4 rows when 3
        // arrive returns 3 names, and assertEquals then reports the actual list.
        runCatching { StandIn.await(5_000) { adapter.data.size == n } }
        Ui.pass(300)
        // This reads the adapter's data, not the laid-out views, so rows scrolled out of sight
        // still count and keep their adapter order.
        return adapter.data.map(name)
    }

    /** Taps row [pos] of the list [rv], or its view [child]. */
    private fun tapRow(a: Activity, rv: Int, pos: Int, child: Int = 0) = tapRow(a.window.decorView, rv, pos, child)

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which
     * would make the !! throw. That is why the list scrolls to [pos] before the holder is looked
     * up.
     */
    private fun tapRow(root: View, rv: Int, pos: Int, child: Int = 0) {
        val list = root.findViewById<RecyclerView>(rv)
        list.scrollToPosition(pos)
        Ui.pass(300)
        val row = list.findViewHolderForAdapterPosition(pos)!!.itemView
        (if (child == 0) row else row.findViewById(child)).performClick()
        Ui.pass(100)
    }

    private fun playing(a: Activity, id: Int): Boolean {
        val player = a.findViewById<ZytPlayView>(id)
        StandIn.await { player.isPlaying }
        return player.isPlaying
    }

    /**
     * The offices come in the order 全部, 骨伤科, 内科, 妇科, so tapping row 2 picks 内科, which leaves a
     * single disease, 失眠. The title bar column then swaps in the children's offices and diseases.
     */
    @Test
    fun diseaseCareFiltersByOfficeAndAgeThenPlaysTheCure() {
        val main = AppStart.toMain()
        val care = open(main, R.id.id_home_frag_function_jbtl, ZytDiseaseCareAct::class.java)
        assertEquals(listOf("全部", "骨伤科", "内科", "妇科"), rows<ZytOffice>(care, R.id.id_disease_care_office_rview, 4) { it.officeName })
        assertEquals(4, rows<ZytDiseaseCare>(care, R.id.id_disease_care_disease_rview, 4) { it.diseaseName }.size)
        tapRow(care, R.id.id_disease_care_office_rview, 2)
        assertEquals(listOf("失眠"), rows<ZytDiseaseCare>(care, R.id.id_disease_care_disease_rview, 1) { it.diseaseName })
        Ui.click(care, R.id.id_titlebar_baike_column)
        assertEquals(listOf("全部", "小儿内科", "小儿保健"), rows<ZytOffice>(care, R.id.id_disease_care_office_rview, 3) { it.officeName })
        assertEquals(listOf("小儿感冒", "小儿积食"), rows<ZytDiseaseCare>(care, R.id.id_disease_care_disease_rview, 2) { it.diseaseName })
        tapRow(care, R.id.id_disease_care_disease_rview, 0)
        val detail = Ui.next(care, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("小儿感冒·按摩疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
        // Ui.tap returns whether a view with that text was found. The texts checked afterwards are
        // searched anywhere inside the cure view.
        assertTrue(Ui.tap(detail.window.decorView, "相关"))
        val about = Ui.texts(detail.findViewById(R.id.id_base_cure_detail_act_cure_view))
        assertTrue(about.containsAll(listOf("小儿受凉后鼻塞、流涕、发热。本课程从病因、症状入手，讲解家庭可操作的调理方法。", "多饮温水，饮食清淡。")))
    }

    @Test
    fun acupointsByBodyPartOpenThePointVideo() {
        // The child tab gives four body parts and the adult tab five. In the adult list, row 2 is
        // 上肢, which narrows the acupoints to 合谷 and 内关.
        val acu = open(AppStart.toMain(), R.id.id_home_frag_function_rtxw, ZytAcupointAct::class.java)
        assertEquals(listOf("全部", "头颈部", "上肢", "下肢", "躯干"), rows<ZytPart>(acu, R.id.id_acupoint_act_position_rview, 5) { it.positionName })
        assertEquals(4, rows<ZytAcupointMore>(acu, R.id.id_acupoint_act_acupoint_rview, 4) { it.pointName }.size)
        Ui.click(acu, R.id.id_acupoint_act_tab_child)
        assertEquals(listOf("全部", "头面部", "上肢", "躯干"), rows<ZytPart>(acu, R.id.id_acupoint_act_position_rview, 4) { it.positionName })
        assertEquals(listOf("天河水", "脾经", "攒竹"), rows<ZytAcupointMore>(acu, R.id.id_acupoint_act_acupoint_rview, 3) { it.pointName })
        Ui.click(acu, R.id.id_acupoint_act_tab_aduilt)
        assertEquals(5, rows<ZytPart>(acu, R.id.id_acupoint_act_position_rview, 5) { it.positionName }.size)
        assertEquals(4, rows<ZytAcupointMore>(acu, R.id.id_acupoint_act_acupoint_rview, 4) { it.pointName }.size)
        // The click goes to the row's picture view (id_side_tab_item_pic) rather than the row
        // itself.
        tapRow(acu, R.id.id_acupoint_act_position_rview, 2, R.id.id_side_tab_item_pic)
        assertEquals(listOf("合谷", "内关"), rows<ZytAcupointMore>(acu, R.id.id_acupoint_act_acupoint_rview, 2) { it.pointName })
        tapRow(acu, R.id.id_acupoint_act_acupoint_rview, 0)
        val detail = Ui.next(acu, ZytPointDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("合谷·穴位疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
        assertTrue(Ui.tap(detail.window.decorView, "手法"))
        val pager = detail.findViewById<ZytCureView>(R.id.id_base_cure_detail_act_cure_view).mViewpager
        // Page 2 of the cure pager holds the operating steps. The rows helper takes any root view,
        // so the fragment's own view serves to find id_cure_recycler.
        val steps = (pager.adapter as CureTabAdapter).getFragment(2)!!.requireView()
        assertEquals(listOf("取穴定位", "拇指按揉三至五分钟", "轻拍放松"), rows<ZytOperateStep>(steps, R.id.id_cure_recycler, 3) { it.operateStep })
    }

    @Test
    fun reflexZonesByPartOpenTheZoneVideo() {
        // Body part row 2 is 足部, which leaves the 肾 and 胃 reflex zones. Tapping the first of them
        // opens 肾反射区·足部.
        val refl = open(AppStart.toMain(), R.id.id_home_frag_function_fsq, ZytReflectingAct::class.java)
        assertEquals(listOf("全部", "手部", "足部", "耳部"), rows<ZytPart>(refl, R.id.id_reflecting_act_part_rview, 4) { it.positionName })
        assertEquals(4, rows<ZytReflecting>(refl, R.id.id_reflecting_act_rview, 4) { it.reflectingName }.size)
        tapRow(refl, R.id.id_reflecting_act_part_rview, 2, R.id.id_side_tab_item_pic)
        assertEquals(listOf("肾反射区", "胃反射区"), rows<ZytReflecting>(refl, R.id.id_reflecting_act_rview, 2) { it.reflectingName })
        tapRow(refl, R.id.id_reflecting_act_rview, 0)
        val detail = Ui.next(refl, ZytReflecDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("肾反射区·足部", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun keepFitForChildrenOpensItsVideo() {
        // The first list holds three adult items. The title bar column switches it to the two
        // children's items, and the first, 小儿增高, opens its massage video.
        val keep = open(AppStart.toMain(), R.id.id_home_frag_function_rcbj, ZytKeepFitLifeAct::class.java)
        assertEquals(listOf("肩颈放松", "护眼保健", "健脾养胃"), rows<ZytKeepfit>(keep, R.id.id_keepfit_life_act_rview, 3) { it.keepFitLifeName })
        Ui.click(keep, R.id.id_titlebar_baike_column)
        assertEquals(listOf("小儿增高", "小儿护眼"), rows<ZytKeepfit>(keep, R.id.id_keepfit_life_act_rview, 2) { it.keepFitLifeName })
        tapRow(keep, R.id.id_keepfit_life_act_rview, 0)
        val detail = Ui.next(keep, ZytKeepDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("小儿增高·按摩疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun primarySkillsByTypeOpenTheSkillWithItsRecommendations() {
        // Category row 1 is 艾灸入门, so the tutorial list becomes 温和灸 and 隔姜灸. The detail of 温和灸 then
        // recommends only 隔姜灸.
        val skills = open(AppStart.toMain(), R.id.id_home_frag_function_rmsf, ZytPrimarySkillAct::class.java)
        assertEquals(listOf("推拿基本手法", "艾灸入门", "拔罐刮痧"), rows<ZytSkillCategory>(skills, R.id.id_primary_skill_category_rview, 3) { it.skillType })
        assertEquals(listOf("一指禅推法", "滚法", "揉法"), rows<ZytSkillTutorial>(skills, R.id.id_primary_skill_tutorial_rview, 3) { it.skillName })
        tapRow(skills, R.id.id_primary_skill_category_rview, 1)
        assertEquals(listOf("温和灸", "隔姜灸"), rows<ZytSkillTutorial>(skills, R.id.id_primary_skill_tutorial_rview, 2) { it.skillName })
        tapRow(skills, R.id.id_primary_skill_tutorial_rview, 0)
        val detail = Ui.next(skills, ZytPrimarySkillDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_primary_skill_detail_act_play_view))
        assertEquals("温和灸", Ui.text(detail, R.id.id_primary_skill_detail_act_name))
        assertEquals(listOf("隔姜灸"), rows<ZytGuideTech>(detail, R.id.id_primary_skill_detail_act_rview, 1) { it.skillName })
    }

    @Test
    fun therapyCatalogueListsEachKindByCureType() {
        // Entering from the home 艾灸 button sets the skill pager to page 1, and the title bar shows
        // only that label.
        val skill = open(AppStart.toMain(), R.id.id_home_frag_skill_aijiu, ZytSkillAct::class.java)
        val pager = skill.findViewById<ZytSkillView>(R.id.id_skill_view).mViewpager
        Ui.pass(500)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf("艾灸"), Ui.texts(skill.getTitlebar()))
        val page = (pager.adapter as SkillTabAdapter).getItem(1).requireView()
        assertEquals(listOf("温和灸", "隔姜灸"), rows<ZytSkill>(page, R.id.id_skill_frag_skill_rview, 2) { it.name })
        // Cure type row 1 replaces 温和灸 and 隔姜灸 with the diseases 颈椎病 and 痛经. Tapping 痛经 opens the
        // disease detail with its 艾灸 therapy.
        tapRow(page, R.id.id_skill_frag_skill_type_rview, 1)
        assertEquals(listOf("颈椎病", "痛经"), rows<ZytSkill>(page, R.id.id_skill_frag_skill_rview, 2) { it.name })
        tapRow(page, R.id.id_skill_frag_skill_rview, 1)
        val detail = Ui.next(skill, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("痛经·艾灸疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun toolPageFollowsTheChosenCure() {
        val care = open(AppStart.toMain(), R.id.id_home_frag_function_jbtl, ZytDiseaseCareAct::class.java)
        assertEquals("颈椎病", rows<ZytDiseaseCare>(care, R.id.id_disease_care_disease_rview, 4) { it.diseaseName }[0])
        tapRow(care, R.id.id_disease_care_disease_rview, 0)
        val detail = Ui.next(care, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        val pager = detail.findViewById<ZytCureView>(R.id.id_base_cure_detail_act_cure_view).mViewpager
        // This is a lambda, so every call fetches page 0's fragment view again rather than keeping
        // the texts from the first read.
        val tools = { Ui.texts((pager.adapter as CureTabAdapter).getFragment(0)!!.requireView()) }
        assertEquals(listOf("按摩"), tools())
        tapRow(detail, R.id.id_base_cure_detail_act_rview, 1)
        assertEquals("颈椎病·艾灸疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
        assertEquals(listOf("艾灸"), tools())
        assertTrue(Ui.tap(detail.window.decorView, "位置"))
        assertEquals(1, pager.currentItem)
        assertTrue(Ui.tap(detail.window.decorView, "工具"))
        assertEquals(listOf("艾灸"), tools())
    }

    @Test
    fun vipVideoNeedsALoginThenSpendsFreeWatchesUntilOnlyMembershipOpensIt() {
        val phone = "13900008801"
        Accounts.register(phone, "abc12345")
        val main = AppStart.toMain()
        val care = open(main, R.id.id_home_frag_function_jbtl, ZytDiseaseCareAct::class.java)
        assertEquals("腰肌劳损", rows<ZytDiseaseCare>(care, R.id.id_disease_care_disease_rview, 4) { it.diseaseName }[1])
        tapRow(care, R.id.id_disease_care_disease_rview, 1)
        var detail: ZytBaseCureDetailAct = Ui.next(care, ZytDiseaseDetailDetailAct::class.java)
        // The test waits for the name to be filled in, so the detail data has arrived before it
        // checks that nothing plays and that the buy bar is visible for a visitor who is not
        // logged in.
        StandIn.await { Ui.text(detail, R.id.id_base_cure_detail_act_name).isNotEmpty() }
        Ui.pass(500)
        val player = { detail.findViewById<ZytPlayView>(R.id.id_base_cure_detail_act_play_view) }
        assertFalse(player().isPlaying)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.id_base_cure_detail_act_buy_bar).visibility)
        // Tapping play while logged out leads to ZytLoginCodeAct, where the registered account
        // signs in. Going back then finishes this detail screen.
        Ui.click(detail, R.id.id_base_cure_detail_act_play)
        Accounts.signIn(Ui.next(detail, ZytLoginCodeAct::class.java), phone, "abc12345")
        Ui.click(detail, R.id.id_base_cure_detail_act_back)
        assertTrue(detail.isFinishing)

        // Logged in with three free watches: each new video of member content uses one.
        tapRow(care, R.id.id_disease_care_disease_rview, 1)
        detail = Ui.next(care, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        // Count of free watches: the account starts with three. The first video leaves 2, and this
        // related video leaves 1, which is what the popup reports.
        tapRow(detail, R.id.id_base_cure_detail_act_rview, 1)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        // Robolectric's application shadow gives the most recent popup. Filtering on 免费 drops the
        // popup's other texts.
        val pop = shadowOf(detail.application).latestPopupWindow!!
        assertEquals(listOf("您还有1条免费观看视频额度"), Ui.texts(pop.contentView).filter { it.contains("免费") })
        // leaving the first video reported how far it was watched
        val user = StandIn.server.store.find("users", "phoneNumber", phone)!!
        // The play record for the first video is looked up by this user's id and that video's
        // object id. The test only needs such a record to exist.
        StandIn.await { StandIn.server.store.where("plays", "userId", user["userId"] as String, "videoObjectId", "d102c1").isNotEmpty() }
        Ui.click(detail, R.id.id_base_cure_detail_act_back)

        // Disease row 2 spends the last free watch, so the user's freeWatchNum reads "0". The next
        // related video then must not play, and the dialog's 开通会员 starts ZytMemberAct.
        tapRow(care, R.id.id_disease_care_disease_rview, 2)
        detail = Ui.next(care, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("0", user["freeWatchNum"])
        tapRow(detail, R.id.id_base_cure_detail_act_rview, 1)
        Ui.pass(1000)
        assertFalse(player().isPlaying)
        assertTrue(Ui.tap(Ui.dialog()!!.window!!.decorView, "开通会员"))
        assertEquals(ZytMemberAct::class.java.name, Ui.started(detail).component!!.className)
    }
}
