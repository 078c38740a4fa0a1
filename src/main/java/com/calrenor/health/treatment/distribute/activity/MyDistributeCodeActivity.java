/*
 * Shows the distribution code passed in the "code" extra. Both the back button and the show button
 * simply close the screen.
 */
package com.calrenor.health.treatment.distribute.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 功能:我的代理-申请代理成功
 */
public class MyDistributeCodeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_md_my_code)
	private TextView myCode;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.btn_md_show)
	private Button ibtnShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md_code_ok);
		ViewUtils.inject(this);
		
		tvTitle.setText("我的代理");
		ibtnBack.setOnClickListener(this);
		ibtnShow.setOnClickListener(this);
		// getExtras() must not be null here. The caller in MyDistributeActivity always puts "code"
		// into the bundle it passes.
		myCode.setText(getIntent().getExtras().getString("code"));
		// Once setup is done, Utils.setIntent is asked to open RecommendCodeActivity with no
		// extras.
		Utils.setIntent(context, RecommendCodeActivity.class, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_md_show:
			case R.id.ibtn_detail_back:
				finish();
				break;

			default:
				break;
		}
	}
}
