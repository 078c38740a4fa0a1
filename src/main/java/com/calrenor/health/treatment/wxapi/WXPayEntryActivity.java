/*
 * Handles both sides of a WeChat payment. Started with pay params and not by WeChat, onCreate
 * builds a PayReq from the JSON "data" object, sends it, and stays open. WeChat's answer comes
 * back through onCreate or onNewIntent and handleIntent to onResp. onResp shows a toast, posts the
 * outcome on ZytEvenBus, and returns it through finishWithResult. Failures before sending also use
 * finishWithResult, so the caller gets the same extras either way.
 */
package com.calrenor.health.treatment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calrenor.health.treatment.util.ZytEven;
import com.calrenor.health.treatment.util.ZytEvenBus;
import com.calrenor.health.treatment.util.ZytPayUitl;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付结果回调页。WeChat opens it with the payment result; the result is posted as
 * event_pay_result ("pay_success", "pay_fail", "pay_cancle") and returned to a caller that
 * started it for a result with the pay params under "wxpay_params_jsonstr" ("pay_result" is
 * "success" or "fail", "errorMsg" the reason).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Extra keys shared with the caller: WXPAY_PARAMS is read on the request side, and the result
     * intent carries PAY_RESULT and PAY_ERROR_MSG.
     */
    private static final String WXPAY_PARAMS = "wxpay_params_jsonstr";
    private static final String PAY_RESULT = "pay_result";
    private static final String PAY_ERROR_MSG = "errorMsg";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from ZytPayUitl, not from ZytUMUtil as in WXEntryActivity.
        api = WXAPIFactory.createWXAPI(this, ZytPayUitl.WX_APP_ID);
        // When WeChat opened the page with its answer, handleIntent has already passed it to
        // onResp, so no new pay request is built.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        String params = getIntent().getStringExtra(WXPAY_PARAMS);
        // It is neither a WeChat callback nor a pay request, so the page closes without setting a
        // result.
        if (params == null) {
            finish();
            return;
        }
        // Started with the server's pay params: send them to WeChat and wait for its answer.
        if (!api.isWXAppInstalled()) {
            finishWithResult("fail", "设备不支持微信支付，请检查是否安装微信App!");
            return;
        }
        try {
            // Expects {"data": {appid, partnerid, prepayid, package, noncestr, timestamp, sign}}.
            // getString throws JSONException for any missing key, so one absent field ends in the
            // "fail" result below.
            JSONObject data = new JSONObject(params).getJSONObject("data");
            PayReq req = new PayReq();
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.packageValue = data.getString("package");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.sign = data.getString("sign");
            // The page stays open after sending; the answer arrives later through onNewIntent or a
            // new onCreate.
            api.sendReq(req);
        } catch (JSONException e) {
            finishWithResult("fail", "支付参数有误");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The answer to a request sent from onCreate can return to this same instance, and
        // handleIntent passes it to onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses to any other command close the page with no toast, no event and no result.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        String event;
        String msg;
        // ERR_OK maps to pay_success and ERR_USER_CANCEL to pay_cancle. Every other code, whatever
        // its errStr, maps to pay_fail.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            event = "pay_success";
            msg = "支付成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            event = "pay_cancle";
            msg = "支付取消";
        } else {
            event = "pay_fail";
            msg = "支付失败";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // The event is posted before finishing, so subscribers learn the outcome even when no
        // caller waits for a result.
        ZytEvenBus.INSTANCE.post(new ZytEven("event_pay_result", event));
        // Only success maps to "success". A cancel returns "fail", with the cancel message as
        // errorMsg.
        finishWithResult("pay_success".equals(event) ? "success" : "fail", msg);
    }

    /**
     * The result code is always RESULT_OK, even on failure, so a caller must read PAY_RESULT
     * rather than the result code.
     */
    private void finishWithResult(String result, String errorMsg) {
        Intent data = new Intent();
        data.putExtra(PAY_RESULT, result);
        data.putExtra(PAY_ERROR_MSG, errorMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
