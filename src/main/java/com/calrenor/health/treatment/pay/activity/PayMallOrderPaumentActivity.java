/*
 * Confirms and pays for one mall order. The display item, commodity and order arrive as
 * serializable intent extras, init fills the product, price, delivery and quantity views, and
 * onResume asks the server for the order's consignee, whose reply reaches the views through
 * MyHandler. LinearClickListener lets the user pick WeChat, Alipay or, when the order's distribut
 * flag is "1", the FXK card, and keeps the shared type field in step with the radio buttons.
 * Confirming locks the button and then either opens FXCardPaumentActivity or requests a server
 * charge whose payType chooses ToAliPayImpl or WXPayEntryActivity. Results return through
 * onActivityResult, which tells the address, WeChat and card flows apart only by request code.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.entity.Commodity;
import com.calrenor.health.treatment.mall.entity.ConsigneeInfo;
import com.calrenor.health.treatment.mall.entity.MyAddress;
import com.calrenor.health.treatment.pay.dao.OrderPay;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.halipay.ToAliPayImpl;
import com.calrenor.health.treatment.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城确认支付
 */
public class PayMallOrderPaumentActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_pay_order_confirm;

    /**
     * Product display data (name, image, old and new price); read from the intent in onCreate and
     * dereferenced without checks by init and payOrder.
     */
    private MallDataItem item = null;
    private Commodity cdity;
    private ImageButton ibtn_back;
    private TextView tv_manage, tv_tiele;
    /**
     * Message codes for MyHandler's what field; OK_ADDRESS is sent with a ConsigneeInfo in obj.
     */
    private static final int NO_ADDRESS = 0;
    private final int NO_DEFAULT_ADDRESS = 1;
    private static final int OK_ADDRESS = 2;
    /**
     * Request code for WXPayEntryActivity; it must stay distinct from 17 (address picker) and 4642
     * (card payment), because onActivityResult separates the three flows by this number alone.
     */
    private final int REQUEST_CODE_PAYMENT = 1;
    private OrderPay oPay;
    // 地址相关信息
    private LinearLayout ll_moren_consignee;
    private TextView tv_name, tv_phone, tv_address, tv_defaultFlag;
    private MyAddress myAddress = null;
    private TextView mall_pay_deliveryfee;
    // 商城相关信息
    private ImageView img_mall_order;
    private TextView tv_mall_order_title, tv_mall_newprice, tv_mall_vprice, tv_mall_code, tv_mall_price;
    /**
     * Selected payment channel, WeChat until the user taps another row; its value is sent as
     * payType with the charge and as channel to the test webhook, and FXKPay compares it to FXK.
     */
    private PayOrderActivity.PayType type = PayOrderActivity.PayType.WX;
    // 支付方式相关信息
    private LinearLayout lbtnWX, lbtnZFB, lbtnFXK;// checkbox结合
    private RadioButton rbtnWX, rbtnZFB, rbtnFXK;
    private Order order = null;
    private boolean isOnActivity = false;
    /**
     * Built during construction on the main thread, so messages posted from network callbacks are
     * handled on the thread that may touch views.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mall_order_payment);
        // All three extras are used in init without null checks, so callers must put MallDataItem,
        // Commodity and Order under their class names.
        item = (MallDataItem) getIntent().getExtras().getSerializable(MallDataItem.class.getName());
        cdity = (Commodity) getIntent().getExtras().getSerializable(Commodity.class.getName());
        order = (Order) getIntent().getExtras().getSerializable(Order.class.getName());
        init();
    }


    private void init() {

        oPay = new OrderPay();
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        tv_tiele = (TextView) findViewById(R.id.tv_tiele);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

        ll_moren_consignee = (LinearLayout) findViewById(R.id.ll_moren_consignee);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_defaultFlag = (TextView) findViewById(R.id.tv_default_flag);

        img_mall_order = (ImageView) findViewById(R.id.img_mall_order);
        tv_mall_order_title = (TextView) findViewById(R.id.tv_mall_order_title);
        tv_mall_newprice = (TextView) findViewById(R.id.tv_mall_newprice);
        tv_mall_vprice = (TextView) findViewById(R.id.tv_mall_vprice);
        tv_mall_code = (TextView) findViewById(R.id.tv_code);
        tv_mall_price = (TextView) findViewById(R.id.tv_mall_price);
        mall_pay_deliveryfee = (TextView) findViewById(R.id.mall_pay_deliveryfee);

        lbtnWX = (LinearLayout) findViewById(R.id.lbtn_pay_order_wx);
        rbtnWX = (RadioButton) findViewById(R.id.mall_pay_order_wx);
        lbtnZFB = (LinearLayout) findViewById(R.id.lbtn_pay_order_zfb);
        rbtnZFB = (RadioButton) findViewById(R.id.mall_pay_order_zfb);
        lbtnFXK = (LinearLayout) findViewById(R.id.lbtn_pay_order_fxk);
        rbtnFXK = (RadioButton) findViewById(R.id.mall_pay_order_fxk);

        btn_pay_order_confirm = (Button) findViewById(R.id.btn_pay_order_confirm);
        btn_pay_order_confirm.setOnClickListener(this);

        lbtnWX.setOnClickListener(new LinearClickListener());
        lbtnZFB.setOnClickListener(new LinearClickListener());
        rbtnWX.setOnClickListener(new LinearClickListener());
        rbtnZFB.setOnClickListener(new LinearClickListener());
        lbtnFXK.setOnClickListener(new LinearClickListener());
        rbtnFXK.setOnClickListener(new LinearClickListener());


        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_manage.setVisibility(View.GONE);
        tv_tiele.setText("确认订单");

        tv_mall_vprice.setVisibility(View.VISIBLE);
        // VIP users see the raw new price after a member label; everyone else sees it passed
        // through Utils.getPrice.
        if ("Y".equals(Consts.user.getVipUser())) {
            tv_mall_vprice.setText("会员价：￥" + item.getNewPrice());
        } else {
            tv_mall_vprice.setText("￥" + Utils.getPrice(item.getNewPrice()));
        }


        // The old price is shown in divider2 colour and passed through Utils.getZhongXian, as the
        // comparison next to the paid price.
        tv_mall_newprice.setTextColor(getResources().getColor(R.color.divider2));
        Utils.getZhongXian(tv_mall_newprice);
        tv_mall_newprice.setText("￥" + Utils.getPrice(item.getOldPrice()));

        mImageLoad.addTask(item.getImage(), img_mall_order);
        tv_mall_order_title.setText(item.getCommodityName());
        // Delivery type "0" shows the free label; any other value shows the commodity's delivery
        // fee unchanged.
        if (cdity.getCommodityInfo().getDeliveryType().equals("0")) {
            mall_pay_deliveryfee.setText("免费");
        } else {
            mall_pay_deliveryfee.setText("" + cdity.getCommodityInfo().getDeliveryFee());
        }
        // The quantity view is also the source of the count: FXKPay reads this text back into the
        // order before the card screen opens.
        tv_mall_code.setText(order.getCommodityCount() + "");
        tv_mall_price.setText(Utils.getPrice(item.getNewPrice()));

        // The card row appears only when the distribut flag is "1"; since type can become FXK only
        // through this row or its radio button, hiding it keeps card payment off other orders.
        if ("1".equals(order.getDistributFlag())) {
            lbtnFXK.setVisibility(View.VISIBLE);
        } else {
            lbtnFXK.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_order_confirm:
                // Locking first stops a second tap from starting another charge or card screen;
                // payOrder's failure branches and onPause re-enable it.
                if (order != null) {
                    lockView();
                    FXKPay();
                }

                break;
        }
    }

    private void FXKPay() {
        // Card payment is handled entirely by FXCardPaumentActivity under request code 4642, with
        // the count taken from the view; every other channel goes through the server charge.
        if (type == PayOrderActivity.PayType.FXK) {
            order.setCommodityCount(tv_mall_code.getText().toString().trim());
            Bundle b = new Bundle();
            b.putSerializable(Order.class.getName(), order);
            Intent intent = new Intent(context, FXCardPaumentActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, 4642);
        } else {
            payOrder();
        }
    }

    private void lockView() {
        tv_mall_price.setEnabled(false);
        btn_pay_order_confirm.setEnabled(false);
    }

    private void unlockView() {
        tv_mall_price.setEnabled(true);
        btn_pay_order_confirm.setEnabled(true);
    }

    /**
     * Posts the order's consignee id; on success the parsed ConsigneeInfo is sent as OK_ADDRESS,
     * and MyHandler fills the views and dismisses the progress dialog opened here.
     */
    private void getConsigneeList() {
        if (order != null) {
            showProgressDialog(R.string.loading);
            String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_CONSIGNEE;
            RequestParams params = new RequestParams();
            params.addBodyParameter("id", "" + order.getConsigneeId());
            DataAccess.doPost(url, params, new RequestCallUtils() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ConsigneeInfo cAdd = gson.fromJson(responseInfo.result, ConsigneeInfo.class);
                    handler.sendMessage(handler.obtainMessage(OK_ADDRESS, cAdd));
                }
            });
        }
    }

    /**
     * Requests a charge for the whole order with its number, the selected channel value, the
     * commodity name as className and the order price as amount.
     */
    private void payOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderNumber", order.getOrderNumber());
        params.addBodyParameter("payType", type.getValue() + "");
        params.addBodyParameter("className", item.getCommodityName());
        params.addBodyParameter("amount", "" + order.getPrice());
        oPay.obtainCharge(params, new RequestCallUtils() {
            @Override
            public synchronized void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result == null) {
                    Utils.showToast(getApplicationContext(), "请求出错-请检查URL-URL无法获取charge");
                    unlockView();
                } else {
                    // Stays -1 when the body is not JSON or lacks an integer payType; that case
                    // falls to the final else, so the error toast is followed by unlocking the
                    // button.
                    int payType = -1;
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        payType = json.getInt("payType");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(getApplicationContext(), "支付请求出错，请重试");
                    }
                    // The server's payType, not the local type field, picks the flow: 1 hands the
                    // raw response to ToAliPayImpl, 2 passes it as a JSON string to
                    // WXPayEntryActivity, any other value just unlocks.
                    if (payType == 1) {
                        ToAliPayImpl.INS.toPay(PayMallOrderPaumentActivity.this, responseInfo.result
                                , new ToAliPayImpl.PayCompleteCallback() {
                                    @Override
                                    public void paySuccessCallback() {
                                        Bundle b = new Bundle();
                                        b.putInt("type", 0);
                                        // Alipay success opens the order list with type 0 and
                                        // closes this screen; failure only closes it.
                                        Utils.setIntent(PayMallOrderPaumentActivity.this, PayMyOrderListViewActivity.class, b);
                                        finish();
                                    }

                                    @Override
                                    public void payFailCallback() {
                                        finish();
                                    }
                                });
                    } else if (payType == 2) {
                        Intent intent = new Intent(PayMallOrderPaumentActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("wxpay_params_jsonstr", responseInfo.result);
                        // The WeChat outcome comes back through onActivityResult under
                        // REQUEST_CODE_PAYMENT.
                        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                    } else {
                        unlockView();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                unlockView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from the address picker, WeChat or card
        // screen, so the consignee is requested again each time.
        getConsigneeList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 17 returns a chosen MyAddress that fills the consignee panel and is kept as its
        // tag; Android delivers this before onResume, so the consignee request issued there starts
        // after these views are set.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            myAddress = (MyAddress) data.getExtras().getSerializable(MyAddress.class.getName());
            ll_moren_consignee.setVisibility(View.VISIBLE);
            tv_name.setText(myAddress.getName());
            tv_phone.setText(myAddress.getPhone());
            tv_address.setText(myAddress.getAddress());
            if (myAddress.getDefaultFlag().equals("1")) {
                tv_defaultFlag.setVisibility(View.VISIBLE);
            } else {
                tv_defaultFlag.setVisibility(View.GONE);
            }
            ll_moren_consignee.setTag(myAddress);
            isOnActivity = true;
        }

        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // Known results are fail, cancel and invalid, which only toast and leave the screen
            // open for a retry, and success, which moves on; any other value does nothing.
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("errorMsg");
            if ("fail".equals(result)) {
                showToast("支付失败！");
            } else if ("success".equals(result)) {
                // outside production, trigger the server's test webhook for this order
                if (!URLApi.VISIT_SERVE_URL.equals("http://app.example/")) {
                    // The webhook request carries the order number and the same channel value sent
                    // with the charge; its response is ignored and the order list opens without
                    // waiting for it.
                    String url = URLApi.VISIT_SERVE_URL + "HealthTreatment/api/course/tblUserOrder!testCallWebhooks.do?orderNumber=" + order.getOrderNumber() + "&channel=" + type.getValue();
                    DataAccess.doGet(url, null, new RequestCallUtils() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                        }
                    });
                }
                // As on Alipay success, the order list opens with type 0 and this screen finishes.
                Bundle b = new Bundle();
                b.putInt("type", 0);
                Utils.setIntent(this, PayMyOrderListViewActivity.class, b);
                finish();
            } else if ("cancel".equals(result)) {
                showToast("支付取消！");
            } else if ("invalid".equals(result)) {
                showToast("请先安装支付软件！");
            }
        }

        // When the card screen finishes with this exact result code, this screen closes as well;
        // any other code leaves it open.
        if (requestCode == 4642 && resultCode == 304239957) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because starting the card or WeChat screen pauses this one, the button is already
        // enabled again when the user returns, for example after a cancel.
        unlockView();
    }

    /**
     * Each row and its radio button share a case, so tapping either selects the same channel; the
     * other two buttons are unchecked by hand and type changes in the same step, keeping the
     * checked button and the field in agreement.
     */
    private class LinearClickListener implements View.OnClickListener {

        @Override
        public synchronized void onClick(View v) {
            switch (v.getId()) {
                case R.id.lbtn_pay_order_wx:
                case R.id.mall_pay_order_wx:
                    rbtnWX.setChecked(true);
                    rbtnZFB.setChecked(false);
                    rbtnFXK.setChecked(false);
                    type = PayOrderActivity.PayType.WX;
                    break;
                case R.id.lbtn_pay_order_zfb:
                case R.id.mall_pay_order_zfb:
                    rbtnZFB.setChecked(true);
                    rbtnWX.setChecked(false);
                    rbtnFXK.setChecked(false);
                    type = PayOrderActivity.PayType.ZFB;
                    break;
                case R.id.lbtn_pay_order_fxk:
                case R.id.mall_pay_order_fxk:
                    rbtnFXK.setChecked(true);
                    rbtnZFB.setChecked(false);
                    rbtnWX.setChecked(false);
                    type = PayOrderActivity.PayType.FXK;
                    break;
            }
        }
    }

    /**
     * Static with a weak reference so queued messages do not keep a closed activity alive; once
     * the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PayMallOrderPaumentActivity> mActivity = null;

        private MyHandler(PayMallOrderPaumentActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayMallOrderPaumentActivity mLoadActivity = mActivity.get();
            if (mLoadActivity != null) {
                // The dialog is dismissed for every message before its code is checked, closing
                // the one shown by getConsigneeList.
                mLoadActivity.dismissProgressDialog();
                switch (msg.what) {
                    case NO_ADDRESS:
                        mLoadActivity.ll_moren_consignee.setVisibility(View.GONE);
                        break;
                    case OK_ADDRESS:
                        ConsigneeInfo cAdd = (ConsigneeInfo) msg.obj;
                        mLoadActivity.tv_name.setText(cAdd.getData().getName());
                        mLoadActivity.tv_phone.setText(cAdd.getData().getPhone());
                        if (cAdd.getData().getDefaultFlag().equals("1")) {
                            mLoadActivity.tv_defaultFlag.setVisibility(View.VISIBLE);
                        } else {
                            mLoadActivity.tv_defaultFlag.setVisibility(View.GONE);
                        }
                        // Area and address are joined with no separator, so area "Haidian" and
                        // address "Road 1" show as "HaidianRoad 1".
                        mLoadActivity.tv_address.setText(cAdd.getData().getArea() + cAdd.getData().getAddress());
                        break;
                }
            }

        }
    }
}
