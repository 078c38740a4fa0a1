/*
 * Shows the course type filter menu: a grid view built from the "json" string in the Intent extras
 * goes into the page container, the left button closes the screen and the right button opens
 * search.
 */
package com.calrenor.health.treatment.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.widget.CourseHomeViewPageGridView;
import com.calrenor.health.treatment.home.activity.HomeMenuTitleSearch;

/**
 * 大健康课程筛选菜单
 */
public class CourseHealthMenuActivity extends BaseActivity implements View.OnClickListener
{

	private ImageButton ibtnDetailsLift, ibtnDetailsRight;
	private CourseHomeViewPageGridView chvpg ;
	private ImageView img_tiele_biao;
	private LinearLayout ll_course_health_menu;
	private LinearLayout ll_tiele_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_health_menu);
		
		ibtnDetailsLift = (ImageButton) findViewById(R.id.ibtn_details_lift);
		ibtnDetailsRight = (ImageButton) findViewById(R.id.ibtn_details_right);
		img_tiele_biao  = (ImageView) findViewById(R.id.img_tiele_biao);
		ll_tiele_center  = (LinearLayout) findViewById(R.id.ll_tiele_center);
		// The title icon shows the selected-state image.
		img_tiele_biao.setImageResource(R.drawable.skill_select_check);
		
		ll_course_health_menu = (LinearLayout) findViewById(R.id.ll_course_health_menu);
		ibtnDetailsLift.setOnClickListener(this);
		ibtnDetailsRight.setOnClickListener(this);
		
		//获取类型筛选集合json数据
		String json = getIntent().getExtras().getString("json");
		chvpg = new CourseHomeViewPageGridView(this,json);
		// setCheck is called before the grid is attached to the container.
		chvpg.setCheck();
		ll_course_health_menu.addView(chvpg);
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_details_lift:				
				this.finish();				
				break;
			case R.id.ibtn_details_right:
				Utils.setIntent(this, HomeMenuTitleSearch.class, null);
				break;
			}

		}
}
