/*
 * Exercises the newer app's account and settings jobs from the program's start, with
 * ZytConfig.APP_HOST pointed at StandIn.server before each test. Helpers open the main screen on
 * its "me" tab, the SMS-code login wall behind its avatar, and the user info screen of a freshly
 * registered, signed-in account. RecyclerView rows are scrolled into place before they are read,
 * and pop-ups are read from the application's latest popup window. Each test follows one job:
 * login by code, password, QQ or WeChat, password reset, register, phone, avatar, password and
 * address changes, logout and deletion, and settings switches. Each checks the outcome on screen
 * and in the server's store or ZytSp.
 */
package com.calrenor.health.treatment.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calrenor.health.treatment.ui.act.ZytAddLocationAct
import com.calrenor.health.treatment.ui.act.ZytLocationAct
import com.calrenor.health.treatment.ui.act.ZytPrivacyPolicyAct
import com.calrenor.health.treatment.ui.act.ZytSettingAct
import com.calrenor.health.treatment.ui.act.ZytShareAct
import com.calrenor.health.treatment.ui.act.ZytUpdateUserAct
import com.calrenor.health.treatment.ui.act.ZytUserAgreementAct
import com.calrenor.health.treatment.ui.pop.ZytRegisterPop
import com.calrenor.health.treatment.ui.pop.ZytUpdatePop
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytVerifyUtil
import java.io.File
import android.widget.TextView
import com.calrenor.health.treatment.Accounts
import com.calrenor.health.treatment.AppStart
import com.calrenor.health.treatment.core.ZytConfig
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.StandIn
import com.calrenor.health.treatment.Ui
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytBindPhoneAct
import com.calrenor.health.treatment.ui.act.ZytGetBackPwdAct
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytLoginPwdAct
import com.calrenor.health.treatment.ui.act.ZytMainAct
import com.calrenor.health.treatment.ui.act.ZytResetPwdAct
import com.calrenor.health.treatment.ui.pop.ZytLoginPop
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account and settings jobs, from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /** ZytConfig may have been read in this sandbox by an earlier test, before the stand-in started. */
    @Before
    fun standIn() {
        ZytConfig.APP_HOST = StandIn.server.baseUrl()
    }

    /** The main screen on its "me" tab. */
    private fun me(): ZytMainAct {
        // Tab index 4 is the "me" tab, and Ui.pass(0) runs pending main-looper work so its content
        // exists before tests tap it.
        val main = AppStart.toMain()
        AppStart.tabs(main).getTabAt(4)!!.select()
        Ui.pass(0)
        return main
    }

    /** The "me" tab's avatar, which opens the login wall for a guest. */
    private fun loginWall(main: ZytMainAct = me()): ZytLoginCodeAct {
        Ui.click(main, R.id.id_own_frag_pic)
        return Ui.next(main, ZytLoginCodeAct::class.java)
    }

    /** A new account signed in from the "me" tab, then its avatar opens the user info screen. */
    private fun userInfo(phone: String): ZytUpdateUserAct {
        // Every account made this way has the password Start1234, which the old-password test
        // types back as the right one.
        Accounts.register(phone, "Start1234")
        val main = me()
        Accounts.signIn(loginWall(main), phone, "Start1234")
        // Once signed in, the same avatar opens the user info screen instead of the login wall.
        Ui.click(main, R.id.id_own_frag_pic)
        return Ui.next(main, ZytUpdateUserAct::class.java)
    }

    /**
     * Scrolls first because a RecyclerView only holds view holders for rows it has laid out; the
     * !! fails the test if the row is still unbound after the looper runs.
     */
    private fun row(act: Activity, list: Int, pos: Int): View {
        val rows = act.findViewById<RecyclerView>(list)
        rows.scrollToPosition(pos)
        Ui.pass(0)
        return rows.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Runs the looper after the tap so any pop-up or screen it opens exists before the next step.
     */
    private fun tapRow(act: Activity, list: Int, pos: Int, child: Int) {
        row(act, list, pos).findViewById<View>(child).performClick()
        Ui.pass(0)
    }

    /** The content of the pop-up window showing, if any. */
    private fun popup(): View? =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView

    /**
     * The !! fails when no pop-up is showing, so every popTap must follow a step that opened one.
     */
    private fun popTap(id: Int) {
        popup()!!.findViewById<View>(id).performClick()
        Ui.pass(0)
    }

    /**
     * Sets the text directly, without running the looper afterwards.
     */
    private fun popType(id: Int, value: String) = popup()!!.findViewById<EditText>(id).setText(value)

    /**
     * Returns null once the account has been deleted, which the deletion test relies on.
     */
    private fun storedUser(phone: String) = synchronized(StandIn.server.store) { StandIn.server.store.find("users", "phoneNumber", phone) }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun smsCodeLoginCountsDownTheResendAndLogsIn() {
        val login = loginWall()
        Ui.click(login, R.id.id_login_type_code)
        // Tapping login with no phone only shows the phone hint and sends nothing.
        assertEquals("请输入正确的手机号", Ui.text(login, R.id.id_login_code_phone_hint))
        Ui.type(login, R.id.id_login_code_phone, Accounts.PHONE)
        Ui.click(login, R.id.id_login_get_sms_code)
        StandIn.await { toast() == "短信验证码发送成功！" }
        Ui.pass(1000)
        // One second after sending, the button counts down, e.g. "59秒", and the pattern accepts 50
        // to 59 seconds.
        assertTrue(Ui.text(login, R.id.id_login_get_sms_code).matches(Regex("5\\d秒")))
        Ui.type(login, R.id.et_pic_verify, Accounts.captcha(login))
        // A wrong SMS code is typed first, so the server's refusal is seen before the right code
        // from Accounts.sms.
        Ui.type(login, R.id.id_login_sms_code_input, "000000")
        Ui.click(login, R.id.btn_check)
        Ui.click(login, R.id.id_login_type_code)
        StandIn.await { toast() == "短信验证码错误或已过期" }
        Ui.type(login, R.id.et_pic_verify, Accounts.captcha(login))
        Ui.type(login, R.id.id_login_sms_code_input, Accounts.sms(Accounts.PHONE, "1"))
        Ui.click(login, R.id.id_login_type_code)
        // Success finishes the login wall, and the name and alias checked come from the server's
        // user record.
        StandIn.await { login.isFinishing }
        assertEquals("张晓明", ZytUserHelper.getUser()!!.userName)
        assertEquals("zyt_u1", ZytUserHelper.getUser()!!.alias)
        // Advancing sixty seconds runs the countdown out, and the button returns to its resend
        // text even on the finished screen.
        Ui.pass(60_000)
        assertEquals("重新获取", Ui.text(login, R.id.id_login_get_sms_code))
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordThenLogsIn() {
        val code = loginWall()
        Ui.click(code, R.id.id_change_login_pwd)
        val login = Ui.next(code, ZytLoginPwdAct::class.java)
        Ui.type(login, R.id.id_pwd_login_phone, Accounts.PHONE)
        Ui.click(login, R.id.id_login_pwd)
        // With only a phone filled, the picture-code hint is the first missing field reported.
        assertEquals("请输入图形验证码", Ui.text(login, R.id.tv_pic_code_hint))
        Ui.type(login, R.id.et_pic_verify, Accounts.captcha(login))
        Ui.type(login, R.id.id_pwd_login_edit, "wrong-pass1")
        Ui.click(login, R.id.btn_check)
        Ui.click(login, R.id.id_login_pwd)
        StandIn.await { toast() == "密码错误" }
        // A wrong password is refused by the server and leaves nobody logged in.
        assertFalse(ZytUserHelper.isLogin())
        // the login pop-up checks its fields, then asks the server, which wants its own picture code
        ZytLoginPop(login).showPopView()
        popTap(R.id.id_login)
        // The pop-up checks the phone before anything else.
        assertEquals("请输入正确的手机号", popup()!!.findViewById<TextView>(R.id.id_phone_error).text.toString())
        popType(R.id.id_ed_phone_number, Accounts.PHONE)
        popType(R.id.id_ed_pwd, "wrong-pass1")
        popTap(R.id.id_login)
        StandIn.await { toast() == "图形验证码已失效，请刷新" }
        // Called with only the screen, Accounts.signIn signs the default account in on this
        // password screen.
        Accounts.signIn(login)
        assertEquals(Accounts.PHONE, ZytUserHelper.getUser()!!.phoneNumber)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        val phone = "13900000101"
        Accounts.register(phone, "OldPass123")
        val code = loginWall()
        Ui.click(code, R.id.id_change_login_pwd)
        val login = Ui.next(code, ZytLoginPwdAct::class.java)
        Ui.click(login, R.id.id_login_forget_pwd)
        val back = Ui.next(login, ZytGetBackPwdAct::class.java)
        // The same screen class also serves the change-password job, and only the title tells the
        // two apart.
        assertEquals("找回密码", Ui.text(back, R.id.id_login_title_act))
        Ui.type(back, R.id.id_get_back_pwd_phone, phone)
        Ui.click(back, R.id.id_get_back_pwd_sms_code)
        StandIn.await { toast() == "短信验证码发送成功！" }
        Ui.type(back, R.id.et_pic_verify, Accounts.captcha(back))
        Ui.type(back, R.id.id_get_back_pwd_code, "000000")
        Ui.click(back, R.id.id_get_back_pwd_next)
        StandIn.await { toast() == "短信验证码错误或已过期" }
        Ui.type(back, R.id.et_pic_verify, Accounts.captcha(back))
        Ui.type(back, R.id.id_get_back_pwd_code, Accounts.sms(phone, "2"))
        Ui.click(back, R.id.id_get_back_pwd_next)
        val reset = Ui.next(back, ZytResetPwdAct::class.java)
        Ui.type(reset, R.id.id_reset_pwd, "abcdefgh")
        Ui.click(reset, R.id.id_reset_pwd_next)
        // Eight lowercase letters are refused locally, and the hint spells out the 8–20 character
        // mix the password must have.
        assertEquals("请输入8-20位大、小写字母数字或特殊字符组合密码", Ui.text(reset, R.id.id_reset_pwd_hint))
        Ui.type(reset, R.id.id_reset_pwd, "NewPass456")
        Ui.type(reset, R.id.id_reset_pwd_again, "NewPass456")
        Ui.click(reset, R.id.id_reset_pwd_next)
        // Success finishes the reset screen with a toast, and the password screen left behind then
        // signs in with the new password.
        StandIn.await { reset.isFinishing }
        assertEquals("密码设置成功", toast())
        Accounts.signIn(login, phone, "NewPass456")
        assertEquals(phone, ZytUserHelper.getUser()!!.phoneNumber)
    }

    @Test
    fun qqLoginBindsANewPhoneToTheQqAccount() {
        // installApp gives UMShareAPI the QQ profile to hand back, and the finally block clears it
        // so later tests see no QQ app.
        UMShareAPI.installApp(SHARE_MEDIA.QQ, mapOf("openid" to "qq-openid-7", "name" to "青山", "iconurl" to "", "gender" to "男"))
        try {
            val login = loginWall()
            Ui.click(login, R.id.id_qq_login)
            // Until the agreement box is ticked, QQ login only shows this toast.
            assertEquals("请勾选并阅读《用户协议》", toast())
            Ui.click(login, R.id.btn_check)
            Ui.click(login, R.id.id_qq_login)
            val bind = Ui.next(login, ZytBindPhoneAct::class.java)
            Ui.click(bind, R.id.btn_confirm)
            // Confirming with no phone only reveals the phone tip.
            assertEquals(View.VISIBLE, bind.findViewById<View>(R.id.tv_input_phone_tips).visibility)
            Ui.type(bind, R.id.et_phone, "13900000701")
            Ui.click(bind, R.id.btn_get_code)
            StandIn.await { toast() == "短信验证码发送成功！" }
            Ui.type(bind, R.id.et_v_code, Accounts.sms("13900000701", "4"))
            Ui.click(bind, R.id.btn_confirm)
            StandIn.await { bind.isFinishing }
            assertEquals("青山", ZytUserHelper.getUser()!!.userName)
            // The store's new record holds both the bound phone and the QQ openid.
            assertEquals("13900000701", storedUser("13900000701")!!["phoneNumber"])
            assertEquals("qq-openid-7", storedUser("13900000701")!!["_qqOpenid"])
            assertTrue(login.isFinishing)
            // After this QQ login the stored login_type is 2, and after the WeChat one below it is
            // 3; 1 is only the default read when the key is unset.
            assertEquals(2, ZytSp.get("login_type", 1))
        } finally {
            UMShareAPI.installApp(SHARE_MEDIA.QQ, null)
        }
    }

    @Test
    fun wechatLoginMergesWithTheAccountOwningThePhone() {
        // The WeChat profile also carries a unionid, which the store is checked for after the
        // merge.
        UMShareAPI.installApp(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-openid-9", "unionid" to "wx-union-9", "name" to "微风", "iconurl" to "", "gender" to "女"))
        try {
            val login = loginWall()
            Ui.click(login, R.id.btn_check)
            Ui.click(login, R.id.id_weixin_login)
            val bind = Ui.next(login, ZytBindPhoneAct::class.java)
            Ui.type(bind, R.id.et_phone, Accounts.PHONE)
            Ui.click(bind, R.id.btn_get_code)
            StandIn.await { toast() == "短信验证码发送成功！" }
            Ui.type(bind, R.id.et_v_code, Accounts.sms(Accounts.PHONE, "4"))
            Ui.click(bind, R.id.btn_confirm)
            // Binding a phone that already owns an account makes the server ask to merge, shown as
            // a pop-up with the merge message.
            StandIn.await { popup() != null }
            assertEquals("您的微信号与手机号为两个账号，我们将合并为一个账号！", popup()!!.findViewById<TextView>(R.id.id_affirm_title).text.toString())
            popTap(R.id.id_confirm_pop)
            StandIn.await { bind.isFinishing }
            // After confirming, the session belongs to the phone's existing user u1, and that
            // record gains the WeChat unionid.
            assertEquals("u1", ZytUserHelper.getUser()!!.userId)
            assertEquals("wx-union-9", storedUser(Accounts.PHONE)!!["wechatUnionid"])
            assertTrue(login.isFinishing)
            assertEquals(3, ZytSp.get("login_type", 1))
        } finally {
            UMShareAPI.installApp(SHARE_MEDIA.WEIXIN, null)
        }
    }

    @Test
    fun registerFormSignsUpWithThePictureAndSmsCodes() {
        val phone = "13900000501"
        val main = me()
        ZytRegisterPop(main).showPopView()
        popType(R.id.id_ed_phone_number, phone)
        popType(R.id.id_verify_img_code, "????")
        popTap(R.id.id_sms_code)
        // A wrong picture code is caught in the pop-up itself, with no SMS requested.
        assertEquals("验证码错误", popup()!!.findViewById<TextView>(R.id.id_verify_hint).text.toString())
        // The CHARS instance of ZytVerifyUtil holds the code the pop-up drew, so typing it back
        // passes the check.
        popType(R.id.id_verify_img_code, ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).code)
        popTap(R.id.id_sms_code)
        popType(R.id.id_sms_code_input, Accounts.sms(phone, "0"))
        // A button text ending in seconds shows the countdown started, so the send was accepted.
        StandIn.await { popup()!!.findViewById<TextView>(R.id.id_sms_code).text.endsWith("秒") }
        popType(R.id.id_register_pwd, "Reg12345")
        popTap(R.id.id_register)
        // The pop-up closes on success, and the new account then signs in with its password.
        StandIn.await { popup() == null }
        Accounts.signIn(loginWall(main), phone, "Reg12345")
        assertEquals(phone, ZytUserHelper.getUser()!!.phoneNumber)
    }

    @Test
    fun userInfoChangesThePhoneAfterThePictureAndSmsCodes() {
        val info = userInfo("13900000201")
        // Row 1 of the user info list opens the update pop-up used for the phone.
        tapRow(info, R.id.id_user_info_recycler, 1, R.id.id_update_user_item)
        popTap(R.id.id_submit)
        // Submitting with nothing typed shows the error hint.
        assertEquals(View.VISIBLE, popup()!!.findViewById<View>(R.id.id_update_error_hint).visibility)
        popType(R.id.id_update_content_pop, "13900000202")
        // A new number moves the pop-up on to its picture and SMS code step.
        popTap(R.id.id_submit)
        popType(R.id.id_verify_img_code, "????")
        popTap(R.id.id_sms_code)
        assertEquals("验证码错误", popup()!!.findViewById<TextView>(R.id.id_verify_hint).text.toString())
        popType(R.id.id_verify_img_code, ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).code)
        popTap(R.id.id_sms_code)
        popType(R.id.id_sms_code_input, Accounts.sms("13900000202", "3"))
        StandIn.await { popup()!!.findViewById<TextView>(R.id.id_sms_code).text.endsWith("秒") }
        popTap(R.id.id_submit)
        StandIn.await { popup() == null }
        // The record for the new number carries the signed-in user's id, so the number moved to
        // this account rather than making a new one.
        assertEquals(ZytUserHelper.getUser()!!.userId, storedUser("13900000202")!!["userId"])
    }

    @Test
    fun avatarChosenFromTheGalleryIsUploaded() {
        val info = userInfo("13900000951")
        // Granting camera and storage permissions first lets the photo choice go straight to the
        // gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Ui.click(info, R.id.id_update_cl)
        popTap(R.id.id_photo_img)
        // The choice starts an ACTION_PICK intent for a result, which the test answers with a file
        // URI.
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A small file named head.jpg is written to the cache directory; only the stored image
        // name is checked later.
        val picture = File(info.cacheDir, "head.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picture)))
        // The upload runs after the result, so the wait polls until the store's userImage ends
        // with the file name.
        StandIn.await { storedUser("13900000951")!!["userImage"].toString().endsWith("head.jpg") }
    }

    @Test
    fun userInfoChangesThePasswordThenAsksForANewLogin() {
        val phone = "13900000301"
        val info = userInfo(phone)
        // Row 2 opens ZytGetBackPwdAct in its change-password mode, told apart by the title.
        tapRow(info, R.id.id_user_info_recycler, 2, R.id.id_update_user_item)
        val check = Ui.next(info, ZytGetBackPwdAct::class.java)
        assertEquals("修改密码", Ui.text(check, R.id.id_login_title_act))
        Ui.type(check, R.id.id_get_back_pwd_phone, phone)
        Ui.click(check, R.id.id_get_back_pwd_sms_code)
        StandIn.await { toast() == "短信验证码发送成功！" }
        Ui.type(check, R.id.et_pic_verify, Accounts.captcha(check))
        Ui.type(check, R.id.id_get_back_pwd_code, Accounts.sms(phone, "2"))
        Ui.click(check, R.id.id_get_back_pwd_next)
        val reset = Ui.next(check, ZytResetPwdAct::class.java)
        Ui.type(reset, R.id.id_reset_pwd, "Changed789")
        Ui.type(reset, R.id.id_reset_pwd_again, "Changed780")
        Ui.click(reset, R.id.id_reset_pwd_next)
        // The second entry differs in its last character, so the mismatch hint shows and the
        // screen stays.
        assertEquals("两次输入的密码不一致", Ui.text(reset, R.id.id_reset_again_pwd_hint))
        Ui.type(reset, R.id.id_reset_pwd_again, "Changed789")
        Ui.click(reset, R.id.id_reset_pwd_next)
        // Success opens the password login, logs the user out and finishes the user info screen.
        val login = Ui.next(reset, ZytLoginPwdAct::class.java)
        assertEquals("密码修改成功，请重新登录", toast())
        assertFalse(ZytUserHelper.isLogin())
        assertTrue(info.isFinishing)
        Accounts.signIn(login, phone, "Changed789")
    }

    /** ZytUpdatePop's password mode, which no live screen opens (its row opens ZytGetBackPwdAct). */
    @Test
    fun oldPasswordFormChecksTheOldOneThenSetsTheNewOne() {
        val phone = "13900000801"
        val info = userInfo(phone)
        // The stored _pwd from before the change is only compared with its later value; its form
        // is never read.
        val before = storedUser(phone)!!["_pwd"]
        // setUpdateType must come before showPopView to pick the password mode.
        ZytUpdatePop(info).apply { setUpdateType(ZytUpdatePop.updatePwd) }.showPopView()
        popType(R.id.id_update_content_pop, "Wrong0000")
        popTap(R.id.id_submit)
        StandIn.await { toast() == "原密码错误" }
        popType(R.id.id_update_content_pop, "Start1234")
        popTap(R.id.id_submit)
        // A right old password swaps in the new-password field, and the field's presence shows the
        // step changed.
        StandIn.await { popup()?.findViewById<View>(R.id.id_update_pwd) != null }
        popType(R.id.id_update_pwd, "Next5678")
        popTap(R.id.id_submit)
        assertEquals("两次输入的密码不一致", popup()!!.findViewById<TextView>(R.id.id_again_update_error).text.toString())
        popType(R.id.id_again_update, "Next5678")
        popTap(R.id.id_submit)
        StandIn.await { popup() == null }
        // Only the fact that _pwd changed is checked.
        assertNotEquals(before, storedUser(phone)!!["_pwd"])
    }

    @Test
    fun addressesAreAddedFromTheProvinceWheelEditedAndDeleted() {
        val info = userInfo("13900000401")
        // Row 3 of the user info list opens the address list.
        tapRow(info, R.id.id_user_info_recycler, 3, R.id.id_update_user_item)
        val list = Ui.next(info, ZytLocationAct::class.java)
        Ui.click(list, R.id.id_add_address)
        val add = Ui.next(list, ZytAddLocationAct::class.java)
        Ui.type(add, R.id.id_consignee_name, "李四")
        Ui.type(add, R.id.id_consignee_phone, "1380013")
        Ui.click(add, R.id.id_save_address)
        // A seven-digit phone is refused locally on save.
        assertEquals("请填写正确的手机号", toast())
        Ui.type(add, R.id.id_consignee_phone, "13800138001")
        Ui.click(add, R.id.id_consignee_district)
        // Completing the region dialog without turning its wheels keeps the first district.
        Ui.dialog()!!.findViewById<View>(R.id.btn_complete).performClick()
        assertEquals("北京市东城区", Ui.text(add, R.id.id_consignee_district))
        Ui.type(add, R.id.id_address_details, "长安街1号")
        // The switch makes this address the default, which shows later as the row's visible
        // default mark.
        Ui.click(add, R.id.id_address_switch)
        Ui.click(add, R.id.id_save_address)
        StandIn.await { add.isFinishing }
        assertEquals("添加成功", toast())
        val rows = list.findViewById<RecyclerView>(R.id.id_location_recycler)
        // The list reloads after the add screen closes, so the wait polls for one item.
        StandIn.await { rows.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, row(list, R.id.id_location_recycler, 0).findViewById<View>(R.id.id_order_default).visibility)
        // Editing opens the same add screen, filled from the row.
        tapRow(list, R.id.id_location_recycler, 0, R.id.ic_location_edit)
        val edit = Ui.next(list, ZytAddLocationAct::class.java)
        assertEquals("李四", Ui.text(edit, R.id.id_consignee_name))
        Ui.type(edit, R.id.id_address_details, "长安街2号")
        Ui.click(edit, R.id.id_save_address)
        StandIn.await { edit.isFinishing }
        assertEquals("保存成功", toast())
        // Ui.texts over the whole RecyclerView finds the region and street joined in one text.
        StandIn.await { Ui.texts(rows).contains("北京市东城区长安街2号") }
        // A long press opens a confirm pop-up, and confirming deletes the address, leaving no
        // rows.
        row(list, R.id.id_location_recycler, 0).performLongClick()
        popTap(R.id.id_confirm_pop)
        StandIn.await { rows.adapter!!.itemCount == 0 }
    }

    @Test
    fun settingsLogOutThenDeleteTheAccount() {
        val phone = "13900000601"
        Accounts.register(phone, "Start1234")
        val main = me()
        Accounts.signIn(loginWall(main), phone, "Start1234")
        Ui.click(main, R.id.id_own_frag_setting)
        var settings = Ui.next(main, ZytSettingAct::class.java)
        Ui.click(settings, R.id.id_setting_act_logout)
        popTap(R.id.id_cancel_pop)
        // Cancelling the logout pop-up leaves the user signed in.
        assertTrue(ZytUserHelper.isLogin())
        Ui.click(settings, R.id.id_setting_act_logout)
        popTap(R.id.id_confirm_pop)
        StandIn.await { !ZytUserHelper.isLogin() }
        // After logout, the same settings screen hides its logout entry.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.id_setting_act_logout).visibility)
        assertEquals("", storedUser(phone)!!["alias"])
        Accounts.signIn(loginWall(main), phone, "Start1234")
        Ui.click(main, R.id.id_own_frag_setting)
        // A new settings screen is opened after signing back in.
        settings = Ui.next(main, ZytSettingAct::class.java)
        Ui.click(settings, R.id.id_setting_del_account)
        popTap(R.id.id_confirm_pop)
        StandIn.await { toast() == "注销成功" }
        assertFalse(ZytUserHelper.isLogin())
        // Deleting removes the account's record entirely, so storedUser returns null.
        assertEquals(null, storedUser(phone))
    }

    @Test
    fun settingsClearTheCacheSwitchPushAndTheListeningCardAndOpenTheirPages() {
        val main = me()
        // A 4096-byte file in the cache directory makes the size 4096 / 1024 = 4.00K, as the
        // clear-cache pop-up's first text shows.
        File(RuntimeEnvironment.getApplication().cacheDir, "pages.bin").writeBytes(ByteArray(4096))
        Ui.click(main, R.id.id_own_frag_setting)
        val settings = Ui.next(main, ZytSettingAct::class.java)
        assertEquals("4.2.5", Ui.text(settings, R.id.id_setting_act_app_version))
        Ui.click(settings, R.id.id_setting_act_check_update)
        assertEquals("当前已是最新版本", toast())
        Ui.click(settings, R.id.id_setting_act_clear_cache)
        assertTrue(Ui.texts(popup()!!)[0].startsWith("缓存大小为4.00K"))
        popTap(R.id.id_confirm_pop)
        // After confirming, the size reads 0K.
        assertEquals("0K", Ui.text(settings, R.id.id_setting_act_cache_size))
        Ui.click(settings, R.id.btn_msg_push_switch)
        assertFalse(ZytSp.get("msg_on_off", true))
        // The push switch writes false to msg_on_off and stops JPush for this context.
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(settings))
        Ui.click(settings, R.id.id_setting_act_audio_record)
        // The listening-card switch writes false to learning_audio_course; both keys read true by
        // default here.
        assertFalse(ZytSp.get("learning_audio_course", true))
        Ui.click(settings, R.id.id_setting_act_comment)
        // Rating starts a market URI for the app's package rather than a screen of the app.
        assertEquals("market://details?id=com.calrenor.health.treatment", Ui.started(settings).dataString)
        Ui.click(settings, R.id.id_setting_act_recommend_app)
        // The remaining entries only start their screens, and Ui.started supplies each intent so
        // its class name can be compared.
        assertEquals(ZytShareAct::class.java.name, Ui.started(settings).component!!.className)
        Ui.click(settings, R.id.id_setting_user_agreement)
        assertEquals(ZytUserAgreementAct::class.java.name, Ui.started(settings).component!!.className)
        Ui.click(settings, R.id.id_setting_act_agreement)
        assertEquals(ZytPrivacyPolicyAct::class.java.name, Ui.started(settings).component!!.className)
    }
}
