/*
 * Shows a login popup where the user signs in either with phone and password or with phone, SMS
 * code and an on-screen image captcha. getView inflates the layout, caches the widgets, routes the
 * clickable ones to onClick and shows a tag chosen by the stored "login_type" value. onClick
 * switches modes through loginFlag, redraws the captcha, validates input with loginVerify and
 * loginCodeVerify, then calls ZytApi. Replies arrive in mApiSms, which starts the resend
 * countdown, and in mApiResp, which sets a user alias before saving the login and dismissing.
 * getView must run before any click, since the lateinit fields are assigned only there.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytCommonReq
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytTimeCount
import com.calrenor.health.treatment.util.ZytVerifyUtil

/**
 * Description:    登录
 */
class ZytLoginPop(mActivity: Activity) : ZytBasePop(mActivity) {
    private lateinit var phoneNumber: EditText
    private lateinit var edPwd: EditText
    private lateinit var tvLogin: TextView
    private lateinit var changeLogin: TextView
    private lateinit var loginClose: TextView
    private lateinit var pwdLoginLayout: View
    private lateinit var codeLoginLayout: View
    private lateinit var verifyCode: ImageView
    private lateinit var smsCode: TextView
    private lateinit var mRegister: TextView
    private lateinit var time: ZytTimeCount
    private lateinit var edSmsCode: EditText
    private lateinit var tvLoginPWdError: TextView

    private lateinit var tvPhoneError: TextView
    private lateinit var edImgCode: EditText
    private lateinit var tvVerifyHint: TextView
    private lateinit var tvSmsHint: TextView
    /**
     * Text of the captcha currently shown; it is assigned only when a captcha bitmap is created,
     * and loginCodeVerify compares the typed code against it.
     */
    private lateinit var mVerifyCode: String
    private lateinit var tvForgetPwd: TextView

    private lateinit var tv_qq_tag: TextView
    private lateinit var tv_weixin_tag: TextView


    /**
     * false means password mode and true means SMS-code mode; id_change_login toggles it, and both
     * loginVerify and the login branch read it.
     */
    private var loginFlag = false
    /**
     * These four strings are refilled from the edit texts by loginVerify or loginCodeVerify just
     * before each API call.
     */
    private lateinit var userPhone: String
    private lateinit var userPwd: String
    private lateinit var userSms: String
    private lateinit var imgCode: String

    public override fun getView(infalter: LayoutInflater): View {
        var view: View = infalter.inflate(R.layout.layout_login_pop, null)
        phoneNumber = view.findViewById(R.id.id_ed_phone_number) as EditText
        edPwd = view.findViewById(R.id.id_ed_pwd) as EditText
        tvLogin = view.findViewById(R.id.id_login) as TextView
        changeLogin = view.findViewById(R.id.id_change_login) as TextView
        loginClose = view.findViewById(R.id.id_login_close) as TextView
        pwdLoginLayout = view.findViewById(R.id.id_layout_pwd_login) as View
        codeLoginLayout = view.findViewById(R.id.id_layout_code_login) as View
        verifyCode = view.findViewById(R.id.id_verify_code) as ImageView
        smsCode = view.findViewById(R.id.id_sms_code) as TextView
        mRegister = view.findViewById(R.id.id_login_register) as TextView
        edSmsCode = view.findViewById(R.id.id_sms_code_input) as EditText
        tvLoginPWdError = view.findViewById(R.id.id_login_pwd_error) as TextView
        tvPhoneError = view.findViewById(R.id.id_phone_error) as TextView
        edImgCode = view.findViewById(R.id.id_verify_img_code) as EditText
        tvVerifyHint = view.findViewById(R.id.id_verify_hint) as TextView
        tvSmsHint = view.findViewById(R.id.id_sms_hint) as TextView
        tvForgetPwd = view.findViewById(R.id.id_forget_pwd) as TextView

        tv_qq_tag = view.findViewById(R.id.tv_qq_tag) as TextView
        tv_weixin_tag = view.findViewById(R.id.tv_weixin_tag) as TextView



        tvForgetPwd.setOnClickListener(this)
        smsCode.setOnClickListener(this)
        verifyCode.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        loginClose.setOnClickListener(this)
        changeLogin.setOnClickListener(this)
        mRegister.setOnClickListener(this)
        // The stored type defaults to 1: 1 hides both tags, 2 shows only tv_qq_tag and 3 shows
        // only tv_weixin_tag. Any other value keeps the layout's own visibility.
        var type: Int = ZytSp.get("login_type", 1)
        when (type) {
            1 -> {
                tv_qq_tag.visibility = View.INVISIBLE
                tv_weixin_tag.visibility = View.INVISIBLE
            }
            2 -> {
                tv_qq_tag.visibility = View.VISIBLE
                tv_weixin_tag.visibility = View.INVISIBLE
            }
            3 -> {
                tv_qq_tag.visibility = View.INVISIBLE
                tv_weixin_tag.visibility = View.VISIBLE
            }
        }



        // Built with a total of 60 * 1000 = 60000 ms and a 1000 ms step and bound to the SMS
        // button; it is started only after an SMS request succeeds.
        time = ZytTimeCount(60 * 1000, 1000, smsCode)
        return view
    }

