/*
 * Activity that only shows the mall_select_address layout; onResume adds nothing beyond the
 * BaseActivity behaviour.
 */
package com.calrenor.health.treatment.mall.widget;

import android.os.Bundle;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 选择地址界面
 */
public class MallSelectAddress extends BaseActivity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_select_address);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
