package com.calrenor.health.treatment

import android.app.Activity
import android.view.View
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytLoginCodeAct
import com.calrenor.health.treatment.ui.act.ZytLoginPwdAct
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Test support: the stand-in server's accounts, and signing in through the app's own login screens. */
object Accounts {
    /** The account seeded in stubs/server/seed.json. */
    const val PHONE = "13800138000"
    const val PASSWORD = "abc12345"

    /** The code on the picture captcha [screen] shows, once its captcha id has arrived. */
    @JvmStatic
    fun captcha(screen: Activity): String {
        val field = screen.javaClass.getDeclaredField("mCaptchaId").apply { isAccessible = true }
        var code: Any? = null
        StandIn.await {
            val id = field.get(screen) as String
            code = if (id.isEmpty()) null else issued("captchas", "captchaId", id)?.get("_code")
            code != null
        }
        return code as String
    }

    /** The last SMS code the stand-in sent [phone] for the purpose [type] ("0" register ... "4" bind). */
    @JvmStatic
    fun sms(phone: String, type: String): String {
        var code: Any? = null
        StandIn.await { code = issued("smsCodes", "phone", phone, "type", type)?.get("_code"); code != null }
        return code as String
    }

    /**
     * Logs in on the login screen the app opened (ZytLoginCodeAct switches to the password screen
     * as a user would) and waits until that screen has closed with the user logged in.
     */
    @JvmStatic
    @JvmOverloads
    fun signIn(login: Activity, phone: String = PHONE, password: String = PASSWORD) {
        var act = login
        if (act is ZytLoginCodeAct) {
            Ui.click(act, R.id.id_change_login_pwd)
            act = Ui.next(act, ZytLoginPwdAct::class.java)
        }
        Ui.type(act, R.id.id_pwd_login_phone, phone)
        Ui.type(act, R.id.et_pic_verify, captcha(act))
        Ui.type(act, R.id.id_pwd_login_edit, password)
        if (!act.findViewById<View>(R.id.btn_check).isSelected) Ui.click(act, R.id.btn_check)
        Ui.click(act, R.id.id_login_pwd)
        StandIn.await { act.isFinishing && ZytUserHelper.isLogin() }
    }

    /** Registers a new account on the stand-in server, as the register form does. */
    @JvmStatic
    fun register(phone: String, password: String) {
        post("users/newUser!sendCode0321.do", "phone" to phone, "type" to "0")
        post("v2/userLogin!phoneRegister.do", "phone" to phone, "password" to password, "code" to sms(phone, "0"))
    }

    private fun issued(kind: String, vararg pairs: String): Map<String, Any>? =
        synchronized(StandIn.server.store) { StandIn.server.store.where(kind, *pairs).lastOrNull() }

    private fun post(path: String, vararg params: Pair<String, String>) {
        val c = URL(StandIn.server.baseUrl() + "HealthTreatment/api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(params.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        val reply = c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        check(reply.contains("\"status\":\"0\"")) { reply }
    }
}
