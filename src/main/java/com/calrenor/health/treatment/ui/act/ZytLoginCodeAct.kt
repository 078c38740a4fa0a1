/*
 * Runs the phone-and-SMS-code login screen, which also requires a picture captcha, and offers QQ
 * and WeChat sign-in through Umeng. After the views are bound, the screen fetches a captcha image
 * and keeps its id. Taps go through click: requesting an SMS code needs only a phone number, while
 * logging in needs the phone, the typed captcha, the SMS code and the agreement box. A successful
 * login sets the user alias, records the login type and closes the screen. The event bus
 * subscription is added in onStart and removed in onDestroy, and lets an external platform login
 * close this screen too.
 */
package com.calrenor.health.treatment.ui.act

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.entity.ZytPicCode
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.view.ZytRoundImage
import com.calrenor.health.treatment.util.ZytCommonReq
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytImage
import com.calrenor.health.treatment.util.ZytRes
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytString
import com.calrenor.health.treatment.util.ZytTimeCount
import com.calrenor.health.treatment.util.ZytUMUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.Subscribe

class ZytLoginCodeAct : ZytBaseAct() {

    private lateinit var phoneNumber: EditText

    private lateinit var smsCode: EditText

    private lateinit var getSmsCode: TextView

    private lateinit var login: TextView

    private lateinit var phoneHint: TextView

    private lateinit var smsHint: TextView

    private lateinit var closeLogin: ImageView

    private lateinit var changeLogin: TextView

    private lateinit var qqLogin: LinearLayout

    private lateinit var wxLogin: LinearLayout

    private lateinit var userAgreement: TextView

    /**
     * Created in initView as a 60-second countdown that ticks every second on the get-code button.
     * It is started only after the SMS request succeeds.
     */
    private lateinit var time: ZytTimeCount

    private lateinit var tv_last_qq_tag: TextView
    private lateinit var tv_last_wx_tag: TextView

    private lateinit var et_pic_verify: EditText
    private lateinit var iv_pic_verify: ZytRoundImage
    private lateinit var tv_refresh_pic_verify: TextView
    private lateinit var tv_pic_code_hint: TextView
    private lateinit var btn_check: LinearLayout


    /**
     * Set by each successful getPicCode and sent with the typed captcha on login. It stays empty
     * until the first image arrives.
     */
    private var mCaptchaId = ""
    /**
     * Filled by loginVerify with the trimmed captcha text just before the login request reads it.
     */
    private var mCaptcha=""

    /**
     * Runs at construction, before onCreate.
     */
    init {
        setHasTitlebar(false)
    }

    private var userPhone = ""