    override fun onClick(v: View?) {
        // v!! throws if a null view is delivered.
        when (v!!.id) {
            R.id.id_forget_pwd -> {
                var mPop: ZytForgetPwdPop = ZytForgetPwdPop(activity)
                mPop.showPopView()
            }

            //切换登录方式
            R.id.id_change_login -> {
                // Clears a phone error left over from the other mode.
                tvPhoneError.text = ""
                if (!loginFlag) {
                    loginFlag = true
                    pwdLoginLayout.visibility = View.GONE
                    codeLoginLayout.visibility = View.VISIBLE
                    changeLogin.text = activity.resources.getString(R.string.str_pwd_login)
                    // Entering code mode draws a fresh captcha so mVerifyCode matches the image on
                    // screen; the code is read from getInstance(type) after createBitmap has run.
                    var type: ZytVerifyUtil.TYPE = ZytVerifyUtil.TYPE.CHARS
                    var bitmap: Bitmap? = ZytVerifyUtil.getInstance(type)!!.createBitmap()
                    if (bitmap != null) {
                        verifyCode.setImageBitmap(bitmap)
                        mVerifyCode = ZytVerifyUtil.getInstance(type)!!.code!!
                    }
                } else {
                    // Going back to password mode keeps the old captcha image and mVerifyCode.
                    loginFlag = false
                    pwdLoginLayout.visibility = View.VISIBLE
                    codeLoginLayout.visibility = View.GONE
                    changeLogin.text = activity.resources.getString(R.string.str_sms_login)
                }
            }
            //登录
            R.id.id_login -> {
                // loginVerify both validates and fills userPhone, userPwd and userSms, so it has
                // to run before either API call reads them.
                if (loginVerify()) {
                    if (loginFlag) ZytApi.userCodeLogin(userPhone, userSms, "", "", mApiResp)
                    else ZytApi.userPassWordLogin(userPhone, userPwd, "", "", mApiResp)
                }
            }
            //关闭登录
            R.id.id_login_close -> dismiss()
            //切换验证码验证
            R.id.id_verify_code -> {
                var type: ZytVerifyUtil.TYPE = ZytVerifyUtil.TYPE.CHARS
                var bitmap: Bitmap? = ZytVerifyUtil.getInstance(type)!!.createBitmap()
                if (bitmap != null) {
                    verifyCode.setImageBitmap(bitmap)
                    mVerifyCode = ZytVerifyUtil.getInstance(type)!!.code!!
                }
            }
            //获取短信验证码
            R.id.id_sms_code -> {
                // An SMS code is requested only when the phone is filled in and the captcha
                // matches; "1" is passed as the second argument.
                if (loginCodeVerify()) {
                    ZytApi.getSmsCode(userPhone, "1", mApiSms)
                }
            }
            //注册
            R.id.id_login_register -> {
                var mRgPop: ZytRegisterPop = ZytRegisterPop(activity)
                mRgPop.showPopView()
            }

        }
    }

    /**
     * Checks run in this order: phone not empty, captcha not empty, exact match. The first failure
     * writes its hint and returns false. For example, if "aB3d" is shown and "ab3d" is typed, the
     * check fails because equals is case-sensitive.
     */
    private fun loginCodeVerify(): Boolean {
        imgCode = edImgCode.text.toString()
        tvVerifyHint.text = ""
        userPhone = phoneNumber.text.toString()
        tvPhoneError.text = ""
        if (userPhone.isEmpty()) {
            tvPhoneError.text = activity.resources.getString(R.string.str_phone_hint)
            return false
        }
        if (imgCode.isEmpty()) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_img_hint)
            return false
        }
        if (!imgCode.equals(mVerifyCode)) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_error)
            return false
        }
        return true

    }

    /**
     * 登录验证
     */
    private fun loginVerify(): Boolean {
        // All three hints are cleared first, so only the error from this attempt stays visible.
        userPhone = phoneNumber.text.toString()
        userPwd = edPwd.text.toString()
        userSms = edSmsCode.text.toString()
        tvSmsHint.text = ""
        tvLoginPWdError.text = ""
        tvPhoneError.text = ""
        if (userPhone.isEmpty()) {
            tvPhoneError.text = activity.resources.getString(R.string.str_phone_hint)
            return false
        }
        if (!loginFlag) {
            if (userPwd.isEmpty()) {
                tvLoginPWdError.text = activity.resources.getString(R.string.str_pwd_hint)
                return false
            }
        }
        // In code mode, loginCodeVerify reads the phone again and re-checks the captcha. The SMS
        // field is checked only after the captcha passes, so a wrong captcha hides an empty SMS
        // field.
        if (loginFlag) { //开启的是验证吗的登录验证
            if (!loginCodeVerify()) {
                return false
            }
            if (userSms.isEmpty()) {
                tvSmsHint.text = activity.resources.getString(R.string.str_pwd_text_hint)
                return false
            }
        }
        return true
    }

    /**
     * Handles the SMS-code request. On success it starts the countdown and toasts the returned
     * text; empty and onFinally do nothing.
     */
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            Log.d("test", data)
            time.start()
            ZytHelper.toastShort(data)
        }

        override fun empty(msg: String) {

        }

        // When the throwable has no message, t.message.toString() shows the text "null".
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d("test", t.message + "______")
        }

        override fun onFinally() {

        }
    }

    private val mApiResp = object : IZytApiResp<ZytUser> {
        override fun success(data: ZytUser) {
            // The login is saved and the popup closed only inside onSetComplete, so the popup
            // stays open until the alias step reports back.
            ZytCommonReq.setUserAlias(mActivity,data,object: ZytCommonReq.IZytSetUserAliasListener{
                override fun onSetComplete() {
                    // Resets login_type to 1, so the next getView hides both tags.
                    ZytSp.put("login_type", 1)
                    ZytUserHelper.login(data)
                    dismiss()
                }
            })
        }

        override fun empty(msg: String) {

        }

        // On failure the popup stays open and only the error message is shown.
        override fun fail(t: Throwable) {
            Log.d("test", t.message + "_____")
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {

        }
    }
}
