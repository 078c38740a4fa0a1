/*
 * Runs the commission withdrawal screen: it shows the available commission passed in by the
 * caller, checks whether a bank card is bound, and submits a withdrawal request. Each time the
 * screen resumes, the card lookup runs on a background runnable via setSubmit, and its result is
 * posted to the handler on the main thread. The handler fills in the card views and sets
 * isBankCard, which the withdraw button then checks. A withdrawal is posted with the user id,
 * amount and stored card id. The server's status comes back through the same handler: 1 shows the
 * server message and 0 opens the success screen.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.BankCardInfo;
import com.calrenor.health.treatment.distribute.entity.DistributionMyDistribut;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyDistributeWithdrawCashActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@ViewInject(R.id.tv_md_wc_tprice)
	private TextView tvTPrice;
	@ViewInject(R.id.et_md_wc_price)
	private EditText etPrice;
	@ViewInject(R.id.ll_md_wc_bank)
	private LinearLayout llBank;
	@ViewInject(R.id.btn_md_wc_tixian)
	private Button btnTX;
	@ViewInject(R.id.ll_md_bank)
	private LinearLayout llMdBank;
	@ViewInject(R.id.tv_bank_name)
	private TextView tvBName;
	@ViewInject(R.id.tv_bank_mantissa)
	private TextView tvBMantissa;
	@ViewInject(R.id.img_bank_icon)
	private ImageView imgBankIocn;

	/**
	 * Commission summary taken from the starting intent; only init reads it, to show the usable
	 * commission.
	 */
	private DistributionMyDistribut.MyDistribut bm;
	/**
	 * Last bank-card response, set only by the handler; its data id is sent as cardId when
	 * withdrawing.
	 */
	private BankCardInfo bci;
	/**
	 * True only after a card response whose user id matches the logged-in user; it gates the
	 * withdraw request.
	 */
	private boolean isBankCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distribute_withdraw_cash);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// The caller must put the summary into the extras under the DistributionMyDistribut class
		// name; if the intent has no extras, getExtras returns null and this line throws.
		bm = (DistributionMyDistribut.MyDistribut) getIntent().getExtras().getSerializable(DistributionMyDistribut.class.getName());
		tvTPrice.setText(Utils.getPrice(bm.getUsingCommission()));
		tvTitle.setText("提现");
		ibtnBack.setOnClickListener(this);
		llBank.setOnClickListener(this);
		btnTX.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The card is fetched again on every resume, so a card bound on the bank-card screen shows
		// up on return.
		getBankCradInfo();
	}

	private void getBankCradInfo() {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_BANK_CARD + "?userId=" + Consts.user.getUser().getUserId();
		setSubmit(new HttpRunnable(url) {
			@Override
			public void run() {
				String json = getJson(url);
				BankCardInfo bci = gson.fromJson(json, BankCardInfo.class);
				if (bci != null) {
					// The message code is the length of the card endpoint path string, which keeps
					// it apart from the status codes 0 and 1 used by the withdraw reply; a null
					// parse sends nothing and leaves the views unchanged.
					handler.sendMessage(handler.obtainMessage(URLApi.VISIT_MY_BANK_CARD.length(), bci));
				}
			}
		});
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == URLApi.VISIT_MY_BANK_CARD.length()) {
				bci = (BankCardInfo) msg.obj;
				// A card whose owner id differs from the logged-in user counts as no card: the
				// add-card row is shown and the card row is hidden.
				if (bci.getData().getUserId() != Consts.user.getUser().getUserId()) {// 还没有绑定银行卡
					isBankCard = false;
					llBank.setVisibility(View.VISIBLE);
					llMdBank.setVisibility(View.GONE);
				} else {// 显示银行卡
					isBankCard = true;
					llBank.setVisibility(View.GONE);
					llMdBank.setVisibility(View.VISIBLE);
					tvBName.setText(bci.getData().getBankName());
					tvBMantissa.setText("尾数" + bci.getData().getCardNumber());
					// The bank icon is set only when the bank name is non-null and non-empty.
					if (bci.getData().getBankName() != null && bci.getData().getBankName().length() > 0) {
						Utils.setBankImg(imgBankIocn, bci.getData().getBankName());
					}
				}
			} else if (msg.what == 1) {
				showToast(((HttpMessage) msg.obj).getMessage());
			} else if (msg.what == 0) {
				Utils.setIntent(MyDistributeWithdrawCashActivity.this, MyDistributePresentSuccessActivity.class, null);
				MyDistributeWithdrawCashActivity.this.finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		case R.id.ll_md_wc_bank:
			Utils.setIntent(this, MyDistributeBankCodeActivity.class, null);
			break;
		case R.id.btn_md_wc_tixian:
			String price = etPrice.getText().toString().trim();
			// Blank input or a whole amount under 500 is rejected, so "499" shows the toast and
			// "500" passes.
			if (Utils.checkStringIsNull(price) || Integer.parseInt(price) < 500) {
				showToast("请输入提现金额，最少500元！");
				return;
			}
			// Checked after the amount, so the amount message takes priority when both checks
			// fail.
			if (!isBankCard) {
				showToast("请添加提现银行卡！");
				return;
			}
			tiXian(price);
			break;
		default:
			break;
		}
	}

	private void tiXian(String price) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_CREATE_WITHDRAW_CASH;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
		params.addBodyParameter("amount", price);
		// Reached only when isBankCard is true, which the handler sets only after storing bci, so
		// bci is set here.
		params.addBodyParameter("cardId", "" + bci.getData().getId());
		DataAccess.doPost(url, params, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HttpMessage hmsg = gson.fromJson(responseinfo.result, HttpMessage.class);
				if (hmsg != null) {
					// The response status becomes the message code; a null parse sends no message
					// and the screen stays open.
					handler.sendMessage(handler.obtainMessage(hmsg.getStatus(), hmsg));
				}
			}
		});
	}
}
