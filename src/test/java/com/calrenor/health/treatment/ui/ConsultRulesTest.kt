/*
 * Opens ZytTWConsultRecommAct directly with a question title and consult id qa2, then checks which
 * consult id the next screen is started with. With a similar answer ticked, the toolbar's right
 * button pays for that answer; unticking it goes back to the user's own question. When the title
 * has no similar answers, the screen forwards qa2 on its own and finishes.
 */
package com.calrenor.health.treatment.ui

import android.content.Intent
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.ui.Consult.awaitEq
import com.calrenor.health.treatment.ui.Consult.items
import com.calrenor.health.treatment.ui.Consult.row
import com.calrenor.health.treatment.ui.Consult.rv
import com.calrenor.health.treatment.ui.act.ZytTWConsultRecommAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rule of the similar-answers screen: what is paid for next. */
@RunWith(RobolectricTestRunner::class)
class ConsultRulesTest {

    private fun suggestions(title: String): ZytTWConsultRecommAct {
        // The bare reference is read only for its side effect, so the server exists before setup()
        // runs the activity's lifecycle.
        StandIn.server
        val intent = Intent(RuntimeEnvironment.getApplication(), ZytTWConsultRecommAct::class.java)
            .putExtra("consult_title", title).putExtra("consult_id", "qa2")
        return Robolectric.buildActivity(ZytTWConsultRecommAct::class.java, intent).setup().get()
    }

    private fun paysFor(from: ZytTWConsultRecommAct): String? {
        from.findViewById<View>(R.id.id_toolbar_right_layout).performClick()
        // Reads the id from the intent the tap started, that is, the consult that payment would be
        // for.
        return Ui.started(from).getStringExtra("consult_id")
    }

    @Test
    fun aTickedSimilarAnswerIsPaidForInsteadOfTheOwnQuestionUntilUnticked() {
        val screen = suggestions("脖子僵硬")
        val list = rv(screen, R.id.rv_content_recomm)
        // The title 脖子僵硬 yields one suggestion, qa1; the second tap on the same row unticks it
        // again.
        awaitEq(listOf("qa1")) { items<ZytQaRecommend>(list).map { it.qaId } }
        row(list, 0).performClick()
        assertEquals("qa1", paysFor(screen))
        row(list, 0).performClick()
        assertEquals("qa2", paysFor(screen))
    }

    @Test
    fun withoutSimilarAnswersTheOwnQuestionGoesStraightToPayment() {
        val screen = suggestions("牙疼")
        // The title 牙疼 yields no suggestion, so by the end of setup the screen has already started
        // payment for qa2 and is finishing.
        assertEquals("qa2", Ui.started(screen).getStringExtra("consult_id"))
        assertTrue(screen.isFinishing)
    }
}
