/*
 * Starts an in-app payment for an order: the server is asked for Alipay or WeChat pay parameters,
 * and the matching SDK is launched with them. toPay holds the activity only weakly, so a response
 * that arrives after that activity is gone is dropped. The Alipay path runs AliPayTask on a new
 * thread. Its result comes back as a message to mHandler on the main looper, where it becomes a
 * toast and, on success, a pay_success event. The WeChat path builds a PayReq and sends it
 * straight through the WeChat API.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.calrenor.health.treatment.entity.AuthResult
import com.calrenor.health.treatment.entity.PayResult
import com.calrenor.health.treatment.entity.ZytAliPay
import com.calrenor.health.treatment.entity.ZytWXPay
import com.calrenor.health.treatment.entity.ZytWXPayParam
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

object ZytPayUitl {

    private val TAG = "ZytPayUitl"

    const val WX_APP_ID = "YOUR_WX_APP_ID"
    const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

    private const val ALI_PAY_FLAG = 1
    private const val ALI_AUTH_FLAG = 2

    private var act: WeakReference<Activity>? = null
    private var mIWXAPI: IWXAPI? = null

    /**
     * payType "1" goes to Alipay and "2" to WeChat; any other value only logs an error. Each call
     * replaces the stored activity, so only the latest caller gets the SDK launch.
     */
    fun toPay(act: Activity, orderNo: String, payType: String) {
        this.act = WeakReference(act)
        if (payType == "1") {
            ZytApi.goAliPay(orderNo, aliPayResp)
        } else if (payType == "2") {
            ZytApi.goWxPay(orderNo, wxPayResp)
        } else {
            ZytLog.e(TAG, "支付类型有误")
        }
    }

    /**
     * Fail, empty and finally have empty bodies, so a failed or empty order request leaves the
     * screen unchanged.
     */
    private val wxPayResp = object : IZytApiResp<ZytWXPay> {
        override fun success(data: ZytWXPay) {
            act?.get()?.let { toWXPay(it, data.wechatResponseData) }
        }

        override fun onFinally() {

        }

        override fun fail(t: Throwable) {
        }

        override fun empty(msg: String) {
        }
    }

    private val aliPayResp = object : IZytApiResp<ZytAliPay> {
        override fun success(data: ZytAliPay) {
            act?.get()?.let { toAliPay(it, data) }
        }

        override fun onFinally() {

        }

        override fun fail(t: Throwable) {
        }

        override fun empty(msg: String) {
        }
    }

    /**
     * payV2 blocks while the Alipay flow runs, so each call starts a fresh thread running
     * AliPayTask with the signed order string from the server.
     */
    fun toAliPay(act: Activity, payParam: ZytAliPay) {
        val aliPayStr = payParam.aliResponseData.aliPayStrKey
        val aliPayTask = AliPayTask(act, aliPayStr)
        val mPayThread = Thread(aliPayTask)
        mPayThread.start()
    }

    /**
     * A new IWXAPI is created on every call, using the app id from the server response rather than
     * WX_APP_ID. When WeChat is not installed, it shows a toast and returns before any request is
     * built.
     */
    fun toWXPay(ctx: Context, payParam: ZytWXPayParam) {
        mIWXAPI = WXAPIFactory.createWXAPI(ctx, payParam.appid)
        if (!mIWXAPI!!.isWXAppInstalled) {//判断有没安装微信
            ZytHelper.toastLong("设备不支持微信支付，请检查是否安装微信App!")
            return
        }
        val req = PayReq()
        req.appId = payParam.appid
        req.partnerId = payParam.partnerid
        req.prepayId = payParam.prepayid
        req.packageValue = payParam.packagex
        req.nonceStr = payParam.noncestr
        req.timeStamp = payParam.timestamp
        req.sign = payParam.sign
        mIWXAPI!!.sendReq(req)
    }

    /**
     * Bound to the main looper so that the toasts and the event post run on the UI thread, even
     * though AliPayTask sends from a worker thread.
     */
    internal val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                ALI_PAY_FLAG -> {
                    val resultMap = msg.obj as Map<String, String>
                    val payResult = PayResult(resultMap)

                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    var resultMsg = payResult.memo
                    // Only resultStatus "9000" counts as success; any other status shows the SDK
                    // memo, or a default failure text when the memo is empty.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (TextUtils.isEmpty(resultMsg))
                            resultMsg = "支付成功"
                        ZytHelper.toastShort(resultMsg)

                        ZytEvenBus.post(ZytEven("event_pay_result", "pay_success"))
                    } else {
                        if (TextUtils.isEmpty(resultMsg))
                            resultMsg = "支付失败"
                        ZytHelper.toastShort(resultMsg)
                    }
                }
                ALI_AUTH_FLAG -> {
                    val resultMap = msg.obj as Map<String, String>
                    val authResult = AuthResult(resultMap, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        var authResultInfo = String.format("authCode:%s", authResult.authCode)
                        ZytHelper.toastShort("授权成功\n$authResultInfo")
                    } else {
                        // 其他状态值则为授权失败
                        var authResultInfo = String.format("authCode:%s", authResult.authCode)
                        ZytHelper.toastShort("授权失败$authResultInfo")
                    }
                }
            }
        }
    }


}
