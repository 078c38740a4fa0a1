/*
 * Lets the user enter and confirm a new password, checks it locally, then sends it with the phone
 * number to ZytApi.updatePwd. The "act_tag" extra picks the flow: with 2, success also posts an
 * event to close the user-info screen, logs out and opens password login. Any other value only
 * shows a confirmation. Either way the screen finishes after a successful update.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytVerifyUtil

/**
 * 重置密码
 */
class ZytResetPwdAct : ZytBaseAct() {
    private lateinit var resetPwd: EditText
    private lateinit var resetPwdAgain: EditText
    private lateinit var pwdHint: TextView
    private lateinit var pwdHintAgain: TextView
    private lateinit var resetPwdNext: TextView
    private lateinit var resetPwdClose: ImageView
    private lateinit var tv_title: TextView
    private var pwd = ""
    private var pwdAgain = ""
    private var userPhone = ""
    /**
     * Defaults to 1 when the extra is absent; only 2 selects the change-password flow.
     */
    private var mActTag = 1

    init {
        // Runs at construction, so the setting is in place before onCreate is called.
        setHasTitlebar(false)
    }

    /**
     * Hints are cleared first so an old message never stays beside a field that is now valid. The
     * checks stop at the first failure, so the mismatch hint appears only once the first password
     * is valid. For example, "abc" fails the length check and the confirmation is never compared.
     */
    private fun checkPwd(): Boolean {
        pwd = resetPwd.text.toString()
        pwdAgain = resetPwdAgain.text.toString()

        pwdHint.text = ""
        pwdHintAgain.text = ""
        if (pwd.isEmpty()) {
            pwdHint.text = resources.getString(R.string.str_pwd_hint)
            return false
        }
        // Both bounds are inclusive: 8 or 20 characters pass, while 7 or 21 show the range hint.
        if (pwd.length < 8 || pwd.length > 20) {
            pwdHint.text = "请输入8-20位大、小写字母数字或特殊字符组合密码"
            return false
        }
        if (!ZytVerifyUtil.isRightPwd(pwd)) {
            pwdHint.text = "请输入8-20位大、小写字母数字或特殊字符组合密码"
            return false
        }
        if (pwd != pwdAgain) {
            pwdHintAgain.text = resources.getString(R.string.str_pwd_discord)
            return false
        }
        return true
    }

    /**
     * Returns false in every case, whether or not one of the two views was clicked.
     */
    override fun click(v: View): Boolean {
        if (v == resetPwdNext) {
            if (checkPwd()) {
                // userPhone comes from the "phone_number" extra and stays empty when that extra
                // was not passed.
                ZytApi.updatePwd(
                    userPhone,
                    pwd,
                    mApiUpdatePwd
                )
            }
        } else if (v == resetPwdClose) {
            finish()
        }
        return false
    }

    override fun initView() {
        tv_title = findViewById(R.id.id_login_title_act)
        val bundle = intent.extras
        bundle?.let {
            mActTag = it.getInt("act_tag", 1)
            userPhone = it.getString("phone_number", "")
        }
        if (mActTag == 2) {
            tv_title.text = "修改密码"
        } else {
            tv_title.text = "重新输入密码"
        }
        resetPwd = findViewById(R.id.id_reset_pwd)
        resetPwdAgain = findViewById(R.id.id_reset_pwd_again)
        pwdHint = findViewById(R.id.id_reset_pwd_hint)
        pwdHintAgain = findViewById(R.id.id_reset_again_pwd_hint)
        resetPwdNext = findViewById(R.id.id_reset_pwd_next)
        resetPwdClose = findViewById(R.id.id_reset_pwd_close)
        resetPwdNext.setOnClickListener(this)
        resetPwdClose.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setView(R.layout.layout_update_pwd_act)
    }

    override fun loadData() {
    }

    private val mApiUpdatePwd: IZytApiResp<String> =
        object : IZytApiResp<String> {
            override fun fail(t: Throwable) {
                ZytHelper.toastShort(t.message.toString())
                Log.d("test", t.message + "______")
            }

            override fun success(data: String) {
                Log.d("test", data)
                // In the change-password flow the user is logged out and the login screen is
                // started before this activity finishes.
                if (mActTag == 2) {
                    ZytHelper.toastShort("密码修改成功，请重新登录")
                    ZytEvenBus.post(ZytEven("event_close_user_info", ""))
                    ZytUserHelper.logout()
                    ZytUIHelper.start(mContext!!, ZytLoginPwdAct::class.java)
                } else {
                    ZytHelper.toastShort("密码设置成功")
                }
                finish()
            }

            // Empty responses and completion are ignored, so no message appears for them.
            override fun empty(msg: String) {}
            override fun onFinally() {}
        }
}
