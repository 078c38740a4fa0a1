/*
 * Collects a feedback text with an optional email and phone and posts them to the server's
 * suggestion endpoint. The submit click trims the three fields, rejects an empty opinion, shows a
 * progress dialog and passes the values to the inner SuggestionDataParse. That helper posts the
 * form through DataAccess.doPost and turns the reply into a Handler message whose what is the
 * server status. The handler created in onClick then decides whether the screen closes.
 */
package com.calrenor.health.treatment.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

public class CenterSuggestionActivity extends BaseActivity implements View.OnClickListener{

	private TextView tvTitle;
	private EditText etOpinion,etEmail,etPhone;
	private Button btnSubmit;
	/**
	 * Created once in init and reused for every submit, so repeated taps each start their own
	 * request.
	 */
	private SuggestionDataParse dataParse;
	private ImageButton ibtnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_suggestion);
		init();
	}

	private void init (){
		dataParse = new SuggestionDataParse(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_tiele);
		etOpinion = (EditText) findViewById(R.id.et_center_opinion);
		etEmail = (EditText) findViewById(R.id.et_center_email);
		etPhone = (EditText) findViewById(R.id.et_center_phone);
		btnSubmit =  (Button) findViewById(R.id.btn_center_submit);
		btnSubmit.setOnClickListener(this);
		ibtnBack = (ImageButton) findViewById(R.id.ibtn_detail_back);
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CenterSuggestionActivity.this.finish();
			}
		});;
		tvTitle.setText("意见反馈");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btn_center_submit:
			
			String opinion = etOpinion.getText().toString().trim();
			String email = etEmail.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			
			// Only the opinion is required; an empty email or phone still goes into the request as
			// an empty string.
			if(Utils.checkStringIsNull(opinion)){
				showToast("请输入您要反馈的问题。");
				return;
			}
			
			// The dialog is shown before the request starts, and the handler below dismisses it
			// first on every message it gets.
			showProgressDialog(getString(R.string.loading));
			// The handler receives the server status as what. Only status 0 thanks the user and
			// closes the screen. A request failure (-1) also shows an error. Any other status only
			// dismisses the dialog, so the text stays for another try.
			dataParse.uploudSuggestionInfo(opinion, email, phone,new Handler(){
				public void handleMessage(android.os.Message msg) {
					dismissProgressDialog();
					if(msg.what == 0){
						showToast("非常感谢您反馈的问题");
						finish();
					} else if(msg.what == -1){
						showToast("提交失败，请检查网络后重试");
					}
				};
			});
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inner class, so its callbacks can reach the Handler passed in; it extends DataParse and uses
	 * the gson instance it can see to read replies.
	 */
	class SuggestionDataParse extends DataParse {

		public SuggestionDataParse(Context context) {
			super(context);
		}
		
		public void uploudSuggestionInfo(String opinion,String email,String phone,final Handler handler){
			
			// The endpoint is the server base URL plus the suggestion path, with no query string;
			// all data travels in the POST body.
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_SUGGESTION_URL;
			RequestParams params = new RequestParams();
			// The server reads the fields under the keys email, phoneNumber and content, so these
			// names must match its form.
			params.addBodyParameter("email", email);
			params.addBodyParameter("phoneNumber", phone);
			params.addBodyParameter("content", opinion);
			
			DataAccess.doPost(url,params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> respinseInfo) {
					// The JSON reply is mapped to HttpMessage; its status becomes the message's
					// what and its text the obj, which the activity's handler switches on.
					HttpMessage msg =gson.fromJson(respinseInfo.result, HttpMessage.class);
					handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg.getMessage()));
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Failures are logged and reported to the handler with what set to -1.
					LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
					handler.sendMessage(handler.obtainMessage(-1, msg));
				}
			});
		}
		
		
	}
	
	
	
}
