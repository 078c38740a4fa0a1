/*
 * Registration screen that only shows its layout and closes from the back button; no form handling
 * is set up here.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 注册页面
 *
 */
public class HomeRegisterActivity extends BaseActivity {

	private ImageButton ibtn_register_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_register);
		init();
	}

	private void init() {
		ibtn_register_back = (ImageButton) findViewById(R.id.ibtn_register_back);
		// The back button just finishes the activity, with no result returned to the screen that
		// started it.
		ibtn_register_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
