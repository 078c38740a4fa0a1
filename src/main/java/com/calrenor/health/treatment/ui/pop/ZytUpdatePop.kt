/*
 * One popup reused for three edits, chosen by updateType: nickname, phone number or password. For
 * a nickname it hands the typed text to the OnPopClickListener. For a phone number it opens
 * ZytUpdatePhonePop with the new number. For a password it checks the typed old password with the
 * server and, on success, opens ZytUpdatePwdOldPop. The setters write to views created in getView,
 * so they need getView to have run; setUpdateType must come before setHintContent for the password
 * input type to take effect.
 */
package com.calrenor.health.treatment.ui.pop

import android.app.Activity
import android.text.InputType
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

class ZytUpdatePop(mActivity: Activity) : ZytBasePop(mActivity) {
    /**
     * Defaults to nickname mode until setUpdateType is called.
     */
    private var updateType = updateName
    private lateinit var titlePop: TextView
    private lateinit var contentEd: EditText
    private lateinit var close: ImageView
    private lateinit var submitTv: TextView
    /**
     * Must be set before submitting in nickname mode, since it is lateinit.
     */
    private lateinit var onPopClickListener: OnPopClickListener
    /**
     * Set only by setContent. Phone mode compares the typed number against it, so setContent must
     * run before submit in that mode.
     */
    private lateinit var phoneNumber: String
    private lateinit var errorHint: TextView

    override fun getView(infalter: LayoutInflater): View {
        val inflater = infalter.inflate(R.layout.layout_update_pop, null)
        contentEd = inflater.findViewById(R.id.id_update_content_pop)
        close = inflater.findViewById(R.id.id_close)
        submitTv = inflater.findViewById(R.id.id_submit)
        titlePop = inflater.findViewById(R.id.id_update_title_pop)
        errorHint = inflater.findViewById(R.id.id_update_error_hint)
        submitTv.setOnClickListener(this)
        close.setOnClickListener(this)
        return inflater
    }

    override fun onClick(v: View?) {
        when (v) {
            close -> dismiss()
            submitTv -> {
                when (updateType) {
                    updateName -> {//修改昵称
                        // The popup is dismissed before the listener receives the text, so the
                        // listener runs after this popup is gone.
                        dismiss()
                        onPopClickListener.onSendContent(contentEd.text.toString())
                    }
                    updatePhone -> {//修改手机号码
                        errorHint.visibility = View.GONE
                        // Exact string comparison: if the original is 13800000000 and the same
                        // value is submitted, the hint shows and the popup stays open.
                        if (phoneNumber == contentEd.text.toString()) {//如果输入的手机号码和原手机号码相同提示错误
                            errorHint.visibility = View.VISIBLE
                        } else {
                            // The next popup is built on the same activity and shown before this
                            // one is dismissed.
                            val update = ZytUpdatePhonePop(activity)
                            update.setPhone(contentEd.text.toString())
                            update.showPopView()
                            dismiss()
                        }
                    }
                    updatePwd -> {//修改密碼
                        // Sends the logged-in user's phone number with the typed text as the old
                        // password; getUser()!! throws if no user is stored.
                        ZytApi.updateCheckOldPwd(ZytUserHelper.getUser()!!.phoneNumber.toString(), contentEd.text.toString(), mApiResp)
                    }
                }

            }
        }
    }

    private val mApiResp = object : IZytApiResp<String> {
        // An empty reply toasts the message and leaves this popup open.
        override fun empty(msg: String) {
            ZytHelper.toastShort(msg);
        }

        // Only a successful old-password check closes this popup and moves on to the new-password
        // step.
        override fun success(data: String) {
            dismiss()
            val pop = ZytUpdatePwdOldPop(activity)
            pop.showPopView()

        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun onFinally() {
        }
    }

    fun setOnPopClickListener(onPopClickListener: OnPopClickListener) {
        this.onPopClickListener = onPopClickListener
    }

    fun setContent(content: String) {
        this.phoneNumber = content
        contentEd.setText(content);
    }

    fun setHintContent(content: String) {
        // The password input type is applied only if updateType is already updatePwd; the two
        // flags are combined with or.
        if (updateType == updatePwd) {
            contentEd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT;
        }
        contentEd.hint = content;
    }

    fun setTitle(title: String) {
        titlePop.text = title;
    }

    fun setSubmitText(text: String) {
        submitTv.text = text
    }

    interface OnPopClickListener {
        fun onSendContent(content: String)
    }

    fun setUpdateType(type: Int) {
        this.updateType = type
    }

    /**
     * Integer codes compared against updateType in onClick and setHintContent.
     */
    companion object {
        //更改手机号码
        var updatePhone = 1
        //更改昵称
        var updateName = 2
        //更改密码
        var updatePwd = 3
    }
}
