/*
 * A popup that changes the user's phone number in two steps. First the typed image captcha must
 * match before an SMS code is requested for the number set by setPhone; then the typed SMS code is
 * submitted together with that number. getView builds the views and a 60-second countdown, and
 * onClick routes each button. One response handler, mApiSms, serves both requests and uses
 * booleanUpdate to tell them apart. setPhone must be called before either request because
 * userPhone is lateinit.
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

class ZytUpdatePhonePop(mActivity: Activity) : ZytBasePop(mActivity) {
    private val TAG = "ZytUpdatePhonePop"
    private lateinit var close: ImageView
    private lateinit var verifyCode: ImageView
    private lateinit var smsCode: TextView
    /**
     * Holds the text drawn on the captcha image last shown. It is assigned only when createBitmap
     * returns a bitmap, so loginCodeVerify always compares against the code of the current image.
     */
    private lateinit var mVerifyCode:String
    private lateinit var edImgCode: EditText
    private lateinit var tvVerifyHint: TextView
    private lateinit var codeInput: EditText
    private lateinit var submit: TextView
    private lateinit var time: ZytTimeCount
    private lateinit var userPhone: String
    private lateinit var imgCode: String
    /**
     * False while the latest call is an SMS-code request and true after submit; mApiSms reads it
     * to choose between starting the countdown and dismissing.
     */
    private var booleanUpdate:Boolean =false
    override fun getView(infalter: LayoutInflater): View {
        val inflater = infalter.inflate(R.layout.layout_update_phone_pop, null)
        close = inflater.findViewById(R.id.id_close)
        verifyCode = inflater.findViewById(R.id.id_verify_code)
        smsCode = inflater.findViewById(R.id.id_sms_code)
        edImgCode = inflater.findViewById(R.id.id_verify_img_code)
        tvVerifyHint = inflater.findViewById(R.id.id_verify_hint)
        codeInput = inflater.findViewById(R.id.id_sms_code_input)
        submit = inflater.findViewById(R.id.id_submit)
        // The code is read from the same CHARS instance right after createBitmap, so the text
        // stays paired with the image just drawn.
        val bitmap = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).createBitmap()
        if (bitmap != null) {
            verifyCode.setImageBitmap(bitmap)
            mVerifyCode = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).getCode()
        }
        close.setOnClickListener(this)
        verifyCode.setOnClickListener(this)
        smsCode.setOnClickListener(this)
        submit.setOnClickListener(this)
        // 60 * 1000 ms in total with 1000 ms ticks, which is 60 one-second steps; the smsCode view
        // is handed to the timer.
        time = ZytTimeCount(60 * 1000, 1000, smsCode)
        return inflater
    }

    override fun onClick(v: View?) {
        when (v) {
            close -> dismiss()
            // Tapping the image draws a new captcha and replaces mVerifyCode, so a code typed for
            // the old image no longer matches.
            verifyCode -> {
                val bitmap = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).createBitmap()
                if (bitmap != null) {
                    verifyCode.setImageBitmap(bitmap)
                    mVerifyCode = ZytVerifyUtil.getInstance(ZytVerifyUtil.TYPE.CHARS).getCode()
                }
            }
            smsCode -> {
                // An SMS code is requested only after the captcha check passes; the "3" argument
                // is passed to the API as is.
                if (loginCodeVerify()){
                    booleanUpdate = false
                    ZytApi.getSmsCode(userPhone, "3", mApiSms)
                }
            }
            submit -> {
                // An empty SMS code field does nothing and shows no hint.
                if (codeInput.length()>0){
                    booleanUpdate = true
                    ZytApi.updateUserPhoneNumber(userPhone,codeInput.text.toString(),mApiSms);
                }
            }
        }

    }

    /**
     * Clears the hint first, then fails on an empty entry or a mismatch, showing the matching
     * message. The comparison is exact and case-sensitive, so "Ab3d" against "ab3d" fails.
     */
    private fun loginCodeVerify():Boolean {
        imgCode = edImgCode.text.toString()
        tvVerifyHint.text = ""
        if (imgCode.isEmpty()) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_img_hint)
            return false
        }
        if (imgCode != mVerifyCode) {
            tvVerifyHint.text = activity.resources.getString(R.string.str_code_error)
            return false
        }

        return true
    }
    fun setPhone(phone:String){
        this.userPhone = phone;
    }
    private val mApiSms = object : IZytApiResp<String> {
        override fun success(data: String) {
            // After an SMS request, success starts the resend countdown and toasts the server
            // text; after submit, it closes the popup.
            if (!booleanUpdate){
                Log.d(TAG, "$data")
                time.start()
                ZytHelper.toastShort(data)
            }else{
                this@ZytUpdatePhonePop.dismiss()
            }

        }

        // t.message may be null, in which case toString() yields the text "null" for both the
        // toast and the log.
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
            Log.d(TAG, ""+t.message.toString()+"______")
        }

       override fun empty(msg: String) {

        }

        override fun onFinally() {
        }
    }
}
