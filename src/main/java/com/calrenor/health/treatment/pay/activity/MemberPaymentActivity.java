/*
 * Lets a logged-in user pay for the VIP package passed in the launching Intent. The screen shows
 * the user's name, the package name and the price, and lets the user pick one of three payment
 * methods, which is stored in type. Confirming creates an order on the server through
 * NewOrderRunnable, and its Handler then branches on type. For WeChat or Alipay it asks OrderPay
 * for a charge and hands the JSON reply to that payment flow; for the card method it opens
 * VipCardPaumentActivity. onActivityResult reads the shared order and type to handle the WeChat
 * result and the card screen's result.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.AndroidSpan;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.pay.dao.NewOrderRunnable;
import com.calrenor.health.treatment.pay.dao.OrderPay;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.entity.VipPack;
import com.calrenor.health.treatment.pay.halipay.ToAliPayImpl;
import com.calrenor.health.treatment.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberPaymentActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtn_detail_back;

	@ViewInject(R.id.tv_tiele)
	private TextView tv_tiele;

	@ViewInject(R.id.btn_member_confirm)
	private Button btn_member_confirm;

	@ViewInject(R.id.radio_member_card)
	private RadioButton radio_member_card;

	@ViewInject(R.id.radio_member_wx)
	private RadioButton radio_member_wx;

	@ViewInject(R.id.radio_member_zfb)
	private RadioButton radio_member_zfb;

	@ViewInject(R.id.tv_member_price)
	private TextView tv_member_price;

	@ViewInject(R.id.tv_member_uname)
	private TextView tv_member_uname;

	@ViewInject(R.id.tv_member_name)
	private TextView tv_member_name;

	@ViewInject(R.id.lbtn_member_card)
	private LinearLayout lbtn_member_card;

	@ViewInject(R.id.lbtn_member_wx)
	private LinearLayout lbtn_member_wx;

	@ViewInject(R.id.lbtn_member_zfb)
	private LinearLayout lbtn_member_zfb;

	/**
	 * Starts as VIP_CARD, so confirming without touching any option takes the card branch; only
	 * LinearClickListener changes it.
	 */
	private PayOrderActivity.PayType type = PayOrderActivity.PayType.VIP_CARD;
	private OrderPay oPay;
	/**
	 * Set by the create-order Handler before any payment screen starts, so onActivityResult can
	 * read its order number.
	 */
	private Order order;

	/**
	 * Read once in onCreate and used for the display, the create-order request, the charge request
	 * and the card screen's extras.
	 */
	private VipPack vipInfo;
	// android 获取一个SharedPreferences对象 先配置共享文件名的
	private SharedPreferences sgaredPF;
	// 实现编辑器
	private  SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_payment);
		ViewUtils.inject(this);
		// The private "UserInfo" file; its editor is used only after a successful WeChat payment
		// to rewrite the cached user.
		sgaredPF = this.getSharedPreferences("UserInfo",
				this.MODE_PRIVATE);
		editor = sgaredPF.edit();
		// The launching Intent must carry extras with a VipPack under its class name, or onCreate
		// throws.
		vipInfo = (VipPack) getIntent().getExtras().getSerializable(
				VipPack.class.getName());
		// Must run after vipInfo is read, because it formats the package name and price.
		setViewData();
		setViewListener();
	}

	/**
	 * Each row layout and its radio button share one case in LinearClickListener, so tapping
	 * either selects the same method.
	 */
	private void setViewListener() {
		ibtn_detail_back.setOnClickListener(this);
		btn_member_confirm.setOnClickListener(this);

		lbtn_member_wx.setOnClickListener(new LinearClickListener());
		lbtn_member_zfb.setOnClickListener(new LinearClickListener());
		lbtn_member_card.setOnClickListener(new LinearClickListener());

		radio_member_wx.setOnClickListener(new LinearClickListener());
		radio_member_zfb.setOnClickListener(new LinearClickListener());
		radio_member_card.setOnClickListener(new LinearClickListener());
	}

	/**
	 * Sets all three radios explicitly so exactly one stays checked, and stores the matching
	 * PayType in type for the Handler to read later.
	 */
	private class LinearClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.radio_member_card:
			case R.id.lbtn_member_card:
				radio_member_card.setChecked(true);
				radio_member_wx.setChecked(false);
				radio_member_zfb.setChecked(false);
				type = PayOrderActivity.PayType.VIP_CARD;
				break;

			case R.id.radio_member_wx:
			case R.id.lbtn_member_wx:
				radio_member_wx.setChecked(true);
				radio_member_zfb.setChecked(false);
				radio_member_card.setChecked(false);
				type = PayOrderActivity.PayType.WX;
				break;

			case R.id.radio_member_zfb:
			case R.id.lbtn_member_zfb:
				radio_member_zfb.setChecked(true);
				radio_member_wx.setChecked(false);
				radio_member_card.setChecked(false);
				type = PayOrderActivity.PayType.ZFB;
				break;

			default:
				break;
			}
		}
	}

	private void setViewData() {
		tv_tiele.setText("会员支付");
		// oPay is only created here; payWXorZFB depends on it.
		oPay = new OrderPay();
		AndroidSpan span = new AndroidSpan();
		SpannableStringBuilder sb = span.drawForegroundColor("尊敬的",
				this.getResources().getColor(R.color.black)).drawForegroundColor(
				Consts.user.getUser().getUserName(),
				this.getResources().getColor(R.color.black)).getSpanText();
		tv_member_uname.setText(sb);

		AndroidSpan span1 = new AndroidSpan();
		sb = span1.drawForegroundColor("您正在开通 “",
				this.getResources().getColor(R.color.black)).drawForegroundColor(
				vipInfo.getName(), this.getResources().getColor(R.color.font_green))
				.drawForegroundColor("” 会员服务。",
						this.getResources().getColor(R.color.black)).getSpanText();
		tv_member_name.setText(sb);
        
		AndroidSpan span2 = new AndroidSpan();
		sb = span2.drawForegroundColor("应付金额：",
				this.getResources().getColor(R.color.black)).drawForegroundColor(
				"￥" + Utils.getPrice(vipInfo.getOrderPrice()), this.getResources().getColor(
						R.color.orange)).getSpanText();
		tv_member_price.setText(sb);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onClick disables confirm on each press, so this re-enables it when the user returns from
		// the login, card or payment screen.
		btn_member_confirm.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		case R.id.btn_member_confirm:
			// Disabled to stop repeat taps from creating duplicate orders while the request runs.
			v.setEnabled(false);
			addOrder(vipInfo.getOrderPrice(),vipInfo.getId());
			break;
		default:
			break;
		}
	}

	// 提交订单 启动 支付流程
	private void addOrder(double p, int id) {
		// When not logged in, no request is sent and the button stays disabled until onResume runs
		// after returning from login.
		if (!isLogin()) {
			showToast(getString(R.string.is_login));
			Utils.setIntent(MemberPaymentActivity.this, HomeLoginActivity.class,
					null);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId",
					Consts.user.getUser().getUserId() + "");
			params.addBodyParameter("classId", id + "");
			params.addBodyParameter("price", Utils.getPrice(p));
			/* 3为支付会员 */
			params.addBodyParameter("type", "3");
			// Only message 0 is acted on, with msg.obj as the created Order; any other what value
			// leaves the screen unchanged.
			this.setSubmit(new NewOrderRunnable(params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						order = (Order) msg.obj;
						// type is read when the reply arrives, not when confirm was pressed, so a
						// method picked in between wins.
						if (type == PayOrderActivity.PayType.WX || type == PayOrderActivity.PayType.ZFB) {
							payWXorZFB(order);
						} else if (type == PayOrderActivity.PayType.VIP_CARD) {
							Bundle b = new Bundle();
							b.putSerializable(VipPack.class.getName(), vipInfo);
							b.putSerializable(Order.class.getName(), order);
							Intent intent = new Intent(context,
									VipCardPaumentActivity.class);
							intent.putExtras(b);
							// Request code 4642 is matched at the end of onActivityResult.
							startActivityForResult(intent, 4642);
						}
					}
				}
			}));
		}
	}

	// 正式启动 支付流程
	private void payWXorZFB(Order order) {
		RequestParams params = new RequestParams();

		params.addBodyParameter("orderNumber", order.getOrderNumber());// 订单号
		params.addBodyParameter("payType", "" + type.getValue());// 支付类型，微信、支付宝、...
		params.addBodyParameter("className", vipInfo.getName());// 会员套餐名称
		params.addBodyParameter("amount", "" + order.getPrice());// 支付金额
		oPay.obtainCharge(params, new RequestCallUtils() {
			@Override
			public synchronized void onSuccess(ResponseInfo<String> responseinfo) {
				if (responseinfo.result != null) {
					// Stays -1 if the reply is not JSON or lacks payType, so neither branch runs
					// and nothing further happens.
					int payType = -1;
					try {
						JSONObject json = new JSONObject(responseinfo.result);
						payType = json.getInt("payType");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 1 sends the whole reply to the Alipay flow; both its callbacks close this
					// screen, whatever the outcome.
					if (payType == 1) {
						ToAliPayImpl.INS.toPay(MemberPaymentActivity.this,
								responseinfo.result,
								new ToAliPayImpl.PayCompleteCallback() {

									@Override
									public void paySuccessCallback() {
										finish();
									}

									@Override
									public void payFailCallback() {
										finish();
									}
								});
					} else if (payType == 2) {
						// 微信支付方法
						Intent intent = new Intent(MemberPaymentActivity.this,
								WXPayEntryActivity.class);
						intent.putExtra("wxpay_params_jsonstr",responseinfo.result);
						// Request code 1 equals REQUEST_CODE_PAYMENT, which routes the WeChat
						// result in onActivityResult.
						startActivityForResult(intent, 1);
					}

				} else {
					// A null result body only shows an error toast; the screen stays open.
					Utils.showToast(getApplicationContext(), "请求出错-请检查URL-URL无法获取charge");
				}
			}
		});
	}

	/**
	 * Must stay equal to the literal 1 passed to startActivityForResult for the WeChat screen.
	 */
	private final int REQUEST_CODE_PAYMENT = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 处理微信支付的返回
		 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Any result code other than RESULT_OK is ignored, and the screen stays open.
			if (resultCode == RESULT_OK) {
				// The WeChat screen must return extras holding "pay_result"; "errorMsg" is read
				// but not used.
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("errorMsg");
				/* 支付失败 */
				if ("fail".equals(result)) {
					// A failed payment keeps the screen open so the user can try again.
					showToast("支付失败！");
					/* 支付成功 */
				} else if ("success".equals(result)) {
					// Unless VISIT_SERVE_URL equals the fixed base compared here, a GET is sent to
					// the order webhook test endpoint with the order number and type's value as
					// channel; its response is ignored.
					if (!URLApi.VISIT_SERVE_URL
							.equals("http://app.example/")) {
						String url = URLApi.VISIT_SERVE_URL
								+ "HealthTreatment/api/course/tblUserOrder!testCallWebhooks.do?orderNumber="
								+ order.getOrderNumber() + "&channel="
								+ type.getValue();
						DataAccess.doGet(url, null, new RequestCallUtils() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseinfo) {

							}
						});
					}
					// The cached user is marked VIP, so code that reads Consts.user sees the
					// change without reloading.
					Consts.user.setVipUser("Y");
					// clear() empties the whole "UserInfo" file, so after these two commits
					// userJson is the only key left in it.
					editor.clear();
					editor.commit();
					editor.putString("userJson", gson
							.toJson(Consts.user));
					editor.commit();

					showToast("支付成功！");
					finish();
					/* 获取cancel */
				} else if ("cancel".equals(result)) {
					showToast("支付取消！");
					finish();
				} else if ("invalid".equals(result)) {
					showToast("请先安装支付软件！");
					finish();
				}
			}
		}
		// The card screen closes this one only with result code 304239957; any other code leaves
		// it open, with confirm re-enabled by onResume.
		if(requestCode == 4642){
			if(resultCode == 304239957){
				finish();
			}
		}
	}

}
