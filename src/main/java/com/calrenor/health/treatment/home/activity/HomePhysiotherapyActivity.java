/*
 * Static screen that only sets the basic physiotherapy layout, adding no listeners, data loading
 * or state of its own.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

/**
 * 基础理疗
 *
 */
public class HomePhysiotherapyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_health_physiotherapy);
	}
}