    private var userSms = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_code_login_act)
    }

    /**
     * On success the alias is set first. Only when that completes is login_type saved as 1 and the
     * screen finished, so the screen stays open until the alias call finishes. A failure shows the
     * error and loads a new captcha, so the next attempt uses a fresh image and id.
     */
    private val mApiRespLogin = object : IZytApiResp<ZytUser> {
        override fun success(data: ZytUser) {
            ZytCommonReq.setUserAlias(mContext, data, object : ZytCommonReq.IZytSetUserAliasListener {
                override fun onSetComplete() {
                    ZytSp.put("login_type", 1)
                    finish()
                }
            })
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            getPicCode()
        }

        override fun onFinally() {
        }

        override fun empty(msg: String) {
        }
    }

    /**
     * Has a side effect: it stores the phone text in userPhone, which click then reads for both
     * requests. Only emptiness is checked, not the number format, and the hint is cleared first so
     * a stale message disappears on success.
     */
    private fun loginCodeVerify(): Boolean {
        userPhone = phoneNumber.text.toString()
        phoneHint.text = ""
        if (userPhone.isNotEmpty()) {
            return true
        }
        phoneHint.text = resources.getString(R.string.str_phone_hint)
        return false
    }

    /**
     * Checks run in this order: phone, captcha, SMS code, agreement. The first failure returns, so
     * only one message shows. For example, with a phone but no captcha, the captcha hint appears
     * and the SMS field is not examined. A filled SMS code with the box unticked gives a toast
     * instead of a hint.
     */
    private fun loginVerify(): Boolean {
        userSms = smsCode.text.toString()
        smsHint.text = ""
        tv_pic_code_hint.text=""
        if (!loginCodeVerify()) {
            return false
        }
        mCaptcha=et_pic_verify.text.toString().trim()
        if(TextUtils.isEmpty(mCaptcha)){
            tv_pic_code_hint.text="请输入图形验证码"
            return false
        }
        if (userSms.isNotEmpty()) {
            if (btn_check.isSelected)
                return true
            else
                ZytHelper.toastLong("请勾选并阅读《用户协议》")
            return false
        }
        smsHint.text = resources.getString(R.string.str_pwd_text_hint)
        return false
    }

    /**
     * The countdown starts only on success, so a failed request leaves the button usable at once.
     */
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            time.start()
            ZytHelper.toastShort("短信验证码发送成功！")
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {
        }

        override fun empty(msg: String) {
        }
    }

    override fun click(v: View): Boolean {
        when (v) {
            getSmsCode -> {
                if (loginCodeVerify()) {
                    ZytApi.getSmsCode(userPhone, "1", mApiSms)
                }
            }
            //登录事件
            login -> {
                if (loginVerify()) {
                    // Uses the id of the most recently loaded captcha, which must match the image
                    // the user read.
                    ZytApi.userCodeLogin(userPhone, userSms, mCaptchaId, mCaptcha, mApiRespLogin)
                }
            }
            changeLogin -> {
                // Switching to password login replaces this screen instead of stacking on it.
                ZytUIHelper.start(this, ZytLoginPwdAct::class.java)
                finish()
            }
            closeLogin -> {
                finish()
            }
            // Third-party sign-in also requires the agreement box. The auth result comes back
            // through onActivityResult.
            qqLogin -> {
                if (btn_check.isSelected)
                    ZytUMUtil.goAuth(this, SHARE_MEDIA.QQ)
                else
                    ZytHelper.toastLong("请勾选并阅读《用户协议》")
            }
            wxLogin -> {
                if (btn_check.isSelected)
                    ZytUMUtil.goAuth(this, SHARE_MEDIA.WEIXIN)
                else
                    ZytHelper.toastLong("请勾选并阅读《用户协议》")
            }
            userAgreement -> {
                val b = Bundle()
                b.putInt("act_tag", 0)
                ZytUIHelper.start(this, ZytUserAgreementAct::class.java)
            }
            tv_refresh_pic_verify -> {
                getPicCode()
            }
            btn_check -> {
                // The selected state of btn_check is the only record of agreement consent, and
                // every login path reads it.
                btn_check.isSelected = !btn_check.isSelected
            }
        }
        return false
    }

    /**
     * Closes this screen when a login event says "platform". The event content is expected to be a
     * String.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_login_in" -> {
                val message = even.content as String
                if (message == "platform") {
                    finish()
                }
            }
        }
    }

    /**
     * Disables the refresh button so overlapping requests can't race to overwrite mCaptchaId.
     * Every callback turns it back on. Both captchaId and captchaUrl must be non-null in the
     * response.
     */
    fun getPicCode() {
        tv_refresh_pic_verify.isClickable = false
        ZytApi.getPicCode(object : IZytApiResp<ZytPicCode> {
            override fun success(data: ZytPicCode) {
                tv_refresh_pic_verify.isClickable = true
                mCaptchaId = data.captchaId!!
                ZytImage.loadImage(mContext, data.captchaUrl!!, iv_pic_verify, R.drawable.load_fail)
            }

            override fun fail(t: Throwable) {
                tv_refresh_pic_verify.isClickable = true
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {
                tv_refresh_pic_verify.isClickable = true
            }

            override fun empty(msg: String) {
                tv_refresh_pic_verify.isClickable = true
            }
        })
    }

    override fun initView() {
        phoneNumber = findViewById(R.id.id_login_code_phone)
        smsCode = findViewById(R.id.id_login_sms_code_input)
        getSmsCode = findViewById(R.id.id_login_get_sms_code)
        login = findViewById(R.id.id_login_type_code)
        phoneHint = findViewById(R.id.id_login_code_phone_hint)
        smsHint = findViewById(R.id.id_login_code_sms_hint)
        closeLogin = findViewById(R.id.id_close_login_act)
        changeLogin = findViewById(R.id.id_change_login_pwd)
        qqLogin = findViewById(R.id.id_qq_login)
        wxLogin = findViewById(R.id.id_weixin_login)
        userAgreement = findViewById(R.id.id_user_agreement)

        tv_last_qq_tag = findViewById(R.id.tv_last_qq_tag)
        tv_last_wx_tag = findViewById(R.id.tv_last_wx_tag)

        et_pic_verify = findViewById(R.id.et_pic_verify)
        iv_pic_verify = findViewById(R.id.iv_pic_verify)
        tv_refresh_pic_verify = findViewById(R.id.tv_refresh_pic_verify)
        tv_pic_code_hint = findViewById(R.id.tv_pic_code_hint)
        btn_check = findViewById(R.id.btn_check)

        // Colors the last six characters of the tip string green. For a 20-character tip that
        // covers indices 14 to 19.
        val agreement = ZytRes.getString(R.string.str_user_agreement_tip)
        userAgreement.text=ZytString.Span.create()
                .build(agreement)
                .setForegroundColorSpan(agreement.length - 6,
                        agreement.length, ZytRes.getColor(R.color.colorFontGreen)).get()

        getSmsCode.setOnClickListener(this)
        login.setOnClickListener(this)
        changeLogin.setOnClickListener(this)
        closeLogin.setOnClickListener(this)
        qqLogin.setOnClickListener(this)
        wxLogin.setOnClickListener(this)
        userAgreement.setOnClickListener(this)
        tv_refresh_pic_verify.setOnClickListener(this)
        btn_check.setOnClickListener(this)

        time = ZytTimeCount(60000, 1000, getSmsCode)

        // Shows the "last used" tag next to the previous sign-in method: 2 marks QQ and 3 marks
        // WeChat. Other values leave both tags as the layout sets them. This screen itself only
        // writes 1.
        when (ZytSp.get("login_type", 1)) {
            1 -> {
                tv_last_qq_tag.setVisibility(View.INVISIBLE)
                tv_last_wx_tag.setVisibility(View.INVISIBLE)

            }
            2 -> {
                tv_last_qq_tag.setVisibility(View.VISIBLE)
                tv_last_wx_tag.setVisibility(View.INVISIBLE)
            }
            3 -> {
                tv_last_qq_tag.setVisibility(View.INVISIBLE)
                tv_last_wx_tag.setVisibility(View.VISIBLE)
            }
        }


    }

    override fun loadData() {
        // The captcha is loaded up front because login can't pass loginVerify without its text.
        getPicCode()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to Umeng so that QQ and WeChat authorization started by goAuth can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // The subscription stays live from the first start until the screen is destroyed.
        ZytEvenBus.register(this)
    }

    override fun onDestroy() {
        ZytEvenBus.unregister(this)
        super.onDestroy()
    }
}
