/*
 * Records an offline payment against an existing order and reports the outcome to the screen that
 * opened it. The launching intent supplies a VipPack and an Order. The user types an amount and a
 * remark. Confirming posts them, with the order number, to the offline-pay endpoint. The server's
 * JSON reply becomes an HttpMessage, and its status is forwarded to a main-thread Handler. Status
 * 0 finishes the screen with one result code. Cancelling finishes it with a different code.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.entity.VipPack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 描述：线下支付
 */

public class FXCardPaumentActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences sgaredPF;
    private SharedPreferences.Editor editor;

    private EditText etPrice;
    private EditText etMessage;
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvTiele;
    private VipPack vp;

    /**
     * Supplies the order number posted in vipCardPaument; it must be non-null by the time the user
     * confirms.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianxia_card_paument);
        // Both objects are read from the intent extras under their class-name keys. If the intent
        // was started without extras, getExtras() returns null and this line throws.
        vp = (VipPack) getIntent().getExtras().getSerializable(VipPack.class.getName());
        order = (Order) getIntent().getExtras().getSerializable(Order.class.getName());
        init();
    }

    private void init() {
        // 创建SharedPreferences类对象
        sgaredPF = getSharedPreferences("UserInfo", MODE_PRIVATE);
        editor = sgaredPF.edit();

        // The amount is read from et_vip_account and the remark from et_vip_password; those two
        // views are the form fields here.
        etPrice = (EditText) findViewById(R.id.et_vip_account);
        etMessage = (EditText) findViewById(R.id.et_vip_password);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvTiele = (TextView) findViewById(R.id.tv_vip_tiele);

        tvTiele.setText("线下支付");
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel hands back result code 626349400 with an empty intent. Success in the
                // handler uses 304239957 instead, so the caller can tell the two apart in
                // onActivityResult.
                Intent mIntent = new Intent();
                setResult(626349400, mIntent);
                finish();
                break;
            case R.id.tv_ok:
                String price = etPrice.getText().toString().trim();
                String message = etMessage.getText().toString().trim();
                // Both trimmed values go to Utils.checkStringIsNull. When it reports a blank
                // value, the request is never sent and the user stays on the form.
                if (Utils.checkStringIsNull(price, message)) {
                    showToast("金额和备注不能为空！");
                    return;
                }

                vipCardPaument(price, message);

                break;
        }
    }

    /**
     * Created while the activity is being built on the main thread, so it is bound to the main
     * looper. The network callback posts here so that toasts, setResult and finish run on the UI
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HttpMessage hmsg = (HttpMessage) msg.obj;
            switch (msg.what) {
                // Status 0 is the only branch that closes the screen. Any other status only shows
                // the server's message and leaves the form open for another try.
                case 0:
                    showToast(hmsg.getMessage());
                    Intent mIntent = new Intent();
                    setResult(304239957, mIntent);
                    finish();
                    break;
                case 1:
                    showToast(hmsg.getMessage());
                    break;
                default:
                    showToast(hmsg.getMessage());
                    break;
            }
        }
    };


    private void vipCardPaument(final String price, String message) {
        // Sends orderNumber, amount and remark as form body fields. The amount is sent exactly as
        // typed, after trimming, with no numeric parsing here.
        String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_PAY_BY_OUT_LINE;
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderNumber", order.getOrderNumber());
        params.addBodyParameter("amount", price);
        params.addBodyParameter("lineComment", message);
        DataAccess.doPost(url, params, new RequestCallUtils() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HttpMessage hmsg = gson.fromJson(responseInfo.result, HttpMessage.class);
                // The server's status becomes the message's what code and the parsed HttpMessage
                // rides along as obj. For example, a reply with status 1 reaches case 1 and only
                // shows a toast.
                handler.sendMessage(handler.obtainMessage(hmsg.getStatus(), hmsg));
            }
        });
    }


}
