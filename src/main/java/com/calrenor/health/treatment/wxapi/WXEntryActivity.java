/*
 * Receives WeChat's answers to sign-in and share requests. onCreate and onNewIntent pass the
 * intent to the IWXAPI, which calls back onReq or onResp on this activity. onResp logs successes,
 * shows a toast on cancel or error, and then closes the page.
 */
package com.calrenor.health.treatment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.calrenor.health.treatment.util.ZytUMUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录、分享结果回调页。WeChat opens it with the answer to a sign-in or share request; the
 * outcome is logged, failures are shown, and the page closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built with the app id from ZytUMUtil; handleIntent uses this activity
        // as the handler for onReq and onResp.
        api = WXAPIFactory.createWXAPI(this, ZytUMUtil.WX_APP_ID);
        // An intent the SDK does not handle returns false, and nothing else would close the page,
        // so it finishes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matching the newest callback when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Order matters: a successful sign-in is matched first, so any other successful response
        // type falls into the next branch and is logged as a share.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.d(TAG, "微信授权成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.d(TAG, "微信分享成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "已取消", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "微信回调出错：" + resp.errCode + " " + resp.errStr);
            Toast.makeText(this, "微信操作失败", Toast.LENGTH_SHORT).show();
        }
        // Every branch ends here, so the page never stays open after an answer.
        finish();
    }
}
