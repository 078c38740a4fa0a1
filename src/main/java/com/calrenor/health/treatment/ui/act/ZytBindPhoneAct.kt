/*
 * Lets a user attach a phone number to the account passed in the launch intent, by SMS code and,
 * when the server asks for it, an account merge. initView reads the user and login type, wires
 * both buttons and builds the resend countdown. The get-code button checks the number and requests
 * an SMS. The confirm button checks the number and the code, then calls bindPhoneNumber. That call
 * either logs the user in directly or, given a merge code, confirms with a pop and calls
 * accountMerge, which runs the same login sequence. mPhoneNum, mVCode, mUser and mLoginType are
 * set before each request and read again in its callbacks.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAccountMergeEntity
import com.calrenor.health.treatment.entity.ZytBindPhoneEntity
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.ui.pop.ZytAffirmPop
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytTimeCount
import com.calrenor.health.treatment.util.trtc.ZytTRTCHelper

class ZytBindPhoneAct : ZytBaseAct() {

    /**
     * Built in initView with a 60000 ms total and 1000 ms tick on the get-code button; started
     * only from mApiSms.success, so the countdown begins once the code is actually sent.
     */
    private lateinit var time: ZytTimeCount

    /**
     * Both are reassigned from the input fields on every click, so requests always use the latest
     * input rather than the values from an earlier attempt.
     */
    private lateinit var mPhoneNum: String
    private lateinit var mVCode: String
    /**
     * Stays 3 unless the intent carries "thirdLoginType"; stored under "login_type" after login
     * and chooses the merge prompt wording.
     */
    private var mLoginType = 3
    /**
     * Assigned in initView only when the extras contain "user_entity".
     */
    private lateinit var mUser: ZytUser

    init {
        setHasPageHelper(false)
        setHasTitlebar(true)
    }

    /**
     * Shared callback for SMS requests: success starts the countdown and toasts, fail toasts the
     * error message, empty and onFinally do nothing.
     */
    private val mApiSms: IZytApiResp<String> = object : IZytApiResp<String> {
        override fun success(data: String) {
            time.start()
            ZytHelper.toastShort("短信验证码发送成功！")
        }

        override fun onFinally() {

        }

        override fun empty(msg: String) {

        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }
    }

    override fun loadData() {

    }

    /**
     * Every path returns false. An empty phone number reveals the inline tip view, while a badly
     * formatted one only shows a toast.
     */
    override fun click(v: View): Boolean {
        when (v.id) {
            R.id.btn_get_code -> {
                val mPhone = findViewById<EditText>(R.id.et_phone)
                mPhoneNum = mPhone.text.toString().trim()
                if (TextUtils.isEmpty(mPhoneNum)) {
                    val tv_input_phone_tips = findViewById<TextView>(R.id.tv_input_phone_tips)
                    tv_input_phone_tips.visibility = View.VISIBLE
                    return false
                }
                if (!ZytHelper.isMobileNO(mPhoneNum)) {
                    ZytHelper.toastShort("请输入正确的手机号码")
                    return false
                }

                // The result arrives in mApiSms, so a failed request leaves the button free to be
                // tapped again.
                ZytApi.getSmsCode(mPhoneNum, "4", mApiSms)
            }
            R.id.btn_confirm -> {
                val mPhone = findViewById<EditText>(R.id.et_phone)
                mPhoneNum = mPhone.text.toString().trim()
                if (TextUtils.isEmpty(mPhoneNum)) {
                    val tv_input_phone_tips = findViewById<TextView>(R.id.tv_input_phone_tips)
                    tv_input_phone_tips.visibility = View.VISIBLE
                    return false
                }
                if (!ZytHelper.isMobileNO(mPhoneNum)) {
                    ZytHelper.toastShort("请输入正确的手机号码")
                    return false
                }
                // The code is only checked for being non-empty; whether it matches is left to the
                // server.
                val et_v_code = findViewById<EditText>(R.id.et_v_code)
                mVCode = et_v_code.text.toString().trim()
                if (TextUtils.isEmpty(mVCode)) {
                    val tv_input_code_tips = findViewById<TextView>(R.id.tv_input_code_tips)
                    tv_input_code_tips.visibility = View.VISIBLE
                    return false
                }
                bindPhoneNumber()
            }
        }
        return false
    }

    override fun initView() {
        // Without "user_entity" in the extras, mUser stays unassigned and mLoginType keeps 3.
        val params = intent.extras
        if (null != params) {
            if (params.containsKey("user_entity")) {
                mUser = params.getSerializable("user_entity") as ZytUser
                mLoginType = params.getInt("thirdLoginType", 3)
            }
        }
        val mBtnGet = findViewById<TextView>(R.id.btn_get_code)
        mBtnGet.setOnClickListener(this)
        val mBtnConfirm = findViewById<TextView>(R.id.btn_confirm)
        mBtnConfirm.setOnClickListener(this)
        // Must exist before any SMS request succeeds, since mApiSms.success calls time.start().
        time = ZytTimeCount(60000, 1000, mBtnGet)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_bind_phone_act)
    }

    override fun setTitlebar() {
        super.setTitlebar()
        getTitlebar().setCenterTitle("绑定手机号")
        getTitlebar().setRightVisibility(View.INVISIBLE)
    }

    private fun bindPhoneNumber() {
        if (null == mUser) {
            ZytHelper.toastShort("用户信息为空")
            return
        }
        // The dialog shown here is dismissed from every callback, and again in onFinally.
        showProgressDialog()
        ZytApi.bindPhoneNumber(
            mUser.userId!!,
            mPhoneNum,
            mVCode,
            object : IZytApiResp<ZytBindPhoneEntity> {
                override fun success(data: ZytBindPhoneEntity) {
                    dismissProgressDialog()
                    val mergeCode = data.mergeCode
                    // An empty merge code means the number was bound to this account, so the local
                    // user gets the new number and is logged in straight away.
                    if (TextUtils.isEmpty(mergeCode)) {
                        mUser.phoneNumber = mPhoneNum
                        ZytUserHelper.login(mUser)
                        ZytEvenBus.post(ZytEven("event_login_in", "refresh_data"))
                        // The id is read back from ZytUserHelper after login instead of from
                        // mUser.
                        ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
                        // Saved after login so the stored type matches the session just created;
                        // the two events bracket it, "refresh_data" before and "platform" after.
                        ZytSp.put("login_type", mLoginType)
                        ZytEvenBus.post(ZytEven("event_login_in", "platform"))
                        finish()
                    } else {
                        // The phone number belongs to another account: ask the user to merge them
                        val pop =
                            ZytAffirmPop(this@ZytBindPhoneAct)
                        // With mLoginType 3 the WeChat-worded prompt is shown, and any other value
                        // gets the QQ-worded one.
                        pop.setTitle(if (mLoginType == 3) "您的微信号与手机号为两个账号，我们将合并为一个账号！" else "您的QQ号与手机号为两个账号，我们将合并为一个账号！")
                        pop.showPopView()
                        pop.setOnPopClickListener(object : ZytAffirmPop.OnPopClickListener {
                            // Cancelling closes the screen without binding or merging.
                            override fun onCancel() {
                                finish()
                            }

                            override fun onClickIndex(index: Int) {
                                pop.dismiss()
                                // The merge code kept from the bind response is passed on to
                                // accountMerge.
                                accountMerge(mergeCode!!)
                            }
                        })
                    }
                }

                override fun onFinally() {
                    dismissProgressDialog()
                }

                override fun empty(msg: String) {
                    dismissProgressDialog()
                    ZytHelper.toastShort(msg)
                }

                override fun fail(t: Throwable) {
                    dismissProgressDialog()
                    ZytHelper.toastShort(t.message.toString())
                }
            })
    }

    /**
     * Called only after the user confirms the pop. It sends the server's merge code with the
     * current user id and phone number.
     */
    fun accountMerge(mergeCode: String) {
        showProgressDialog()
        ZytApi.accountMerge(mUser.userId!!, mPhoneNum, mergeCode, object : IZytApiResp<ZytAccountMergeEntity> {
            override fun success(data: ZytAccountMergeEntity) {
                dismissProgressDialog()
                val userInfo = data.userInfo
                // With a null userInfo only the progress dialog is dismissed, and the screen stays
                // open.
                if (userInfo != null) {
                    mUser.phoneNumber = userInfo.phoneNumber
                    mUser.sex = userInfo.sex
                    mUser.teacherId = userInfo.teacherId
                    mUser.tencentToken = userInfo.tencentToken
                    // The user id is replaced by the merged account's id, so the login and TRTC
                    // login below use the merged identity.
                    mUser.userId = userInfo.userId
                    mUser.userImage = userInfo.userImage
                    mUser.userName = userInfo.userName
                    mUser.address = userInfo.address
                    ZytUserHelper.login(mUser)

                    ZytEvenBus.post(ZytEven("event_login_in", "refresh_data"))
                    ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
                    ZytSp.put("login_type", mLoginType)
                    ZytEvenBus.post(ZytEven("event_login_in", "platform"))
                    finish()
                }
            }

            override fun empty(msg: String) {
                dismissProgressDialog()
                ZytHelper.toastShort(msg)
            }

            override fun fail(t: Throwable) {
                dismissProgressDialog()
                ZytHelper.toastShort(t.message.toString())
            }

            override fun onFinally() {
                dismissProgressDialog()
            }
        })
    }
}
