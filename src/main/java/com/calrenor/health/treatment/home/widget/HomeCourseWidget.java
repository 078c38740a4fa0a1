/*
 * Shows a home-screen course block that fetches recommended courses and hides itself when there is
 * nothing to show. The one-argument constructor inflates the layout, wires the views through init,
 * then starts the request. The request callback parses the JSON into a HomeCourse and posts it to
 * a Handler made in that constructor. The Handler's status check then either fills the title and
 * list or hides the block. The attribute-set constructor wires the views but starts no request,
 * and the "more" label opens the course list activity.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.widget.CourseHomeMyListView;
import com.calrenor.health.treatment.home.activity.HomeCourseEssenceActivity;
import com.calrenor.health.treatment.home.entity.HomeCourse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

public class HomeCourseWidget extends MyLinearLayout {
	
	private CourseHomeMyListView cmListView = null;
	/**
	 * Holds this widget, set in init, so the Handler and the request callback can change its
	 * visibility.
	 */
	private HomeCourseWidget hcw = null;
	private TextView tv_home_intent = null;
	private TextView tv_home_course_title = null;

	public HomeCourseWidget(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.home_course_list_linear_item, this);
		init();
		// The Handler is created on the constructing thread, so handleMessage runs there; msg.what
		// carries the server status, and only 0 counts as success.
		getHomeData(new Handler(){
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					HomeCourse hCourse=(HomeCourse) msg.obj;
					// A successful reply whose data list is null or empty still hides the whole
					// block.
					if (hCourse.getData()==null||hCourse.getData().size()<=0) {
						hcw.setVisibility(View.GONE);
					}else {
						hcw.setVisibility(View.VISIBLE);
						tv_home_course_title.setText(hCourse.getTitle());
						cmListView.setMsg(hCourse.getData());
					}
				}else {
					hcw.setVisibility(View.GONE);
				}
				
			};
		});
	}

	public HomeCourseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);		
		LayoutInflater.from(context).inflate(R.layout.home_course_list_linear_item, this);
		init();
	}
	
	private void init() {
		// Must run before getHomeData, since both the Handler and onFailure call hcw.
		hcw=this;
		tv_home_intent = (TextView) findViewById(R.id.tv_home_intent);
		tv_home_course_title=(TextView) findViewById(R.id.tv_home_course_title);
		cmListView = (CourseHomeMyListView) findViewById(R.id.ll_course_home_listview);
		tv_home_intent.setText("更多");
		tv_home_intent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setIntent(getContext(), HomeCourseEssenceActivity.class, null);
			}
		});
	}
	
	
	private void getHomeData(final Handler handler){
		String url =  URLApi.VISIT_SERVE_URL
				+URLApi. VISIT_STUDY_COURSES_INFO+"?recommendFlag="+1;
		DataAccess.doGet(url, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// The body is parsed with the gson field inherited from the parent layout; its
				// status becomes msg.what, so any non-zero status hides the widget.
				HomeCourse hCourse=HomeCourseWidget.this.gson.fromJson(responseinfo.result, HomeCourse.class);
				handler.sendMessage(handler.obtainMessage(hCourse.getStatus(), hCourse));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("错误信息--->"+error.getExceptionCode() + ":" + msg);
				// A failed request hides the widget straight from the callback, without going
				// through the Handler.
				hcw.setVisibility(View.GONE);
			}
		});

	}

}
