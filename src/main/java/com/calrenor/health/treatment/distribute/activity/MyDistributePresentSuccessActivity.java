/*
 * Confirms a completed withdrawal with a title and a finish action. init hides the back button and
 * turns the "完成" text into the control that finishes this activity.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 代理商提现成功展示类
 */
public class MyDistributePresentSuccessActivity extends BaseActivity {
	
	//返回
	@ViewInject(R.id.ibtn_back)
	private ImageButton ibtnBack;
	//标题
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	//完成
	@ViewInject(R.id.tv_manage)
	private TextView tvManage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_distribute_present_success);
		ViewUtils.inject(this);
		
		init();
	}

	private void init() {
		// With the back button hidden, the completion text is the only on-screen way to leave.
		ibtnBack.setVisibility(View.GONE);
		tvTitle.setText("提现");
		
		tvManage.setText("完成");
		// Tapping it only finishes this activity and returns to whatever screen lies beneath.
		tvManage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
}
