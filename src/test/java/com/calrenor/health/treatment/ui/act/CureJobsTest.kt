package com.calrenor.health.treatment.ui.act

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tab.pager.SkillTabAdapter
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.*
import com.calrenor.health.treatment.ui.view.ZytPlayView
import com.calrenor.health.treatment.ui.view.ZytSkillView
import com.calrenor.health.treatment.ui.view.pager.ZytPagerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cure jobs (disease care, acupoints, reflex zones, keep-fit, primary skills, therapy catalogue) from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class CureJobsTest {

    /** Launcher, consent, splash and (on the first start of this sandbox) the guide, to the main tabs. */
    private fun toMain(): ZytMainAct {
        val start = Ui.launch()
        Ui.dialog()?.findViewById<View>(R.id.id_privacy_policy_dialog_yes)?.performClick()
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(start).peekNextStartedActivity() == null && System.currentTimeMillis() < end) Ui.pass(500)
        if (shadowOf(start).peekNextStartedActivity()!!.component!!.className == ZytMainAct::class.java.name)
            return Ui.next(start, ZytMainAct::class.java).also { Ui.pass(1000) }
        val guide = Ui.next(start, ZytGuideAct::class.java)
        guide.findViewById<ZytPagerView>(R.id.id_guide_pager_view).getmBannerPager()!!.scrollToPosition(2)
        Ui.pass(1000)
        fun enter(v: View) {
            if (v.id == R.id.id_guide_pic) v.performClick()
            if (v is ViewGroup) for (i in 0 until v.childCount) enter(v.getChildAt(i))
        }
        enter(guide.window.decorView)
        return Ui.next(guide, ZytMainAct::class.java).also { Ui.pass(1000) }
    }

    private fun <T : Activity> open(from: Activity, id: Int, type: Class<T>): T {
        Ui.click(from, id)
        return Ui.next(from, type)
    }

    /** What the list [rv] holds, once it holds [n] rows, by [name]. */
    private fun <T> rows(a: Activity, rv: Int, n: Int, name: (T) -> String?) = rows(a.window.decorView, rv, n, name)

    private fun <T> rows(root: View, rv: Int, n: Int, name: (T) -> String?): List<String?> {
        @Suppress("UNCHECKED_CAST")
        val adapter = root.findViewById<RecyclerView>(rv).adapter as BaseQuickAdapter<T, *>
        runCatching { StandIn.await(5_000) { adapter.data.size == n } }
        Ui.pass(300)
        return adapter.data.map(name)
    }

    /** Taps row [pos] of the list [rv], or its view [child]. */
    private fun tapRow(a: Activity, rv: Int, pos: Int, child: Int = 0) = tapRow(a.window.decorView, rv, pos, child)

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

    @Test
    fun diseaseCareFiltersByOfficeAndAgeThenPlaysTheCure() {
        val main = toMain()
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
        assertEquals("小儿感冒·小儿推拿退热", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun acupointsByBodyPartOpenThePointVideo() {
        val acu = open(toMain(), R.id.id_home_frag_function_rtxw, ZytAcupointAct::class.java)
        assertEquals(listOf("全部", "头颈部", "上肢", "下肢", "躯干"), rows<ZytPart>(acu, R.id.id_acupoint_act_position_rview, 5) { it.positionName })
        tapRow(acu, R.id.id_acupoint_act_position_rview, 2, R.id.id_side_tab_item_pic)
        assertEquals(listOf("合谷", "内关"), rows<ZytAcupointMore>(acu, R.id.id_acupoint_act_acupoint_rview, 2) { it.pointName })
        tapRow(acu, R.id.id_acupoint_act_acupoint_rview, 0)
        val detail = Ui.next(acu, ZytPointDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("合谷·穴位疗法", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun reflexZonesByPartOpenTheZoneVideo() {
        val refl = open(toMain(), R.id.id_home_frag_function_fsq, ZytReflectingAct::class.java)
        assertEquals(listOf("全部", "手部", "足部", "耳部"), rows<ZytPart>(refl, R.id.id_reflecting_act_part_rview, 4) { it.positionName })
        tapRow(refl, R.id.id_reflecting_act_part_rview, 2, R.id.id_side_tab_item_pic)
        assertEquals(listOf("肾反射区", "胃反射区"), rows<ZytReflecting>(refl, R.id.id_reflecting_act_rview, 2) { it.reflectingName })
        tapRow(refl, R.id.id_reflecting_act_rview, 0)
        val detail = Ui.next(refl, ZytReflecDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("肾反射区·足部", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun keepFitForChildrenOpensItsVideo() {
        val keep = open(toMain(), R.id.id_home_frag_function_rcbj, ZytKeepFitLifeAct::class.java)
        assertEquals(listOf("肩颈放松", "护眼保健", "健脾养胃"), rows<ZytKeepfit>(keep, R.id.id_keepfit_life_act_rview, 3) { it.keepFitLifeName })
        Ui.click(keep, R.id.id_titlebar_baike_column)
        assertEquals(listOf("小儿增高", "小儿护眼"), rows<ZytKeepfit>(keep, R.id.id_keepfit_life_act_rview, 2) { it.keepFitLifeName })
        tapRow(keep, R.id.id_keepfit_life_act_rview, 0)
        val detail = Ui.next(keep, ZytKeepDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("小儿增高·捏脊", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }

    @Test
    fun primarySkillsByTypeOpenTheSkillWithItsRecommendations() {
        val skills = open(toMain(), R.id.id_home_frag_function_rmsf, ZytPrimarySkillAct::class.java)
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
        val skill = open(toMain(), R.id.id_home_frag_skill_aijiu, ZytSkillAct::class.java)
        val pager = skill.findViewById<ZytSkillView>(R.id.id_skill_view).mViewpager
        Ui.pass(500)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf("艾灸"), Ui.texts(skill.getTitlebar()))
        val page = (pager.adapter as SkillTabAdapter).getItem(1).requireView()
        assertEquals(listOf("温和灸", "隔姜灸"), rows<ZytSkill>(page, R.id.id_skill_frag_skill_rview, 2) { it.name })
        tapRow(page, R.id.id_skill_frag_skill_type_rview, 1)
        assertEquals(listOf("颈椎病", "痛经"), rows<ZytSkill>(page, R.id.id_skill_frag_skill_rview, 2) { it.name })
        tapRow(page, R.id.id_skill_frag_skill_rview, 1)
        val detail = Ui.next(skill, ZytDiseaseDetailDetailAct::class.java)
        assertTrue(playing(detail, R.id.id_base_cure_detail_act_play_view))
        assertEquals("痛经·腹部艾灸", Ui.text(detail, R.id.id_base_cure_detail_act_name))
    }
}
