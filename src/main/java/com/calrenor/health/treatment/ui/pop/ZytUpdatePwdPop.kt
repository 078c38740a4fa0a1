/*
 * Shows a popup with two password fields and sends a password change for a phone number supplied
 * beforehand. getView binds the views and routes both buttons to onClick. The close button only
 * dismisses. The confirm button runs checkPwd and, if it passes, calls ZytApi.updatePwd with
 * mApiUpdatePwd as the callback. setPhone must be called before confirm is tapped, since
 * userNumber is lateinit.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper

class ZytUpdatePwdPop(mActivity: Activity) : ZytBasePop(mActivity) {

    /**
     * Set only through setPhone; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userNumber: String
    //密码
    private lateinit var userPwd: String
    private lateinit var userAgainPwd: String
    private lateinit var edUpdatePwd: EditText
    private lateinit var edAgainUpdate: EditText
    private lateinit var tvUpdateError: TextView
    private lateinit var tvAgainError: TextView
    private lateinit var updateAffirm: TextView
    private lateinit var pwdClose: TextView

    /**
     * Both error labels are cleared first, so a message from an earlier attempt does not stay
     * beside a corrected field. Only two cases fail: an empty first field, or a mismatch (for
     * example "abc" against "abd" shows the error under the second field). The fields are stored
     * so onClick can send userPwd.
     */
    private fun checkPwd(): Boolean {
        userPwd = edUpdatePwd.text.toString()
        userAgainPwd = edAgainUpdate.text.toString()
        tvUpdateError.text = ""
        tvAgainError.text = ""
        if (userPwd.isEmpty()) {
            tvUpdateError.text = activity.resources.getString(R.string.str_pwd_hint)
            return false
        }
        if (userPwd != userAgainPwd) {
            tvAgainError.text = activity.resources.getString(R.string.str_pwd_discord)
            return false
        }
        return true
    }

    /**
     * Inflates with no parent and keeps references to every view, because checkPwd and onClick
     * read them later.
     */
    override fun getView(infalter: LayoutInflater): View {
        val view: View = infalter.inflate(R.layout.layout_update_pwd_pop, null)
        edUpdatePwd = view.findViewById(R.id.id_update_pwd)
        edAgainUpdate = view.findViewById(R.id.id_again_update)
        tvUpdateError = view.findViewById(R.id.id_update_error)
        tvAgainError = view.findViewById(R.id.id_again_update_error)
        updateAffirm = view.findViewById(R.id.id_update_affirm)
        pwdClose = view.findViewById(R.id.id_update_pwd_close)
        pwdClose.setOnClickListener(this)
        updateAffirm.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.id_update_pwd_close) {
            dismiss()
            return
        }
        // Because of short-circuit evaluation, checkPwd runs, and updates the error labels, only
        // for the confirm button.
        if (v?.id == R.id.id_update_affirm && checkPwd()) {
            ZytApi.updatePwd(
                    userNumber, userPwd,
                    mApiUpdatePwd
            )
        }
    }

    fun setPhone(userNumber: String) {
        this.userNumber = userNumber
    }

    /**
     * On success the server text is toasted and the popup closes. On failure the message is
     * toasted and the popup stays open for another try. A null message becomes the text "null"
     * through string concatenation. empty and onFinally do nothing.
     */
    private val mApiUpdatePwd = object : IZytApiResp<String> {
        override fun empty(msg: String) {}
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message + "")
            Log.d("test", t.message + "______")
        }

        override fun success(data: String) {
            Log.d("test", data + "")
            ZytHelper.toastShort(data)
            dismiss()
        }

        override fun onFinally() {}
    }
}
