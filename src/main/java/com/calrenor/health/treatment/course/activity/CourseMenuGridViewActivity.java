/*
 * Shows a title bar and a menu GridView. init binds the views and registers the activity as the
 * click listener for both header buttons. onClick handles only the left button, which closes the
 * screen, so taps on the right button do nothing.
 */
package com.calrenor.health.treatment.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;

public class CourseMenuGridViewActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtn_details_lift;
	private ImageButton ibtn_details_right;
	private TextView tv_tiele_center;
	private GridView gv_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_menu_gridview);
		init();
	}
	private void init() {
		ibtn_details_lift = (ImageButton) findViewById(R.id.ibtn_details_lift);
		ibtn_details_right = (ImageButton) findViewById(R.id.ibtn_details_right);
		tv_tiele_center = (TextView) findViewById(R.id.tv_tiele_center);
		gv_menu=(GridView) findViewById(R.id.gv_course_menu);
		ibtn_details_lift.setOnClickListener(this);
		ibtn_details_right.setOnClickListener(this);
	}

	public void onClick(View v) {
		// Any view id other than the left button falls through with no action.
		switch (v.getId()) {
		case R.id.ibtn_details_lift:
			finish();
			break;
		}
	}

}
