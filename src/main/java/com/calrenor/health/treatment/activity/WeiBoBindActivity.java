/*
 * Shows two toggle buttons whose background images reflect what PermissionUtils.checkPermission
 * reports for qqPermission and weiboPermission. onCreate builds the views, attaches
 * checkedListener to both toggles and calls refreshToggleStates once. After that, any change to
 * either toggle's checked state calls refreshToggleStates again, which sets both backgrounds from
 * the permission checks rather than from the checked state.
 */
package com.calrenor.health.treatment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享功能开发的绑定界面
 */
public class WeiBoBindActivity extends BaseActivity {
	ToggleButton qqToggle, weiboToggle;
	/**
	 * isChecked is ignored; both toggles are redrawn from the permission checks.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			refreshToggleStates();
		}
	};

	private void initViews() {
		qqToggle = (ToggleButton) findViewById(R.id.tb_weibo_qq);
		weiboToggle = (ToggleButton) findViewById(R.id.tb_weibo_xl);
		qqToggle.setOnCheckedChangeListener(checkedListener);
		weiboToggle.setOnCheckedChangeListener(checkedListener);
		backButton = (ImageButton) findViewById(R.id.ibtn_weibo_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WeiBoBindActivity.this.finish();
			}
		});

	}

	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibo);
		initViews();
		qqToggle.setOnCheckedChangeListener(checkedListener);
		weiboToggle.setOnCheckedChangeListener(checkedListener);
		// Sets the initial backgrounds before the user touches either toggle.
		refreshToggleStates();
	}

	/**
	 * For each toggle it uses toggle_on when checkPermission returns true and toggle_off
	 * otherwise.
	 */
	final void refreshToggleStates() {

		if (!PermissionUtils.checkPermission(this, PermissionUtils.weiboPermission)) {
			weiboToggle.setBackgroundResource(R.drawable.toggle_off);
		} else {
			weiboToggle.setBackgroundResource(R.drawable.toggle_on);
		}

		if (!PermissionUtils.checkPermission(this, PermissionUtils.qqPermission)) {
			qqToggle.setBackgroundResource(R.drawable.toggle_off);
		} else {
			qqToggle.setBackgroundResource(R.drawable.toggle_on);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
