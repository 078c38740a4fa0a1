/*
 * Runs a password-recovery popup that takes a phone number, an answer to a picture code and an SMS
 * code. getView binds the views, draws the first picture code into verifyCode, keeps its text in
 * mVerifyCode and sends clicks to onClick. Tapping the SMS view runs codeVerify and, if it passes,
 * calls ZytApi.getSmsCode with mApiSms, whose success starts the timer. mApiCheck's success opens
 * ZytUpdatePwdPop with the phone number and closes this popup. userPhone and the other text fields
 * are lateinit and get their values only inside the check methods, so those must run before
 * anything reads them.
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
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytTimeCount
import com.calrenor.health.treatment.util.ZytVerifyUtil

class ZytForgetPwdPop(mActivity: Activity) : ZytBasePop(mActivity) {

    private lateinit var userPhone: String
    private lateinit var userVerifyCode: String
    private lateinit var mVerifyCode: String
    private lateinit var userSms: String
    private lateinit var phoneNumber: EditText
    private lateinit var verifyImgCode: EditText
    private lateinit var edSmsCode: EditText
    private lateinit var smsCode: TextView
    private lateinit var tvPhoneError: TextView
    private lateinit var tvVerifyHint: TextView
    private lateinit var tvSmsHint: TextView
    private lateinit var verifyCode: ImageView
    private lateinit var forgetClose: TextView
    private lateinit var forgetNex: TextView
    private lateinit var time: ZytTimeCount

    /**
     * SMS request callback: success shows the server text as a toast and starts the timer; failure
     * shows the error message; empty and onFinally do nothing.
     */
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            Log.d("test", data)
            ZytHelper.toastShort(data)
            time.start()
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d("test", "${t.message}______")
        }

        override fun empty(msg: String) {

        }

        override fun onFinally() {

        }
    }

    /**
     * On success, passes the phone number kept by the last check to a new ZytUpdatePwdPop, shows
     * it, then dismisses this popup; failure only shows a toast.
     */
    private val mApiCheck = object : IZytApiResp<String> {
        override fun success(data: String) {
            val pop = ZytUpdatePwdPop(activity)
            // userPhone is assigned only in codeVerify or inputVerify; reading it before either
            // has run throws UninitializedPropertyAccessException.
            pop.setPhone(userPhone)
            pop.showPopView()
            this@ZytForgetPwdPop.dismiss()
            Log.d("test", data)
        }

        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d("test", "${t.message}______")
        }

        override fun empty(msg: String) {

        }

        override fun onFinally() {

        }
    }


    /**
     * Clears both hints first so old errors don't linger, then stops at the first failing check in
     * this order: empty phone, empty picture code, mismatch. Each failure shows its own hint and
     * returns false.
     */
    private fun codeVerify(): Boolean {
        userVerifyCode = verifyImgCode.text.toString()
        tvVerifyHint.text = ""
        userPhone = phoneNumber.text.toString()
        tvPhoneError.text = ""
        if (userPhone.isEmpty()) {
            tvPhoneError.text = activity.resources.getString(R.string.str_phone_hint)
            return false
        }
        when {
            userVerifyCode.isEmpty() -> {
                tvVerifyHint.text = activity.resources.getString(R.string.str_code_img_hint)

                return false
            }
            // Exact, case-sensitive match, so "aB3" typed against "ab3" fails. mVerifyCode is set
            // only when createBitmap returned non-null; until then this read throws.
            userVerifyCode != mVerifyCode -> {
                tvVerifyHint.text = activity.resources.getString(R.string.str_code_error)
                return false
            }
            else -> {
                return true
            }
        }

    }

    /**
     * Checks the phone itself, then calls codeVerify, which reads the phone again and checks the
     * picture code, then requires a non-empty SMS code. Returns true only if all three pass.
     */
    private fun inputVerify(): Boolean {
        userPhone = phoneNumber.text.toString()
        userSms = edSmsCode.text.toString()
        tvSmsHint.text = ""
        tvPhoneError.text = ""
        if (userPhone.isEmpty()) {
            tvPhoneError.text = activity.resources.getString(R.string.str_phone_hint)
            return false
        }
        if (codeVerify()) {
            if (userSms.isEmpty()) {
                tvSmsHint.text = activity.resources.getString(R.string.str_pwd_text_hint)
                return false
            }
            return true
        }
        return false
    }

    override fun getView(infalter: LayoutInflater): View {

        val view = infalter.inflate(R.layout.layout_forget_pwd_pop, null)

        phoneNumber = view.findViewById(R.id.id_ed_phone_number)
        verifyImgCode = view.findViewById(R.id.id_verify_img_code)
        edSmsCode = view.findViewById(R.id.id_sms_code_input)
        smsCode = view.findViewById(R.id.id_sms_code)
        tvPhoneError = view.findViewById(R.id.id_phone_error)
        tvVerifyHint = view.findViewById(R.id.id_verify_hint)
        tvSmsHint = view.findViewById(R.id.id_sms_hint)
        verifyCode = view.findViewById(R.id.id_verify_code)
        forgetClose = view.findViewById(R.id.id_forget_close)
        forgetNex = view.findViewById(R.id.id_forget_nex)
        // The timer gets 60000, 1000 and the SMS-code view; it is started only from
        // mApiSms.success.
        time = ZytTimeCount(60000, 1000, smsCode)
        // A null bitmap leaves the image and mVerifyCode unchanged, so the old answer still
        // applies.
        val mVerifyUtil = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS)
        val bitmap = mVerifyUtil.createBitmap()
        if (bitmap != null) {
            verifyCode.setImageBitmap(bitmap)
            mVerifyCode = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).code
        }
        verifyCode.setOnClickListener(this)
        smsCode.setOnClickListener(this)

        forgetClose.setOnClickListener(this)
        forgetNex.setOnClickListener(this)

        return view
    }

    override fun onClick(v: View?) {

        // v!! throws if the click arrives with a null view.
        when (v!!.id) {
            // Tapping the picture draws a new code the same way as getView, and mVerifyCode is
            // replaced with the new code.
            R.id.id_verify_code -> {
                val mVerifyUtil = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS)
                val bitmap = mVerifyUtil.createBitmap()
                if (bitmap != null) {
                    verifyCode.setImageBitmap(bitmap)
                    mVerifyCode = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).code
                }
            }

            R.id.id_sms_code -> {
                if (codeVerify()) {
                    // userPhone here is the value codeVerify just read from the field.
                    ZytApi.getSmsCode(userPhone, "2", mApiSms)
                }

            }

            R.id.id_forget_close -> this@ZytForgetPwdPop.dismiss()

            R.id.id_forget_nex -> {
                // Runs the field checks, which show hints for any empty or wrong input.
                inputVerify()
            }
        }
    }

}
