package com.calrenor.health.treatment.ui.act

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.*
import com.calrenor.health.treatment.ui.view.ZytPlayView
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

    private fun toMain(): ZytMainAct {
        val start = Ui.launch()
        Ui.dialog()!!.findViewById<View>(R.id.id_privacy_policy_dialog_yes)!!.performClick()
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(start).peekNextStartedActivity() == null && System.currentTimeMillis() < end) Ui.pass(500)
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
    private fun <T> rows(a: Activity, rv: Int, n: Int, name: (T) -> String?): List<String?> {
        @Suppress("UNCHECKED_CAST")
        val adapter = a.findViewById<RecyclerView>(rv).adapter as BaseQuickAdapter<T, *>
        StandIn.await { adapter.data.size == n }
        Ui.pass(300)
        return adapter.data.map(name)
    }

    /** Taps row [pos] of the list [rv], or its view [child]. */
    private fun tapRow(a: Activity, rv: Int, pos: Int, child: Int = 0) {
        val list = a.findViewById<RecyclerView>(rv)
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
}
