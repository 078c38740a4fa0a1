/*
 * The second step of a password change. It collects the new password twice, checks it locally,
 * then sends it to the server with the logged-in user's phone number. On the confirm button,
 * onClick runs checkPwd, which fills userPwd before ZytApi.updatePwd reads it. mApiUpdatePwd
 * toasts the server text and closes the popup on success, but leaves it open on failure.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper

class ZytUpdatePwdOldPop(mActivity: Activity) : ZytBasePop(mActivity) {
    private lateinit var updateAffirm: TextView
    private lateinit var edUpdatePwd: EditText
    private lateinit var edAgainUpdate: EditText
    private lateinit var tvUpdateError: TextView
    private lateinit var tvAgainError: TextView
    private lateinit var pwdClose: ImageView
    private lateinit var userPwd: String
    private lateinit var userAgainPwd: String
    override fun getView(infalter: LayoutInflater): View {
        val inflater = infalter.inflate(R.layout.layout_update_old_pwd_pop, null)
        edUpdatePwd = inflater.findViewById(R.id.id_update_pwd)
        edAgainUpdate = inflater.findViewById(R.id.id_again_update)
        tvUpdateError = inflater.findViewById(R.id.id_update_error)
        tvAgainError = inflater.findViewById(R.id.id_again_update_error)
        updateAffirm = inflater.findViewById(R.id.id_submit)
        pwdClose = inflater.findViewById(R.id.id_pwd_close)
        pwdClose.setOnClickListener(this)
        updateAffirm.setOnClickListener(this)
        return inflater
    }

    override fun onClick(v: View?) {
        when (v) {
            updateAffirm -> {
                if (checkPwd()) {
                    // userPwd was assigned by checkPwd just before; getUser()!! throws if no user
                    // is stored.
                    ZytApi.updatePwd(ZytUserHelper.getUser()!!.phoneNumber.toString(), userPwd, mApiUpdatePwd)
                }
            }
            pwdClose -> dismiss()
        }

    }

    /**
     * 检验
     */
    private fun checkPwd(): Boolean {
        // Both error texts are cleared first so a message from an earlier attempt does not linger.
        // The empty check comes before the match check: "" and "" fails as empty, while "abc" and
        // "abd" shows the mismatch text under the second field. No length or strength rule is
        // applied.
        userPwd = edUpdatePwd.text.toString();
        userAgainPwd = edAgainUpdate.text.toString();
        tvUpdateError.text = ""
        tvAgainError.text = ""
        if (userPwd.isEmpty()) {
            tvUpdateError.text = activity.resources.getString(R.string.str_pwd_hint)
            return false;
        }
        if (userPwd != userAgainPwd) {
            tvAgainError.text = activity.resources.getString(R.string.str_pwd_discord)
            return false;
        }
        return true
    }


    private val mApiUpdatePwd = object : IZytApiResp<String> {
        override fun success(data: String) {
            Log.d("test", "$data")
            ZytHelper.toastShort(data)
            this@ZytUpdatePwdOldPop.dismiss()
        }

        // On failure the message is toasted and the popup stays open with the entered passwords,
        // so the user can retry.
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d("test", ""+t.message.toString()+"______")
        }

        override fun empty(msg: String) {
        }

        override fun onFinally() {
        }
    }
}
