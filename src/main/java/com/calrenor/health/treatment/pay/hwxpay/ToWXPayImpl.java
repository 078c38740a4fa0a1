/*
 * Sends a WeChat payment request built from a JSON string of pay parameters, and keeps the
 * caller's completion callback for later. toPay parses the JSON with Gson and copies the data
 * fields into a map keyed by the PayReqParams names. It then creates an IWXAPI for the parsed app
 * id and, only if the WeChat app is installed and supports the API, fills a PayReq and sends it.
 * All state lives on the single INS instance: the current IWXAPI, the stored callback, and the
 * static APP_ID. toHandlerCallback later runs whichever callback was stored last.
 */
package com.calrenor.health.treatment.pay.hwxpay;

import android.content.Context;
import android.widget.Toast;

import com.calrenor.health.treatment.pay.entity.WXPayParamsBean;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付接口
 */
public class ToWXPayImpl {

    public static final String WXPayParamsTag = "wxpay_params_jsonstr";

    public static final String PayResultKey = "pay_result";

    public static final String PayErrorMsgKey = "errorMsg";

    public static final String PayExtraMsgKey = "extra_msg";

    public static final int WXPAY_REQUEST_CODE = 1;

    /**
     * Replaced on every toPay call, including calls that fail the install check.
     */
    private IWXAPI iwxapi;

    /**
     * Overwritten with the parsed app id each time a request passes the install check, so it holds
     * the most recently used id.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";

    public static final ToWXPayImpl INS = new ToWXPayImpl();

    private ToWXPayImpl() {
    }

    /**
     * Set only after sendReq runs. A call that fails the install check leaves the previous
     * callback in place.
     */
    private PayCompleteCallback mCallback = null;

    /**
     * 微信支付接口实现
     **/
    synchronized public void toPay(Context activity, String wxPayParams, PayCompleteCallback payCompleteCallback) {
        // Malformed JSON makes Gson throw, and a payload without a data object fails with
        // NullPointerException at getData().
        Map<String, String> payreqParams = parseWxPayParams(wxPayParams);
        iwxapi = WXAPIFactory.createWXAPI(activity, payreqParams.get("appId"));
        // Both checks must pass. Otherwise only a toast is shown, nothing is sent and no callback
        // is stored.
        boolean sIsWXAppInstalledAndSupported = iwxapi.isWXAppInstalled()
                && iwxapi.isWXAppSupportAPI();

        if (!sIsWXAppInstalledAndSupported) {
            Toast.makeText(activity, "设备不支持微信支付，请检查是否安装微信App!", Toast.LENGTH_LONG).show();
        } else {
            APP_ID = payreqParams.get("appId");
            PayReq request = new PayReq();
            request.appId = payreqParams.get("appId");
            request.partnerId = payreqParams.get("partnerId");
            request.prepayId = payreqParams.get("prepayId");
            request.packageValue = payreqParams.get("packageValue");
            request.nonceStr = payreqParams.get("nonceStr");
            request.timeStamp = payreqParams.get("timeStamp");
            request.sign = payreqParams.get("sign");
            iwxapi.sendReq(request);
            mCallback = payCompleteCallback;
        }
    }

    private Map<String, String> parseWxPayParams(String wxPayParams) {
        WXPayParamsBean wxPayParamsBean = new Gson().fromJson(wxPayParams,WXPayParamsBean.class);
        WXPayParamsBean.DataBean dataBean = wxPayParamsBean.getData();
        Map<String, String> map = new HashMap<>();
        // These keys match the literal strings toPay reads back; for example, APP_ID is "appId".
        map.put(PayReqParams.APP_ID, dataBean.getAppid());
        map.put(PayReqParams.PREPAY_ID, dataBean.getPrepayid());
        map.put(PayReqParams.PACKAGE_VALUE, dataBean.getPackageX());
        map.put(PayReqParams.PARTNER_ID, dataBean.getPartnerid());
        map.put(PayReqParams.TIMESTAMP, dataBean.getTimestamp());
        map.put(PayReqParams.NONCESTR, dataBean.getNoncestr());
        map.put(PayReqParams.SIGN, dataBean.getSign());
        return map;
    }

    /**
     * Does not clear mCallback, so each further call runs the same callback again.
     */
    public void toHandlerCallback() {
        if (mCallback != null) {
            mCallback.callback();
        }
    }

    public interface PayCompleteCallback {
        void callback();
    }

    public static class PayReqParams {
        public static final String APP_ID = "appId";
        public static final String PARTNER_ID = "partnerId";
        public static final String PREPAY_ID = "prepayId";
        public static final String PACKAGE_VALUE = "packageValue";
        public static final String NONCESTR = "nonceStr";
        public static final String TIMESTAMP = "timeStamp";
        public static final String SIGN = "sign";
    }

}
