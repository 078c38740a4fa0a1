/*
 * Walks a guest through the login screen opened from the user centre: password login, login with a
 * texted code, registration, and a forgotten password reset and then used. Codes come from GenB,
 * where picture() reads the drawn captcha and sms() reads the code the server stored, so tests
 * enter what a user would see. Checks the app makes itself read the latest toast at once, while
 * server replies are awaited with toast() or GenB.closed.
 */
package com.calrenor.health.treatment.home

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.common.activity.ClauseActivity
import com.calrenor.health.treatment.common.url.Consts
import com.calrenor.health.treatment.distribute.activity.RecommendCodeActivity
import com.calrenor.health.treatment.home.activity.HomeForgotPasswordActivity
import com.calrenor.health.treatment.home.activity.HomeModifyPasswordActivity
import com.calrenor.health.treatment.home.activity.HomePhoneLoginActivity
import com.calrenor.health.treatment.home.activity.HomeRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older app's login, phone-code login, register, forgotten and changed password, from its first screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class GenBLoginTest {

    private fun toast(text: String) = StandIn.await { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun passwordLoginShowsTheUserInTheUserCentre() {
        val main = GenB.home()
        val login = GenB.loginScreen(main)
        // Opening the login screen from the user centre shows a toast on its own.
        assertEquals("您还没有登录，是否登录？", ShadowToast.getTextOfLatestToast())
        Ui.click(login, R.id.btn_home_login)
        // Empty fields are refused in the app without a request.
        assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast())
        Ui.type(login, R.id.et_home_loginname, GenB.PHONE)
        Ui.type(login, R.id.et_home_password, "wrong-pass")
        Ui.click(login, R.id.btn_home_login)
        toast("用户名或密码错误")
        // A wrong password keeps the login screen open.
        assertTrue(!login.isFinishing)
        GenB.signIn(login)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        // Selecting the home tab and then the user centre again makes the user centre show the
        // signed-in user.
        GenB.tab(main, 0)
        assertTrue(Ui.texts(GenB.tab(main, 3)).contains("健康学员"))
    }

    @Test
    fun phoneCodeLoginSignsInWithTheIssuedCode() {
        val login = GenB.loginScreen(GenB.home())
        Ui.click(login, R.id.tv_home_phone_login)
        val phone = Ui.next(login, HomePhoneLoginActivity::class.java)
        Ui.type(phone, R.id.et_login_phone, GenB.PHONE)
        Ui.type(phone, R.id.et_login_verify, "zzzz")
        Ui.click(phone, R.id.btn_login_send_code)
        assertEquals("图片验证码为空或错误！", ShadowToast.getTextOfLatestToast())
        Ui.type(phone, R.id.et_login_verify, GenB.picture())
        Ui.click(phone, R.id.btn_login_send_code)
        toast("验证码已发送，请注意查收")
        // Picks a code sure to differ from the one issued: 000000, or 999999 if 000000 was the
        // code issued.
        Ui.type(phone, R.id.et_login_code, "000000".takeIf { it != GenB.sms() } ?: "999999")
        // The captcha is read again before each submit.
        Ui.type(phone, R.id.et_login_verify, GenB.picture())
        Ui.click(phone, R.id.btn_login)
        toast("验证码错误或已失效")
        Ui.type(phone, R.id.et_login_code, GenB.sms())
        Ui.type(phone, R.id.et_login_verify, GenB.picture())
        Ui.click(phone, R.id.btn_login)
        GenB.closed(phone)
        // The code login fills Consts.user with the seeded account.
        assertEquals("健康学员", Consts.user.user.userName)
    }

    @Test
    fun registerMakesAnAccountThatStaysSignedInOnTheNextStart() {
        val login = GenB.loginScreen(GenB.home())
        Ui.click(login, R.id.btn_home_register)
        val register = Ui.next(login, HomeRegisterActivity::class.java)
        Ui.click(register, R.id.tv_register_protocol)
        val clause = Ui.next(register, ClauseActivity::class.java)
        // The terms load from the app's assets.
        assertEquals("file:///android_asset/user_agreement.html",
            shadowOf(clause.findViewById<android.webkit.WebView>(R.id.wv_home_web)).lastLoadedUrl)
        Ui.click(register, R.id.btn_register)
        // The unchecked agreement box blocks registration before anything else is checked.
        assertEquals("请勾选：我已阅读并同意服务协议和隐私条款！", ShadowToast.getTextOfLatestToast())
        // The box is ticked directly on the view.
        register.findViewById<android.widget.CheckBox>(R.id.cb_register_protocol).isChecked = true
        Ui.type(register, R.id.et_register_phone, "13700137000")
        Ui.type(register, R.id.et_register_verirfy_code, GenB.picture())
        Ui.click(register, R.id.btn_register_send_code)
        toast("验证码已发送，请注意查收")
        Ui.type(register, R.id.et_register_code, GenB.sms())
        Ui.type(register, R.id.et_register_password, "newpass1")
        Ui.click(register, R.id.btn_register)
        GenB.closed(register)
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())
        // A successful registration goes on to the recommender code screen.
        assertEquals(RecommendCodeActivity::class.java.name, Ui.started(register).component!!.className)
        // home() sets Consts.user to null and clears the cookie before launching, so the phone
        // number read next must come from the new launch restoring the account.
        GenB.home()
        assertEquals("13700137000", Consts.user.user.phoneNumber)
    }

    @Test
    fun forgottenPasswordIsResetWithTheIssuedCode() {
        val login = GenB.loginScreen(GenB.home())
        Ui.click(login, R.id.tv_home_forgot_password)
        val forgot = Ui.next(login, HomeForgotPasswordActivity::class.java)
        Ui.type(forgot, R.id.et_home_forgot_phone, "1390013900")
        Ui.click(forgot, R.id.btn_forgot_send_code)
        // Ten digits fail the phone format check in the app.
        assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast())
        Ui.type(forgot, R.id.et_home_forgot_phone, "13900139002")
        Ui.type(forgot, R.id.et_forget_verify_code, GenB.picture())
        Ui.click(forgot, R.id.btn_forgot_send_code)
        toast("验证码已发送，请注意查收")
        Ui.type(forgot, R.id.et_home_forgot_code, GenB.sms())
        Ui.type(forgot, R.id.et_forget_verify_code, GenB.picture())
        Ui.click(forgot, R.id.btn_home_forgot)
        val modify = Ui.next(forgot, HomeModifyPasswordActivity::class.java)
        Ui.type(modify, R.id.et_new_pwd, "reset123")
        Ui.type(modify, R.id.et_new_new_pwd, "reset124")
        Ui.click(modify, R.id.tbtn_confirm)
        // Differing new passwords are refused in the app.
        assertEquals("新密码和再次输入的新密码不一致！", ShadowToast.getTextOfLatestToast())
        Ui.type(modify, R.id.et_new_new_pwd, "reset123")
        Ui.click(modify, R.id.tbtn_confirm)
        GenB.closed(modify)
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // signIn returns only once the login screen has closed with the user signed in, so this
        // proves the new password works on a fresh start.
        GenB.signIn(GenB.loginScreen(GenB.home()), "13900139002", "reset123")
    }
}
