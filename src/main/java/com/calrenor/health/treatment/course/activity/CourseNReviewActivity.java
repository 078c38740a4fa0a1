/*
 * Shows a course's comments page by page and lets a logged-in user post a new one. init reads
 * courseId and type, wires the listeners and loads page 1. showData runs CourseCommentRunnable
 * through setSubmit, and its handler appends each page to cInfoLi, rebinds the list, and updates
 * the total count and maxPageNumber. Pulling the footer loads the next page until maxPageNumber is
 * passed. Posting runs SetCommentRunnable, then clears the list and reloads from page 1.
 */
package com.calrenor.health.treatment.course.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.Bean;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.common.widget.PullToRefreshView;
import com.calrenor.health.treatment.course.adapter.CourseCommentListViewAdapter;
import com.calrenor.health.treatment.course.dao.CourseCommentRunnable;
import com.calrenor.health.treatment.course.entity.CourseComment;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 学院课程评价列表
 */
@ContentView(R.layout.activity_course_comment)
public class CourseNReviewActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTiele;
	@ViewInject(R.id.lv_course_review)
	private ListView lvReview;
	@ViewInject(R.id.tv_course_show_comment)
	private TextView tvShowComm;
	@ViewInject(R.id.tv_course_comment_count)
	private TextView tvCommentCount;
	@ViewInject(R.id.et_course_comment)
	private EditText etComment; 
	@ViewInject(R.id.course_pull_to_regresh)
	private PullToRefreshView mPullToRefreshView; 
	
	private String courseId;
	private String type;
	
	private int currentPage = 1;
	/**
	 * Stays -1 until a response carries a Bean. Until then any footer pull gives currentPage 2 >
	 * -1, so it only shows the last-page toast.
	 */
	private int maxPageNumber = -1;
	/**
	 * Page size sent with each request.
	 */
	private int pageRecord = 10;
	/**
	 * Collects every loaded page in order. It is cleared only after a comment is posted.
	 */
	private ArrayList<CourseComment.CommentInfo> cInfoLi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		courseId = getIntent().getExtras().getString("courseId");
		type = getIntent().getExtras().getString("type");
		cInfoLi = new ArrayList<CourseComment.CommentInfo>();
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvShowComm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
			}
		});
		tvTiele.setText("评论列表");
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		showProgressDialog(Integer.valueOf(R.string.loading));
		showData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void onSubmit() {
		// A user who is not logged in gets a toast and the login screen. Nothing is sent, and the
		// typed text is kept.
		if (!isLogin()) {
			showToast(getString(R.string.is_login));
			Utils.setIntent(this, HomeLoginActivity.class, null);
		} else {
			RequestParams params = new RequestParams();
			String content = etComment.getText().toString().trim();
			params.addBodyParameter("courseId", courseId);
			// Appending "" turns the numeric user id into the string form the request needs.
			params.addBodyParameter("userId", Consts.user.getUser().getUserId() + "");
			params.addBodyParameter("content", content);
			params.addBodyParameter("type", type);
			
			// The reply's status is not checked: any message resets to page 1, clears the field
			// and reloads. If run() catches an exception, no message is sent and the list stays as
			// it was.
			setSubmit(new SetCommentRunnable(params, new Handler() {
				public void handleMessage(Message msg) {
					currentPage = 1;
					cInfoLi.clear();
					etComment.setText("");
					showData();
				};
			}));
		}
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// The counter is raised before the check and stays raised. For example, with maxPageNumber
		// 3 and currentPage 3, a pull makes it 4, 4 > 3 shows the toast, and later pulls stay past
		// the limit.
		currentPage++;
		if (currentPage > maxPageNumber) {
			showToast(getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			showData();
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Header pulls reload nothing. They only end the refresh animation after 100 ms.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
	}

	private void showData() {
		setSubmit(new CourseCommentRunnable(currentPage, pageRecord, courseId, type, new Handler() {
			public void handleMessage(Message msg) {
				// The dialog and footer spinner are closed for every reply, whatever its status.
				dismissProgressDialog();
				mPullToRefreshView.onFooterRefreshComplete();
				if (msg.what == 0) {
					CourseComment ccData = gson.fromJson((String) msg.obj, CourseComment.class);
					// A new adapter is built on each response and given cInfoLi, the list that
					// holds all pages loaded so far.
					CourseCommentListViewAdapter adapter = new CourseCommentListViewAdapter(getApplicationContext());
					lvReview.setAdapter(adapter);
					adapter.setList(cInfoLi);
					adapter.notifyDataSetChanged();
					Bean bean = ccData.getBean();
					if (bean != null) {
						tvCommentCount.setText("(" + bean.getTotalRecord() + ")");
						maxPageNumber = bean.getMaxPageNumber();
					}
					cInfoLi.addAll(ccData.getData());
					// Scrolls to the last item of the previous page, if the adapter reports the
					// size of cInfoLi. For example, 20 items after a 10-item page gives 20 - 10 -
					// 1 = 9. The first page gives 10 - 10 - 1 = -1, which is clamped to 0.
					int index = lvReview.getAdapter().getCount() - ccData.getData().size() - 1;
					lvReview.setSelection(index <= 0 ? 0 : index);
					mPullToRefreshView.setEnabled(false);
				}
			};
		}));
	}

	/**
	 * Posts the comment synchronously on whatever thread setSubmit runs it on. It forwards the
	 * JSON status as what and the raw JSON as obj.
	 */
	class SetCommentRunnable extends HttpRunnable {

		RequestParams params;
		Handler handler;

		public SetCommentRunnable(RequestParams params, Handler handler) {
			this.params = params;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				String commentUrl = URLApi.VISIT_SERVE_URL + URLApi.VISIT_ADD_COURSE_COMMENT_URL;
				String json = DataAccess.doPostSync(commentUrl, params);
				HttpMessage msg = gson.fromJson(json, HttpMessage.class);
				handler.sendMessage(handler.obtainMessage(msg.getStatus(), json));
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
