/*
 * Runs the screen for recovering or changing a password, checking a phone number, a picture
 * captcha and an SMS code before moving on to the reset screen. loadData fetches a captcha image
 * and keeps its id in mCaptchaId. The SMS button checks the phone number, calls ZytApi.getSmsCode,
 * and starts the countdown once the send succeeds. The next button checks all fields, then sends
 * the phone, SMS code, captcha id and captcha text to ZytApi.checkCode. On success it opens
 * ZytResetPwdAct with the phone and mActTag and closes this screen; on failure it loads a new
 * captcha.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPicCode
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytTimeCount

class ZytGetBackPwdAct : ZytBaseAct() {
    init {
        setHasTitlebar(false)
    }

    private lateinit var phoneNumber: EditText
    private lateinit var codeEdit: EditText
    private lateinit var pwdNext: TextView
    private lateinit var smsCode: TextView
    private lateinit var phoneHint: TextView
    private lateinit var smsCodeHint: TextView
    private lateinit var tv_pic_code_hint: TextView
    private lateinit var closeGetPwd: ImageView
    private lateinit var tv_title: TextView
    private lateinit var iv_pic_verify: ZytRoundImage
    private lateinit var tv_refresh_pic_verify: TextView
    private lateinit var et_pic_verify: EditText

    /**
     * Set only when getPicCode succeeds, and sent with checkCode, so it stays empty until the
     * first captcha loads.
     */
    private var mCaptchaId = ""
    private var mCaptcha = ""

    private lateinit var time: ZytTimeCount
    private var userPhone = ""
    private var userSms = ""
    /**
     * Defaults to 1 when the intent has no act_tag; only 2 changes the title, and the value is
     * passed on to ZytResetPwdAct unchanged.
     */
    private var mActTag = 1

    /**
     * Stores the raw phone text in userPhone, which the SMS and check requests read afterwards. It
     * clears the hint first so an old error does not stay on screen. It rejects only an empty
     * value and does no format check.
     */
    private fun loginCodeVerify(): Boolean {
        userPhone = phoneNumber.text.toString()
        phoneHint.text = ""
        if (userPhone.isEmpty()) {
            phoneHint.text = resources.getString(R.string.str_phone_hint)
            return false
        }

        return true
    }

    /**
     * The checks run in order: phone, then captcha (trimmed), then SMS code (not trimmed). Each
     * one returns at the first failure, so only one hint shows at a time, and clearing all hints
     * first removes errors from an earlier attempt.
     */
    private fun nextVerify(): Boolean {
        userSms = codeEdit.text.toString()
        smsCodeHint.text = ""
        tv_pic_code_hint.text = ""
        if (!loginCodeVerify()) return false
        mCaptcha = et_pic_verify.text.toString().trim()
        if(TextUtils.isEmpty(mCaptcha)) {
            tv_pic_code_hint.text = "请输入图形验证码"
            return false
        }
        if (userSms.isEmpty()) {
            smsCodeHint.text = resources.getString(R.string.str_pwd_text_hint)
            return false
        }

        return true
    }
    override fun initView() {
        tv_title = findViewById(R.id.id_login_title_act)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("act_tag")) {
            mActTag = bundle.getInt("act_tag", 1)
        }
        if (mActTag == 2) {
            tv_title.text = "修改密码"
        } else {
            tv_title.text = "找回密码"
        }
        phoneNumber = findViewById(R.id.id_get_back_pwd_phone)

        codeEdit = findViewById(R.id.id_get_back_pwd_code)
        pwdNext = findViewById(R.id.id_get_back_pwd_next)
        smsCode = findViewById(R.id.id_get_back_pwd_sms_code)

        phoneHint = findViewById(R.id.id_get_back_pwd_phone_hint)
        smsCodeHint = findViewById(R.id.id_get_pwd_code_sms_hint)
        closeGetPwd = findViewById(R.id.id_close_get_pwd_act)

        et_pic_verify = findViewById(R.id.et_pic_verify)
        iv_pic_verify = findViewById(R.id.iv_pic_verify)
        tv_refresh_pic_verify = findViewById(R.id.tv_refresh_pic_verify)
        tv_pic_code_hint = findViewById(R.id.tv_pic_code_hint)
        pwdNext.setOnClickListener(this)
        smsCode.setOnClickListener(this)
        closeGetPwd.setOnClickListener(this)
        tv_refresh_pic_verify.setOnClickListener(this)
        // Built with 60000 ms in total and a 1000 ms step, and bound to the SMS button; it is
        // started only in mApiSms.success.
        time = ZytTimeCount(60000, 1000, smsCode)
    }

    override fun loadData() {
        getPicCode()
    }

    /**
     * Every branch returns false, whichever view was clicked.
     */
    override fun click(v: View): Boolean {
        if (v == pwdNext) {
            if (nextVerify())
                ZytApi.checkCode(
                    userPhone, userSms,mCaptchaId,mCaptcha, mApiCheck
                )
        } else if (v == smsCode) {
            if (loginCodeVerify())
                ZytApi.getSmsCode(userPhone,"2",mApiSms)
        } else if (v == closeGetPwd) {
            finish()
        }else if(v==tv_refresh_pic_verify){
            getPicCode()
        }
        return false
    }

    /**
     * Handles the SMS send request. The countdown starts only on success, and a failure shows the
     * error message as a toast.
     */
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            Log.d("test", data)
            time.start()
            ZytHelper.toastShort("短信验证码发送成功！")
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d("test", "${t.message}______")
        }

        override fun onFinally() {
        }
    }
    /**
     * On success, phone_number and act_tag go to ZytResetPwdAct and this screen finishes, so Back
     * does not return here. On failure, a new captcha is loaded so the next attempt sends a fresh
     * id and image.
     */
    private val mApiCheck = object : IZytApiResp<String> {
        override fun success(data: String) {
            val bundle= Bundle()
            bundle.putString("phone_number",userPhone)
            bundle.putInt("act_tag",mActTag)
            ZytUIHelper.start(this@ZytGetBackPwdAct,ZytResetPwdAct::class.java,bundle)
            finish()
            Log.d("test", data)
        }

        override fun empty(msg: String) {
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            getPicCode()
            Log.d("test", "${t.message}______")
        }

        override fun onFinally() {
        }
    }
    /**
     * Makes the refresh link unclickable while the request is running, so taps cannot start
     * overlapping fetches. Every callback makes it clickable again.
     */
    fun getPicCode(){
        tv_refresh_pic_verify.isClickable=false
        ZytApi.getPicCode(object : IZytApiResp<ZytPicCode> {
            override fun success(data: ZytPicCode) {
                tv_refresh_pic_verify.isClickable=true
                mCaptchaId = data.captchaId!!
                ZytImage.loadImage(
                    mContext,
                    data.captchaUrl!!,
                    iv_pic_verify,
                    R.drawable.load_fail
                )
            }

            override fun empty(msg: String) {
                tv_refresh_pic_verify.isClickable=true
            }

            override fun fail(t: Throwable) {
                tv_refresh_pic_verify.isClickable=true
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {
                tv_refresh_pic_verify.isClickable=true
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_get_back_pwd_act)
    }
}
