package com.calrenor.health.treatment.activity

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.activity.GenA.click
import com.calrenor.health.treatment.activity.GenA.next
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Each form of the oldest app refuses a harmless mistake with its own message. */
@RunWith(RobolectricTestRunner::class)
class GenAFormsTest {

    /**
     * A fresh main page is built on each call, so no state from an earlier test reaches the More
     * page.
     */
    private fun more(): MoreActivity {
        val main = GenA.main()
        click(main, R.id.btn_main_more)
        return next(main, MoreActivity::class.java)
    }

    /**
     * The login page is opened from the More page's login button rather than from an action that
     * needs a login.
     */
    private fun login(): LoginActivity {
        val more = more()
        click(more, R.id.btn_activity_more_login)
        return next(more, LoginActivity::class.java)
    }

    @Test
    fun loginWithoutAUserNameAsksForIt() {
        val login = login()
        // Only the password is filled in, so the refusal can only come from the empty user name.
        GenA.type(login, R.id.edt_login_password, "123456")
        click(login, R.id.btn_login)
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        // GenA.login treats a finishing login page as success, so a page still open means the
        // login was refused.
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerWithDifferingPasswordsSaysSo() {
        val login = login()
        click(login, R.id.btn_login_register)
        val register = next(login, RegisterActivity::class.java)
        GenA.type(register, R.id.edt_register_username, "li")
        GenA.type(register, R.id.edt_register_password, "abc123")
        // The confirmation differs from the password by its last character only.
        GenA.type(register, R.id.edt_register_confirmPassword, "abc124")
        GenA.type(register, R.id.edt_register_email, "li@example.com")
        click(register, R.id.btn_register)
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        // No stored user named "li" shows the mismatch was caught before anything reached the
        // server.
        assertNull(StandIn.server.store.find("gena.users", "username", "li"))
    }

    @Test
    fun emptyFeedbackCannotBeSent() {
        val more = more()
        click(more, R.id.ll_activity_more_suggestion)
        val suggestion = next(more, SuggestionActivity::class.java)
        // The store may already hold feedback, so the count is compared before and after rather
        // than against zero.
        val sent = StandIn.server.store.list("gena.feedbacks").size
        GenA.type(suggestion, R.id.et_suggestion_content, "a")
        // Typing and then clearing the text makes the button state follow a text change, not just
        // its initial state.
        GenA.type(suggestion, R.id.et_suggestion_content, "")
        assertFalse(suggestion.sendButton.isEnabled)
        click(suggestion, R.id.btn_suggestion_send)
        assertEquals(sent, StandIn.server.store.list("gena.feedbacks").size)
        // No started activity means the send click opened nothing either.
        assertNull(shadowOf(suggestion).nextStartedActivity)
    }
}
