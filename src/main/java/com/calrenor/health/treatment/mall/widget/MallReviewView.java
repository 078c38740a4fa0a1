/*
 * Paged comment list with a box for posting a new comment, backed by the course-comment list and
 * add URLs. The constructor inflates mall_review_view, wires the pull-to-refresh listeners and
 * loads the current page. showData builds the page URL from currentPage, pageRecord, courseId and
 * type; its reply reaches handler with the server status as the message code. Posting goes through
 * addReview, whose reply clears the input and reloads through showData.
 */
package com.calrenor.health.treatment.mall.widget;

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
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.MyListView;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.course.entity.CourseComment;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class MallReviewView extends MyLinearLayout implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private MyListView lvCourse;
	private ArrayList<CourseComment.CommentInfo> cInfoLi;
	private String courseId;
	private EditText etCourse;
	private TextView tvCommentCount;
	private TextView tv_course_show_comment;
	private LinearLayout llComment;
	private String type;
	private PullToRefreshView mPullToRefreshView;
	private ListView lvCourseView;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs first for every reply, whatever its status, so the footer indicator is closed
			// after each load.
			mPullToRefreshView.onFooterRefreshComplete();
			if (msg.what == 0) {
				CourseComment obj = (CourseComment) msg.obj;
			}
		}
	};
	/**
	 * Pages count from 1 with pageRecord records each. Footer paging stops once currentPage
	 * reaches maxPageNumber.
	 */
	private int currentPage = 1;
	private int maxPageNumber = -1;
	private int pageRecord = 10;

	public MallReviewView(Context context, String courseId, String type) {
		super(context);
		this.courseId = courseId;
		this.type = type;
		LayoutInflater.from(context).inflate(R.layout.mall_review_view, this);
		lvCourse = (MyListView) findViewById(R.id.lv_course_comment);
		// A transparent selector and no focus keep rows from showing a press highlight or taking
		// focus.
		lvCourse.setSelector(new ColorDrawable(0));
		lvCourse.setFocusable(false);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.course_pull_to_regresh);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		init();
		showData();
	}

	private void init() {
		tvCommentCount = (TextView) findViewById(R.id.tv_course_comment_count);
		tv_course_show_comment = (TextView) findViewById(R.id.tv_course_show_comment);

		etCourse = (EditText) findViewById(R.id.et_course_comment);
		llComment = (LinearLayout) findViewById(R.id.ll_course_comment);
		tv_course_show_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user gets a toast and is sent to the login screen, and nothing is
				// posted.
				if (!BaseActivity.isLogin()) {
					showToast(getContext().getString(R.string.is_login));
					Utils.setIntent(context, HomeLoginActivity.class, null);
				} else {
					RequestParams params = new RequestParams();
					String content = etCourse.getText().toString().trim();
						params.addBodyParameter("courseId", courseId);
						// Relies on Consts.user being set whenever BaseActivity.isLogin() is true.
						params.addBodyParameter("userId", Consts.user.getUser().getUserId()+"");
						params.addBodyParameter("content", content);
						params.addBodyParameter("type", "2");
						// The callback ignores the reply's status: any reply clears the box and
						// reloads the current page.
						addReview(params, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								etCourse.setText("");
								showData();
							}

						});
				}
			}

		});
	}

	private void showData() {
		String url = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_GET_COURSE_COMMENT_LIST_URL+"?page="+currentPage+"&pageRecord="+pageRecord+"&courseId="+courseId+"&type="+type;
		DataAccess.doGet(url, null, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				CourseComment msg = MallReviewView.this.gson.fromJson(responseInfo.result,
						CourseComment.class);
				// The status doubles as the message code, so only status 0 reaches the branch that
				// reads the CourseComment.
				handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg));
			}
		});
	}

	private void addReview(RequestParams params, final Handler handler) {
		String commentUrl = URLApi.VISIT_SERVE_URL
				+ URLApi.VISIT_ADD_COURSE_COMMENT_URL;
		DataAccess.doPost(commentUrl, params, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is parsed only to read its status; the handler receives the raw JSON
				// string as obj, not the parsed object.
				HttpMessage msg = MallReviewView.this.gson.fromJson(responseInfo.result,
						HttpMessage.class);
				handler.sendMessage(handler.obtainMessage(msg.getStatus(),
						responseInfo.result));

			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull fetches nothing; the indicator is simply closed after 100 ms.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The counter advances only when a further page exists, so later pulls on the last page
		// keep showing the toast.
		if (currentPage >= maxPageNumber) {
			showToast(context.getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			currentPage++;
			showData();
		}
	}

}
