/*
 * Runs a password login screen where the user enters a phone number, password and graphic captcha,
 * and must tick the agreement box before ZytApi.userPassWordLogin is called. A captcha is fetched
 * in onResume and again after every failed login. Its id is kept in mCaptchaId so the request
 * pairs the typed code with the image the server issued. On success a user alias is set through
 * ZytCommonReq, login_type 1 is stored and the screen closes. QQ and WeChat buttons start
 * third-party auth instead; the results come back through onActivityResult, and a bus event can
 * also close the screen.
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
import com.calrenor.health.treatment.util.ZytUMUtil
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.Subscribe

/**
 * Views are lateinit and only assigned in initView, so touching any of them earlier throws
 * UninitializedPropertyAccessException.
 */
class ZytLoginPwdAct : ZytBaseAct() {

    private lateinit var phoneHint: TextView
    private lateinit var pwdHint: TextView
    private lateinit var pwdLogin: TextView
    private lateinit var loginPwdEdit: EditText
    private lateinit var loginPhone: EditText
    private lateinit var closeLogin: ImageView
    private lateinit var forgePwd: TextView
    private lateinit var qqLogin: LinearLayout
    private lateinit var wxLogin: LinearLayout
    private lateinit var mBtnChangeLogin: TextView

    private lateinit var tv_last_qq_tag: TextView
    private lateinit var tv_last_wx_tag: TextView

    /**
     * Holds the id from the last successful getPicCode; until one succeeds, login is sent with an
     * empty id.
     */
    private var mCaptchaId: String = ""
    private var mCaptcha: String = ""
    /**
     * Filled by loginVerify from the input fields so that click can pass them to the login call.
     */
    private var userPhone: String = ""
    private var userPwd: String = ""

    private lateinit var et_pic_verify: EditText
    private lateinit var iv_pic_verify: ZytRoundImage
    private lateinit var tv_refresh_pic_verify: TextView
    private lateinit var tv_pic_code_hint: TextView

    private lateinit var userAgreement: TextView
    /**
     * The agreement checkbox, whose checked state is the View selected flag that click toggles.
     */
    private lateinit var btn_check: LinearLayout

    init {
        setHasTitlebar(false)
    }

    /**
     * Checks phone, captcha, password and agreement in that order, writes the hint for the first
     * failure and returns false there. All three hints are cleared first so an old message doesn't
     * stay on screen. For example, with both phone and captcha empty only the phone hint appears.
     */
    private fun loginVerify(): Boolean {
        userPhone = loginPhone.text.toString()
        userPwd = loginPwdEdit.text.toString()
        phoneHint.text = ""
        pwdHint.text = ""
        tv_pic_code_hint.text = ""

        if (userPhone.isEmpty()) {
            phoneHint.text = resources.getString(R.string.str_phone_hint)
            return false
        }

        // Only the captcha is trimmed; phone and password are checked and sent exactly as typed.
        mCaptcha = et_pic_verify.text.toString().trim()

        if (TextUtils.isEmpty(mCaptcha)) {
            tv_pic_code_hint.text = "请输入图形验证码"
            return false
        }

        if (userPwd.isEmpty()) {
            pwdHint.text = resources.getString(R.string.str_pwd_hint)
            return false
        }
        if (!btn_check.isSelected) {
            ZytHelper.toastLong("请勾选并阅读《用户协议》")
            return false
        }
        return true
    }

    /**
     * Matches the tapped view by reference identity against each bound view, and returns false in
     * every branch.
     */
    override fun click(v: View): Boolean {
        if (v === pwdLogin) {
            if (loginVerify()) {
                // The response goes to mApiResp, whose fail branch reloads the captcha so the next
                // attempt has a fresh image and id.
                ZytApi.userPassWordLogin(userPhone, userPwd, mCaptchaId, mCaptcha, mApiResp)
            }
        } else if (v === closeLogin) {
            finish()
        } else if (v === forgePwd) {
            val bundle = Bundle()
            // act_tag 1 is handed to the password-recovery screen in the bundle.
            bundle.putInt("act_tag", 1)
            ZytUIHelper.start(this, ZytGetBackPwdAct::class.java, bundle)
        } else if (v === qqLogin) {
            // Third-party login is gated on the agreement checkbox just like password login.
            if (btn_check.isSelected) {
                ZytUMUtil.goAuth(this, SHARE_MEDIA.QQ)
            } else {
                ZytHelper.toastLong("请求勾选并阅读《用户协议》")
            }
        } else if (v === wxLogin) {
            if (btn_check.isSelected) {
                ZytUMUtil.goAuth(this, SHARE_MEDIA.WEIXIN)
            } else {
                ZytHelper.toastLong("请勾选并阅读《用户协议》")
            }
        } else if (v === mBtnChangeLogin) {
            // Opens the code-login screen and finishes this one so the two don't stack.
            ZytUIHelper.start(mContext!!, ZytLoginCodeAct::class.java)
            finish()
        } else if (v === tv_refresh_pic_verify) {
            getPicCode()
        } else if (v === userAgreement) {
            val bundle = Bundle()
                bundle.putInt("act_tag",0)
            ZytUIHelper.start(this, ZytUserAgreementAct::class.java)
        } else if (v === btn_check) {
            btn_check.setSelected(!btn_check.isSelected)
        }

        return false
    }

