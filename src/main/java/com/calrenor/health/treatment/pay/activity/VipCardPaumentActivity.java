/*
 * Pays an order with a member card. It reads the VipPack and Order extras, collects a card number
 * and password, and posts them with the order number and pack id to the member-card endpoint. The
 * response status becomes the Handler message code. Status 0 marks the shared user as VIP,
 * rewrites the stored user JSON, returns a result code and closes. Other statuses only show the
 * server message. Cancel returns a different result code without a request.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.entity.VipPack;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class VipCardPaumentActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Editor over the "UserInfo" preferences, opened in init and used only after a successful
	 * payment.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sgaredPF;
	private EditText etAccount;
	private EditText etPassword;
	private TextView tvCancel;
	private TextView tvOk;
	private TextView tvTiele;
	private Order order;

	private VipPack vp;

	/**
	 * Built at field initialisation on the main thread; every status shows the server's message,
	 * and only 0 changes state.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			HttpMessage hmsg = (HttpMessage) msg.obj;
			switch (msg.what) {
			case 0:
				showToast(hmsg.getMessage());
				
				Consts.user.setVipUser("Y");
				// The first commit removes every key in "UserInfo", so afterwards the file holds
				// only "userJson" with the updated user.
				editor.clear();
				editor.commit();
				editor.putString("userJson",gson.toJson(Consts.user));
				editor.commit();
				Intent mIntent = new Intent();
				// The caller tells success from cancel by this code versus the one set in onClick.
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_card_paument);
		init();
		// Extras are read after init; that is enough, since the listeners set in init fire only
		// after onCreate returns.
		vp = (VipPack) getIntent().getExtras().getSerializable(
				VipPack.class.getName());
		order = (Order) getIntent().getExtras().getSerializable(
				Order.class.getName());

	}

	private void init() {
		sgaredPF = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		editor = sgaredPF.edit();
		etAccount = (EditText) findViewById(R.id.et_vip_account);
		etPassword = (EditText) findViewById(R.id.et_vip_password);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tvTiele = (TextView) findViewById(R.id.tv_vip_tiele);

		tvTiele.setText("会员卡支付");

		tvCancel.setOnClickListener(this);
		tvOk.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			Intent mIntent = new Intent();
			setResult(626349400, mIntent);
			finish();
			break;
		case R.id.tv_ok:
			// Input is trimmed first, so text made only of spaces counts as empty for the check
			// below.
			String account = etAccount.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			
			// When the check reports a blank value, the toast is shown and no request is sent.
			if (Utils.checkStringIsNull(account, password)) {
				showToast("帐号和密码不能为空！");
				return;
			}

			// The pack id is turned into text and sent as the "type" parameter.
			vipCardPaument("" + vp.getId(), account, password);

			break;
		}

	}

	private void vipCardPaument(String type, String account, String password) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_BY_MEMBER_CARD;

		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNumber", order.getOrderNumber());
		params.addBodyParameter("type", type);
		params.addBodyParameter("number", account);
		params.addBodyParameter("password", password);

		DataAccess.doPost(url, params, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HttpMessage hmsg = gson.fromJson(responseinfo.result,
						HttpMessage.class);
				// The server status is used directly as the message code, so 0 means success and 1
				// or any other value only shows the message.
				handler.sendMessage(handler.obtainMessage(hmsg.getStatus(), hmsg));
			}
		});
	}

}
