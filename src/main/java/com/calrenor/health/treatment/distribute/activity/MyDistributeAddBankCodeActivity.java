/*
 * Collects a withdrawal bank card's holder, number, branch, bank name and area, and posts them to
 * the add-card endpoint. The bank name and area are not typed by the user: two popup windows fill
 * those text views through their click callbacks. The confirm button checks login, then validates
 * the five trimmed values before building the request. The POST reply's status becomes the
 * handler's message code, and only status 0 shows a success toast and closes the screen.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.entity.BankCardInfo;
import com.calrenor.health.treatment.distribute.widget.BankSelectPicPopupWindow;
import com.calrenor.health.treatment.distribute.widget.SelectPicPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能:添加银汉卡
 */
public class MyDistributeAddBankCodeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.rl_bank_choose)
	private RelativeLayout rlChoose;
	@ViewInject(R.id.rl_bank_locality)
	private RelativeLayout rlLocality;
	@ViewInject(R.id.btn_r_code_sure)
	private Button btnSure;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.tv_kh_bank_name)
	public TextView tvBankName;
	@ViewInject(R.id.tv_kh_bank_locality)
	public TextView tvBankLocality;
	@ViewInject(R.id.et_bank_uname)
	public EditText etUname;
	@ViewInject(R.id.et_bank_code)
	public EditText etCode;
	@ViewInject(R.id.et_bank_branch)
	public EditText etBranch;
	
	/**
	 * Area picker. Its confirm callback copies getCityString() into tvBankLocality and then
	 * dismisses the window.
	 */
	private SelectPicPopupWindow menuWindow;
	/**
	 * Bank picker. Its callback writes the chosen text into tvBankName the same way.
	 */
	private BankSelectPicPopupWindow bankWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md_add_bankcode);
		ViewUtils.inject(this);
		init();
	}
	
	public void init() {
		// The title comes from the "activityTitle" extra, so the launching screen must supply
		// extras. MyDistributeBankCodeActivity passes this one.
		String title = getIntent().getExtras().getString("activityTitle");
		tvTitle.setText(title);
		
		ibtnBack.setOnClickListener(this);
		rlChoose.setOnClickListener(this);
		rlLocality.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		
		// Both popups are built once here and reused on every tap. Each callback reads its
		// window's current selection before dismissing it.
		menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
			public void onClick(View v) {
				tvBankLocality.setText(menuWindow.getCityString());
				menuWindow.dismiss();
			}
		});
		
		bankWindow = new BankSelectPicPopupWindow(this, new View.OnClickListener() {
			public void onClick(View v) {
				tvBankName.setText(bankWindow.getCityString());
				bankWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Anchors the area picker to the add_bank_address view, at the bottom centre with no offset.
	 */
	private void showMenuWindow() {
		// 显示窗口
		menuWindow.showAtLocation(
				(View) MyDistributeAddBankCodeActivity.this.findViewById(R.id.add_bank_address), // 要显示的父窗口控件
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Same anchor and placement as the area picker, but for the bank list.
	 */
	private void showBankWindow() {
		// 显示窗口
		bankWindow.showAtLocation(
				(View) MyDistributeAddBankCodeActivity.this.findViewById(R.id.add_bank_address), // 要显示的父窗口控件
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_r_code_sure:
			// When isLogin is false the tap does nothing and no message is shown.
			if(isLogin()){
				checkBankCardInfo();
			}
			break;
			
		case R.id.ibtn_detail_back:
			finish();
			break;
			
		case R.id.rl_bank_choose:
			showBankWindow();
			Utils.hideForced(v, this);
			break;
			
		case R.id.rl_bank_locality:
			showMenuWindow();
			Utils.hideForced(v, this);
			break;

		default:
			break;
		}
	}
	
	private void checkBankCardInfo(){
		String uname = etUname.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		String branch = etBranch.getText().toString().trim();
		String bankName = tvBankName.getText().toString().trim();
		String bankLocality = tvBankLocality.getText().toString().trim();
		

		// If Utils.checkStringIsNull flags the five values, only a toast shows and no request is
		// sent.
		if (Utils.checkStringIsNull(uname,code,branch,bankName,bankLocality)) {
			showToast("请完善提现银汉卡信息！");
		} else {
			RequestParams params = new RequestParams();
			// The user id is sent as text by prefixing an empty string. The form values go out as
			// body parameters under the server's field names.
			params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
			params.addBodyParameter("cardHolder", uname);
			params.addBodyParameter("bankName", bankName);
			params.addBodyParameter("cardNumber", code);
			params.addBodyParameter("bankArea", bankLocality);
			params.addBodyParameter("subBranch", branch);
			
			addBankCardInfo(params);
		}
	}
	
	private void addBankCardInfo(RequestParams params){
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_BANK_CARD;
		// DataAccess.doPost delivers the reply to onSuccess. A reply that parses to null posts
		// nothing, so the screen stays open with the form as typed.
		DataAccess.doPost(url, params, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				BankCardInfo bci = gson.fromJson(responseinfo.result, BankCardInfo.class);
				if (bci != null) {
					// The reply's own status becomes the message code. For example, status 0
					// reaches the success branch, and the handler ignores status 1.
					handler.sendMessage(handler.obtainMessage(bci.getStatus(), bci));
				}
			}
		});
	}
	
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unused", "deprecation" })
		public void handleMessage(Message msg) {
			// Only status 0 counts as success. MyDistributeBankCodeActivity reloads the card in
			// its onResume when it comes back to the front.
			if (msg.what == 0 ) {
				showToast("添加银汉卡信息成功！");
				finish();
			}
		}
	};
}
