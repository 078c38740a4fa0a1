/*
 * Shows the detail page for either an institution or a lecturer, depending on the "transfer"
 * extra. init binds the views, picks the title and request URL, shows a progress dialog, and then
 * creates the inner DataParse subclass, whose constructor starts the GET request right away. The
 * response callback reads the status from the JSON and parses the body as CourseInstitution or
 * CourseLecturer, using the same transfer test. Its handler then dismisses the dialog and fills
 * the header. It also appends either a two-column grid of lecturers or a list of courses into
 * ll_course_health. The description is turned from HTML into text by Utils.setTextLoadHtml and
 * posted back to a separate handler.
 */
package com.calrenor.health.treatment.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.entity.CourseDetail;
import com.calrenor.health.treatment.course.entity.CourseInstitution;
import com.calrenor.health.treatment.course.entity.CourseLecturer;
import com.calrenor.health.treatment.course.widget.CourseHomeMyListView;
import com.calrenor.health.treatment.course.widget.CourseInstitutionsGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 讲师|机构详情页面
 *
 */
public class CourseInstitutionLecturerDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtn_course_back;
	private TextView tv_course_title, lv_dourse_title,tv_course_li_name, tv_course_li_content;
	private ImageView img_down_up,img_course_li_head,img_course_li_QR_Code;
	private LinearLayout.LayoutParams downParams;
	private LinearLayout ll_course_health;
	private String url=null;
	private String transfer=null;
	private String id=null;
	/**
	 * True while the description uses its layout's original params (collapsed, down arrow shown).
	 * Each tap on the arrow swaps the params and flips this flag.
	 */
	private boolean isDown=true; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_lecturer_institution);
		init();
	}
	
	/**
	 * 控件实例化
	 */
	private void init() {
		// The intent must carry both "transfer" and "id". With no extras getExtras() returns null,
		// and a missing transfer makes the equals test below throw.
		transfer=getIntent().getExtras().getString("transfer");
		id=getIntent().getExtras().getString("id");
		ibtn_course_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tv_course_title = (TextView) findViewById(R.id.tv_tiele);
		tv_course_li_name = (TextView) findViewById(R.id.tv_course_li_name);
		tv_course_li_content = (TextView) findViewById(R.id.tv_course_li_content);
		lv_dourse_title = (TextView) findViewById(R.id.lv_dourse_title);
		img_course_li_QR_Code =(ImageView) findViewById(R.id.img_course_li_qrcode);
		img_course_li_head =(ImageView) findViewById(R.id.img_course_li_head);
		ll_course_health =(LinearLayout) findViewById(R.id.ll_course_health);
		img_down_up =(ImageView) findViewById(R.id.img_down_up);
		// Captured before any toggle, so the layout height from the XML can be restored when the
		// text is collapsed again.
		downParams = (LinearLayout.LayoutParams) tv_course_li_content.getLayoutParams();
		img_down_up.setOnClickListener(new View.OnClickListener() {
			// Created once per listener. WRAP_CONTENT height lets the description grow to its full
			// length when expanded.
			LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			@Override
			public void onClick(View v) {
			  if(isDown) {
				tv_course_li_content.setLayoutParams(upParams);
				img_down_up.setImageResource(R.drawable.skill_teacher_up);
		      }else {
				tv_course_li_content.setLayoutParams(downParams);
				img_down_up.setImageResource(R.drawable.skill_teacher_down);
			  }
			  // Flipped after the params are applied, so the next tap takes the other branch.
			  isDown=!isDown;
			}
		});
		// Any value other than "Institution" is treated as a lecturer. onSuccess repeats this test
		// to choose the entity class, so the title, URL and parse type always agree. For example,
		// transfer "Institution" with id "12" requests VISIT_INSTITUTION_DETAIL_URL with
		// "?institutionId=12".
		if (transfer.equals("Institution")) {
			tv_course_title.setText(getString(R.string.institution_detail));
			url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_INSTITUTION_DETAIL_URL + "?institutionId=" + id;
			lv_dourse_title.setText(getString(R.string.ta_lecturer));
		} else {
			tv_course_title.setText(getString(R.string.lecturer_detail));
			url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_TEACHER_DETAIL_URL + "?teacherId=" + id;
			lv_dourse_title.setText(getString(R.string.ta_institution));
		}
		ibtn_course_back.setOnClickListener(CourseInstitutionLecturerDetailsActivity.this);
		showProgressDialog(getString(R.string.loading));
		// The request is fired from the constructor, so the instance does not need to be kept.
		new CourseInstitutionLecturerDetailsDataParse(CourseInstitutionLecturerDetailsActivity.this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		}
	}
	
	
	private void setHtml(String str) {
		// The handler is created on the UI thread, so the parsed text is set there. It only reacts
		// to the same what code (257) that is passed to setTextLoadHtml below.
		Utils.setTextLoadHtml(new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==257) {
					tv_course_li_content.setText((CharSequence) msg.obj);
				}
				super.handleMessage(msg);
			};
		}, 257, str, context);
	}
	
	/**
	 * Wraps the network load for this page. It reads the enclosing activity's url and transfer
	 * fields and writes into its views.
	 */
	class CourseInstitutionLecturerDetailsDataParse extends DataParse {

		public CourseInstitutionLecturerDetailsDataParse(Context context) {
			super(context);

			getHomeGridData();
		}

		public void getHomeGridData() {
			// Every reply dismisses the dialog, including the -1 sent on failure. Only status 0
			// fills the views, and the type of msg.obj decides which layout is built.
			DataAccess.doGet(url, null, new CourseInstitutionLecturerDetailsCallBack(new Handler() {
				public void handleMessage(Message msg) {
					dismissProgressDialog();
					if (msg.what == 0) {
						if(msg.obj instanceof CourseInstitution){
							CourseInstitution coIns=(CourseInstitution) msg.obj;
							mImageLoad.addTask(coIns.getJigou().getHeadImage(), img_course_li_head);
							mImageLoad.addTask(coIns.getJigou().getCodeImage(), img_course_li_QR_Code);
							tv_course_li_name.setText(coIns.getJigou().getInstitutionName());
							setHtml(coIns.getJigou().getDescriptionNew());
							// The institution's lecturers are copied into a list of
							// CourseDetail.Institution items, which is the type the grid view
							// takes.
							ArrayList<CourseDetail.Institution> ilistData=new ArrayList<CourseDetail.Institution>();
							ilistData.addAll(coIns.getJigoulaoshi());
							CourseInstitutionsGridView cgv=new CourseInstitutionsGridView(context, ilistData);
							cgv.setNumColumns(2);
							// Views are appended, not replaced. The page loads once per activity,
							// so one grid or list is added.
							ll_course_health.addView(cgv);
						}else if (msg.obj instanceof CourseLecturer) {
							CourseLecturer coLe =(CourseLecturer) msg.obj;
							mImageLoad.addTask(coLe.getJiangshi().getHeadImage(), img_course_li_head);
							mImageLoad.addTask(coLe.getJiangshi().getCodeImage(), img_course_li_QR_Code);
							tv_course_li_name.setText(coLe.getJiangshi().getTeacherName());
							setHtml(coLe.getJiangshi().getDescriptionNew());
							CourseHomeMyListView lv=new CourseHomeMyListView(context, coLe.getJiangshikecheng());
							// The course list fills the container in both directions, unlike the
							// grid, which keeps its default params.
							lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							ll_course_health.addView(lv);
						}
					}
				}
			}));
		}

		/**
		 * Turns the raw HTTP result into a handler message: the JSON status becomes what and the
		 * parsed entity becomes obj.
		 */
		private class CourseInstitutionLecturerDetailsCallBack extends RequestCallBack<String> {

			private Handler handler;

			public CourseInstitutionLecturerDetailsCallBack(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure is logged and reported to the handler with a non-zero status, so the
				// progress dialog is dismissed.
				LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
				handler.sendEmptyMessage(-1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The body is parsed twice: once as HttpMessage for the status, then as the full
				// entity.
				HttpMessage msg = gson.fromJson(responseInfo.result, HttpMessage.class);
				if (transfer.equals("Institution")) {
					handler.sendMessage(handler.obtainMessage(msg.getStatus(), gson.fromJson(responseInfo.result, CourseInstitution.class)));
				} else {
					handler.sendMessage(handler.obtainMessage(msg.getStatus(), gson.fromJson(responseInfo.result, CourseLecturer.class)));
				}
			}
		}

	}
}
