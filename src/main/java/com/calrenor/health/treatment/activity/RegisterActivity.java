/*
 * Runs the registration screen. onCreate inflates the layout, connects the back and register
 * buttons to one shared click listener, and reads the distribution channel from manifest
 * meta-data. RegisterTask calls ApiClient.register off the calling thread and reports back through
 * the handler: message 17 carries the result list, and message 33 means an exception was thrown.
 * Leaving with the hardware back key goes through returnToLogin.
 */
package com.calrenor.health.treatment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.model.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {

	private ImageButton backButton;
	
	private Button registerButton;
	Context context;
	
	EditText usernameEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	EditText emailEdit;

	String username = "";
	String password = "";
	String channel = "";

	/**
	 * Built during field initialization with this activity. RegisterTask posts both its success
	 * message (17) and its failure message (33) here.
	 */
	private Handler handler = new RegisterHandler(this);

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ibtn_register_back);
		backButton.setOnClickListener(clickListener);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(clickListener);
		usernameEdit = (EditText) findViewById(R.id.edt_register_username);
		passwordEdit = (EditText) findViewById(R.id.edt_register_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edt_register_confirmPassword);
		emailEdit = (EditText) findViewById(R.id.edt_register_email);
	}

	View.OnClickListener clickListener = new RegisterClickListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		initViews();
		// Fills channel during onCreate, before any click on the register button can be handled.
		loadChannel();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * The back key is handled by returnToLogin and the method then returns false. Every other key
	 * falls through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToLogin();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	final void returnToLogin() {
		Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
		i.putExtra("extra_username", "");
		i.putExtra("extra_password", "");
		// Sends result code 17 with blank username and password extras, then finish closes this
		// screen.
		setResult(17, i);
		finish();
	}
	
	public void loadChannel(){
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL meta-data entry. If this package cannot be looked up, the
			// fixed fallback channel is used instead.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			channel = "android_store";
		}
	}
	
	class RegisterTask implements Runnable {
		private String username;
		private String password;
		private String email;
		private String channel;
		
		public RegisterTask(String username, String password, String email, String channel) {
			this.username = username;
			this.password = password;
			this.email = email;
			this.channel = channel;
		}
		
		@Override
		public void run() {
			try {
				// The returned list becomes the obj of message 17, and requestParam is passed
				// through unchanged.
				ArrayList<String> result = ApiClient.register(username, password, email, requestParam, channel);
				handler.sendMessage(handler.obtainMessage(17, result));
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, not only a network failure, ends up as the empty message 33.
				handler.sendEmptyMessage(33);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长 有到activity里面调用这个方法就可以的。
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
