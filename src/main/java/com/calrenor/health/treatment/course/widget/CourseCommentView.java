/*
 * Shows a course's comment list with its total count and lets a logged-in user post a new comment.
 * The constructor inflates the layout, configures the list, wires the submit button in init and
 * then loads the first page through showData. Posting goes through SetCommentRunnable, whose
 * handler clears the input and calls showData again, so every successful submission ends in a
 * fresh reload. Both network tasks are handed to BaseActivity.setSubmit and report back through
 * Handler message codes.
 */
package com.calrenor.health.treatment.course.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.MyListView;
import com.calrenor.health.treatment.course.adapter.CourseCommentListViewAdapter;
import com.calrenor.health.treatment.course.dao.CourseCommentRunnable;
import com.calrenor.health.treatment.course.entity.CourseComment;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

public class CourseCommentView extends MyLinearLayout {
	private ListView lvCourseView;
	private String type;
	private String courseId;
	private TextView tvCommentCount;
	private EditText etCourse;
	private MyListView lvCourse;
	private LinearLayout llComment;
	private TextView tv_course_show_comment;
	private ArrayList<CourseComment.CommentInfo> cInfoLi;

	public CourseCommentView(Context context,String courseId,String type) {
		super(context);
		this.courseId = courseId;
		this.type = type;
		LayoutInflater.from(context).inflate(R.layout.course_comment_view, this);
		lvCourse = (MyListView) findViewById(R.id.lv_course_comment);
		// A transparent selector (colour 0) removes the press highlight, and the list is made
		// non-focusable.
		lvCourse.setSelector(new ColorDrawable(0));
		lvCourse.setFocusable(false);
		// init must run before showData, because showData's reply handler writes to
		// tvCommentCount, which init looks up.
		init();
		showData();
	}

	private void init() {
		tvCommentCount = (TextView) findViewById(R.id.tv_course_comment_count);
		tv_course_show_comment = (TextView) findViewById(R.id.tv_course_show_comment);
		etCourse = (EditText) findViewById(R.id.et_course_comment);
		llComment = (LinearLayout) findViewById(R.id.ll_course_comment);
		tv_course_show_comment.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to the login screen and nothing is posted.
				if (!BaseActivity.isLogin()) {
					showToast(getContext().getString(R.string.is_login));
					Utils.setIntent(context, HomeLoginActivity.class,null);
				}else{
					RequestParams params = new RequestParams();
					// The text is trimmed before it is sent, so leading and trailing spaces never
					// reach the server.
					String content = etCourse.getText(). toString().trim();
					 params.addBodyParameter("courseId",courseId);
					 params.addBodyParameter("userId",Consts.user.getUser().getUserId()+"");
					 params.addBodyParameter("content",content);
					// A server reply clears the input and reloads the list whatever its status; a
					// network error (-1) keeps the input and shows a toast.
					BaseActivity.setSubmit(new SetCommentRunnable(params,new Handler(){
						@Override
						public void handleMessage(Message msg) {
							if (msg.what == -1) {
								showToast(getContext().getString(R.string.network_error));
								return;
							}
							etCourse.setText("");
							showData();
						}
					}));
				}
			}
		});
	}

	private void showData() {
		// Requests page 1 with 10 items for this course and type; only code 0 is handled, so any
		// other reply leaves the current list and count unchanged.
		BaseActivity.setSubmit(new CourseCommentRunnable(1, 10, courseId, type, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					CourseComment ccData = gson.fromJson((String) msg.obj, CourseComment.class);
					// A new adapter on each load replaces the old one, so a reload after posting
					// shows a fresh first page instead of appending to it.
					CourseCommentListViewAdapter adapter = new CourseCommentListViewAdapter(context);
					// The total comes from the response bean, so a total of 25 displays as "(25)".
					tvCommentCount.setText("("+ccData.getBean().getTotalRecord()+")");
					lvCourse.setAdapter(adapter);
					adapter.setList(ccData.getData());
					adapter.notifyDataSetChanged();
				}
			}
		}));
	}
	
	/**
	 * Posts the comment form and forwards the reply status to the handler supplied by the submit
	 * button.
	 */
	class SetCommentRunnable extends HttpRunnable {
	
		Handler handler;
		RequestParams params;

		public SetCommentRunnable(RequestParams params,Handler handler) {
			this.params=params;
			this.handler = handler;
		}
		@Override
		public void run() {
			try {
				String commentUrl = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_COURSE_COMMENT_URL;
				String json = DataAccess.doPostSync(commentUrl, params);
				HttpMessage msg = gson.fromJson(json, HttpMessage.class);
				// The parsed status becomes msg.what, and the raw JSON is passed along as msg.obj.
				handler.sendMessage(handler.obtainMessage(msg.getStatus(), json));
			} catch (HttpException e) {
				// HTTP and I/O failures both map to -1, which the submit handler treats as a
				// network error.
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
