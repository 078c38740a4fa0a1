/*
 * Static "Contact us" screen: sets the title and closes on the back button.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

public class CenterContactActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageButton ibtn_course_lift;
	private TextView tv_course_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_contact);
		init();
	}

	private void init() {
		ibtn_course_lift = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tv_course_title = (TextView) findViewById(R.id.tv_tiele);
		tv_course_title.setText("联系我们");
		ibtn_course_lift.setOnClickListener(this);
	}

	/**
	 * Only the back button is registered, so any other id falls to the empty default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;

		default:
			break;
		}
	}
}
