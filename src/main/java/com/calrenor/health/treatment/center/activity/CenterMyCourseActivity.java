/*
 * Course management screen that only sets its title and closes when the back button is tapped.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CenterMyCourseActivity extends BaseActivity {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_mycourse);
		ViewUtils.inject(this);
		tvTitle.setText("课程管理");
		ibtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}
}
