/*
 * An activity that collects a phone number and posts it, with the logged-in user's id, to the
 * server. Cancel finishes at once. Save trims the input and rejects it with a toast if it is empty
 * or fails Utils.isPhoneNumber. A user who is not logged in gets a toast and the login screen.
 * Otherwise DataAccess.doPost sends userId and phone, and its success callback messages the
 * handler, which sets the result and finishes.
 */
package com.calrenor.health.treatment.pay.widget;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/** 
* 输入电话
*  
*/
public class InputPhoneDialog extends BaseActivity {
	private EditText et_phone;
	private TextView tvSave;

	/**
	 * The message content is ignored. Any message finishes with the same result code as the cancel
	 * button, so the caller cannot tell a save from a cancel by the code alone.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent mIntent = new Intent();
			setResult(304239957, mIntent);
			InputPhoneDialog.this.finish();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_phone_dialog);
		tvSave = (TextView) findViewById(R.id.tv_save);
		((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(304239957, mIntent);
				InputPhoneDialog.this.finish();

			}
		});
		et_phone = (EditText) findViewById(R.id.et_input_phone);
		tvSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed before the checks, so input made only of spaces counts as empty.
				String phone = et_phone.getText().toString().trim();
				if (Utils.checkStringIsNull(phone)) {
					showToast(getString(R.string.input_you_phone));
				} else if (!Utils.isPhoneNumber(phone)) {
					showToast(getString(R.string.input_you_yes_phone));
				} else {
					// The login check runs only after the number is valid, and this activity stays
					// open while the login screen is shown.
					if (!isLogin()) {
						showToast(getString(R.string.is_login));
						Utils.setIntent(context, HomeLoginActivity.class, null);
						return;
					}
					String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_PAY_ADD_PHONE;
					RequestParams params = new RequestParams();
					params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
					params.addBodyParameter("phone", phone);
					DataAccess.doPost(url, params, new RequestCallUtils() {
						@Override
						public void onSuccess(ResponseInfo<String> responseinfo) {
							// Only a successful response closes the dialog from this code. The
							// handler carries the finish back to the thread that created it.
							handler.sendEmptyMessage(0);
						}
					});
				}
			}
		});
	}
}
