/*
 * Runs a registration popup that collects a phone number, an image captcha answer, an SMS code and
 * a password. getView inflates the layout, binds the inputs, error labels and four click targets,
 * creates a 60-second countdown on the SMS button and draws the first captcha. Its text goes into
 * mVerifyCode. Tapping the SMS button validates the phone and captcha, then requests a code, and
 * the countdown starts only when that request succeeds. Tapping register runs the full validation,
 * then calls ZytApi.userRegister, and the popup closes on success. API failures are shown as a
 * toast.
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
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytTimeCount
import com.calrenor.health.treatment.util.ZytVerifyUtil

class ZytRegisterPop(mActivity: Activity): ZytBasePop(mActivity) {


    /**
     * Counts down 60000 ms in 1000 ms steps on the smsCode view. It is started only from
     * mApiSms.success.
     */
    private lateinit var time: ZytTimeCount
    /**
     * The user* strings are filled from the inputs by codeVerify and registerVerify, and onClick
     * then reads them for API calls. Validation must therefore run before each request.
     */
    private lateinit var userSms: String
    /**
     * Holds the text of the captcha image currently shown and is replaced whenever a new bitmap is
     * drawn.
     */
    private lateinit var mVerifyCode: String
    private lateinit var userVerifyCode: String
    private lateinit var tvPwdError: TextView
    private lateinit var tvSmsHint: TextView
    private lateinit var tvVerifyHint: TextView
    private lateinit var tvPhoneError: TextView
    private lateinit var tvRegister: TextView
    private lateinit var smsCode: TextView
    private lateinit var verifyCode: ImageView
    private lateinit var codeLoginLayout: View
    private lateinit var loginClose: TextView
    private lateinit var registerPwd: EditText
    private lateinit var edSmsCode: EditText
    private lateinit var verifyImgCode: EditText
    private lateinit var userPwd: String
    private lateinit var phoneNumber: EditText
    private lateinit var userPhone: String

    /**
     * For the SMS request, success starts the countdown and toasts the returned string. Empty and
     * onFinally do nothing. Fail toasts the throwable's message, or its toString when the message
     * is null.
     */
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            Log.d("test", data)
            time.start()
            ZytHelper.toastShort(data)
        }

        override fun empty(msg: String) {

        }

        override fun onFinally() {
        }


        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message ?: t.toString())
        }
    }
    /**
     * For registration, success logs the user name and closes the popup. Empty and onFinally do
     * nothing, and fail toasts the error as in mApiSms.
     */
    private val mApiRegister = object : IZytApiResp<ZytUser> {
        override fun success(data: ZytUser) {
            Log.d("test", data.userName + "___")
            dismiss()
        }

        override fun empty(msg: String) {

        }

        override fun onFinally() {
        }


        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message ?: t.toString())
        }
    }

    /**
     * Clears the phone and captcha hints, then checks in order that the phone is non-empty, the
     * captcha is non-empty and the captcha equals mVerifyCode. The first check that fails writes
     * its hint and returns false. The comparison is exact, so input "ab12" against stored "AB12"
     * fails.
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
        if (userVerifyCode.isEmpty()) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_img_hint)
            return false
        }
        if (userVerifyCode != mVerifyCode) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_error)
            return false
        }
        return true
    }


    /**
     * Reads all four inputs and clears all four error labels, then checks the phone, the captcha
     * (through codeVerify), the SMS code and the password in that order. It stops at the first
     * failure, so only one error is shown at a time.
     */
    private fun registerVerify(): Boolean {
        userPhone = phoneNumber.text.toString()
        userPwd = registerPwd.text.toString()
        userSms = edSmsCode.text.toString()
        userVerifyCode = verifyImgCode.text.toString()
        tvPhoneError.text = ""
        tvVerifyHint.text = ""
        tvSmsHint.text = ""
        tvPwdError.text = ""
        if (userPhone.isEmpty()) {
            tvPhoneError.text = activity.resources.getString(R.string.str_phone_hint)
            return false
        }
        if (!codeVerify()){
            return false
        }
        if (userSms.isEmpty()) {
            tvSmsHint.text = activity.resources.getString(R.string.str_pwd_text_hint)
            return false
        }
        if (userPwd.isEmpty()) {
            tvPwdError.text = activity.resources.getString(R.string.str_pwd_hint)
            return false
        }
        return true
    }

    override fun getView(infalter: LayoutInflater): View {
        val convertView = infalter.inflate(R.layout.layout_register_pop, null)
        phoneNumber = convertView.findViewById(R.id.id_ed_phone_number)
        verifyImgCode = convertView.findViewById(R.id.id_verify_img_code)
        edSmsCode = convertView.findViewById(R.id.id_sms_code_input)
        registerPwd = convertView.findViewById(R.id.id_register_pwd)
        loginClose = convertView.findViewById(R.id.id_login_close)
        codeLoginLayout = convertView.findViewById(R.id.id_layout_code_login)
        verifyCode = convertView.findViewById(R.id.id_verify_code)
        smsCode = convertView.findViewById(R.id.id_sms_code)
        tvRegister = convertView.findViewById(R.id.id_register)
        tvPhoneError = convertView.findViewById(R.id.id_phone_error)
        tvVerifyHint = convertView.findViewById(R.id.id_verify_hint)
        tvSmsHint = convertView.findViewById(R.id.id_sms_hint)
        tvPwdError = convertView.findViewById(R.id.id_pwd_error)
        smsCode.setOnClickListener(this)
        verifyCode.setOnClickListener(this)
        loginClose.setOnClickListener(this)
        tvRegister.setOnClickListener(this)

        // Ties the countdown to the SMS button so it can display the remaining time.
        time = ZytTimeCount(60000, 1000, smsCode)
        var type = ZytVerifyUtil.TYPE.CHARS
        // The code is read from the same instance right after createBitmap, so it matches the
        // image just drawn. When the bitmap is null, the image and mVerifyCode are left unchanged.
        var bitmap: Bitmap? = ZytVerifyUtil.getInstance(type).createBitmap()
        if (bitmap != null ){
            verifyCode.setImageBitmap(bitmap)
            mVerifyCode = ZytVerifyUtil.getInstance(type).code
        }
        return convertView
    }

    override fun onClick(v: View?) {

        // Dispatches by view id to the four targets registered in getView.
        when (v!!.id) {
            R.id.id_login_close -> {
                dismiss()
            }
            // Tapping the captcha image draws a fresh one and replaces the expected code.
            R.id.id_verify_code -> {
                var type = ZytVerifyUtil.TYPE.CHARS
                var bitmap: Bitmap? = ZytVerifyUtil.getInstance(type).createBitmap()
                if (bitmap != null ){
                    verifyCode.setImageBitmap(bitmap)
                    mVerifyCode = ZytVerifyUtil.getInstance(type).code
                }
            }
            R.id.id_sms_code -> {
                // codeVerify also fills userPhone, which the SMS request then sends.
                if (!codeVerify())
                    return
                ZytApi.getSmsCode(userPhone, "0", mApiSms)
            }
            R.id.id_register -> {
                // registerVerify fills userPhone, userPwd and userSms, which the registration call
                // sends.
                if (!registerVerify())
                    return
                ZytApi.userRegister(userPhone, userPwd, userSms, mApiRegister)
            }
        }
    }

}
