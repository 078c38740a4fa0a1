/*
 * Shows a titled course list. On every resume it fetches the course info with a GET request,
 * parses the JSON into a HomeCourse and passes it to a Handler, which fills the header text and
 * the CourseHomeListView. The back button only finishes the activity.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.course.widget.CourseHomeListView;
import com.calrenor.health.treatment.home.entity.HomeCourse;
import com.lidroid.xutils.http.ResponseInfo;

public class HomeCourseEssenceActivity extends BaseActivity {

	private CourseHomeListView ll_course_home_listview;
	private TextView tv_tiele;
	private ImageButton ibtn_detail_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_course_essence);

		init();
	}

	private void init() {
		tv_tiele = (TextView) findViewById(R.id.tv_tiele);
		ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
		ll_course_home_listview = (CourseHomeListView) findViewById(R.id.ll_course_home_listview);

		ibtn_detail_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 查看课程
	 * 
	 * @param handler
	 */
	private void getHomeData(final Handler handler) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_STUDY_COURSES_INFO;

		DataAccess.doGet(url, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HomeCourse hCourse = gson.fromJson(responseinfo.result, HomeCourse.class);
				// The message's what is the parsed status, and its obj is the whole parsed
				// HomeCourse.
				handler.sendMessage(handler.obtainMessage(hCourse.getStatus(), hCourse));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list each time the activity comes back
		// to the foreground; the Handler is created on the main thread, so its callback may update
		// the views.
		getHomeData(new Handler() {
			public void handleMessage(Message msg) {

				// Only status 0 changes the screen; any other status leaves the previous title and
				// list as they were.
				if (msg.what == 0) {
					HomeCourse hCourse = (HomeCourse) msg.obj;
					tv_tiele.setText(hCourse.getTitle());
					ll_course_home_listview.setMsg(hCourse.getData());
				}
			}
		});
	}

}