    /**
     * Receives bus events only while registered, from onStart until onDestroy. An event_login_in
     * whose content is "platform" closes this screen, while other contents and event types are
     * ignored. The cast throws if content isn't a String.
     */
    @Subscribe
    fun dealEvent(even: ZytEven) {
        when (even.evenType) {
            "event_login_in" -> {
                val content = even.content as String
                if (content == "platform") {
                    finish()
                }
            }
        }
    }

    /**
     * Handles the password-login result; empty and onFinally do nothing, so an empty response
     * leaves the screen unchanged.
     */
    private val mApiResp = object : IZytApiResp<ZytUser> {
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            getPicCode()
        }

        override fun empty(msg: String) {}

        override fun success(data: ZytUser) {
            // finish waits for the alias callback, so the screen stays open until onSetComplete
            // fires.
            ZytCommonReq.setUserAlias(mContext, data, object : ZytCommonReq.IZytSetUserAliasListener {
                override fun onSetComplete() {
                    // Storing 1 makes initView hide both last-used tags the next time this screen
                    // is built.
                    ZytSp.put("login_type", 1)
                    finish()
                }
            })
        }

        override fun onFinally() {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI so the QQ or WeChat authorization started by
        // goAuth can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_pwd_login_act)
    }

    override fun loadData() {
    }

    override fun onDestroy() {
        // Pairs with the register in onStart so this object stops receiving events once destroyed.
        ZytEvenBus.unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Fetches a new captcha every time the screen returns to the foreground, replacing
        // mCaptchaId and the image.
        getPicCode()
    }

    override fun onStart() {
        super.onStart()
        ZytEvenBus.register(this)
    }

    fun getPicCode() {
        // Disables refresh while a request is in flight so taps can't start overlapping fetches;
        // every callback re-enables it.
        tv_refresh_pic_verify.isClickable = false
        ZytApi.getPicCode(object : IZytApiResp<ZytPicCode> {
            override fun success(data: ZytPicCode) {
                tv_refresh_pic_verify.isClickable = true
                // The !! throws if the response lacks captchaId or captchaUrl.
                mCaptchaId = data.captchaId!!
                ZytImage.loadImage(mContext, data.captchaUrl!!, iv_pic_verify, R.drawable.load_fail)
            }
            override fun empty(msg: String) {tv_refresh_pic_verify.isClickable = true}
            override fun fail(t: Throwable) {tv_refresh_pic_verify.isClickable = true;ZytHelper.toastShort(t.message.toString()) }
            override fun onFinally() {tv_refresh_pic_verify.isClickable = true}
        });}

    override fun initView() {
        pwdLogin = findViewById(R.id.id_login_pwd)
        loginPwdEdit = findViewById(R.id.id_pwd_login_edit)
        loginPhone = findViewById(R.id.id_pwd_login_phone)
        phoneHint = findViewById(R.id.id_login_pwd_phone_hint)
        pwdHint = findViewById(R.id.id_login_pwd_edit_hint)
        closeLogin = findViewById(R.id.id_close_login_pwd_act)
        forgePwd = findViewById(R.id.id_login_forget_pwd)
        qqLogin = findViewById(R.id.id_qq_login)
        wxLogin = findViewById(R.id.id_weixin_login)
        tv_last_qq_tag = findViewById(R.id.tv_last_qq_tag)
        tv_last_wx_tag = findViewById(R.id.tv_last_wx_tag)
        mBtnChangeLogin = findViewById(R.id.id_change_login)
        et_pic_verify = findViewById(R.id.et_pic_verify)
        iv_pic_verify = findViewById(R.id.iv_pic_verify)
        tv_refresh_pic_verify = findViewById(R.id.tv_refresh_pic_verify)
        tv_pic_code_hint = findViewById(R.id.tv_pic_code_hint)
        userAgreement = findViewById(R.id.id_user_agreement)
        btn_check = findViewById(R.id.btn_check)
        val substring: String = ZytRes.getString(R.string.str_user_agreement_tip)
        // Colors the last six characters of the tip; for a 20-character tip the span runs from
        // index 14 to 20.
        val stringSpanBuilder = ZytString.Span.create().build(substring)
            .setForegroundColorSpan(substring.length - 6, substring.length, ZytRes.getColor(R.color.colorFontGreen))
        userAgreement.text = stringSpanBuilder.get()

        qqLogin.setOnClickListener(this)
        wxLogin.setOnClickListener(this)
        closeLogin.setOnClickListener(this)
        pwdLogin.setOnClickListener(this)
        forgePwd.setOnClickListener(this)
        mBtnChangeLogin.setOnClickListener(this)
        tv_refresh_pic_verify.setOnClickListener(this)
        userAgreement.setOnClickListener(this)
        btn_check.setOnClickListener(this)
        // Marks the previously used login method, defaulting to 1 when nothing is stored: 2 shows
        // the QQ tag, 3 the WeChat tag, and 1 hides both. Any other value leaves the layout's own
        // visibility.
        when (ZytSp.get("login_type", 1)) {
            //手机号
            1 -> {
                tv_last_qq_tag.visibility = View.INVISIBLE
                tv_last_wx_tag.visibility = View.INVISIBLE
            }
            //qq登录
            2 -> {
                tv_last_qq_tag.visibility = View.VISIBLE
                tv_last_wx_tag.visibility = View.INVISIBLE
            }
            //微信登录
            3 -> {
                tv_last_qq_tag.visibility = View.INVISIBLE
                tv_last_wx_tag.visibility = View.VISIBLE
            }
        }
    }
}
