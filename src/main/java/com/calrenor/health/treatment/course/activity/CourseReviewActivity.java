/*
 * Shows the comment list for one course, page by page, and lets the user post a new comment. The
 * course id and type come from the starting intent's extras. init wires the back button, the
 * submit text and the pull-to-refresh listeners, then loads page 1 through showData. Each page
 * reply appends its comments to cInfoLi and records maxPageNumber, which onFooterRefresh compares
 * with currentPage before it asks for the next page. After a post, SetCommentRunnable's handler
 * resets currentPage and cInfoLi and reloads from page 1, unless the reply is missing.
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

@ContentView(R.layout.activity_course_comment)
public class CourseReviewActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	@ViewInject(R.id.lv_course_review)
	private ListView lvReview;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_course_comment_count)
	private TextView tvCommentCount;
	/**
	 * Holds the comments of every page loaded so far; it is emptied only when a post comes back
	 * with a reply, and a header pull does not touch it.
	 */
	private ArrayList<CourseComment.CommentInfo> cInfoLi;
	@ViewInject(R.id.tv_course_show_comment)
	private TextView tvShowComm;
	@ViewInject(R.id.et_course_comment)
	private EditText etComment;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTiele;
	@ViewInject(R.id.course_pull_to_regresh)
	private PullToRefreshView mPullToRefreshView;
	private String courseId;
	private String type;
	/**
	 * Stays true unless type is "1", in which case the PayFlag extra decides; onSubmit blocks
	 * posting only when it is false.
	 */
	private boolean isReview = true;// 用户是否已购买（可评论）

	/**
	 * The page number starts at 1 and names the next page to request; pageRecord sets the number
	 * of rows asked for per page.
	 */
	private int currentPage = 1;
	/**
	 * Total pages from the last reply that carried a paging bean; -1 until the first page arrives,
	 * so a footer pull before then always reports the last page (currentPage 2 > -1).
	 */
	private int maxPageNumber = -1;
	private int pageRecord = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// 获取课程id号
		courseId = getIntent().getExtras().getString("courseId");
		type = getIntent().getExtras().getString("type");
		if ("1".equals(type)) {
			isReview = getIntent().getExtras().getBoolean("PayFlag");
		}
		cInfoLi = new ArrayList<CourseComment.CommentInfo>();
		ibtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CourseReviewActivity.this.finish();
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
		// The dialog stays up until showData's handler calls dismissProgressDialog.
		showProgressDialog(R.string.loading);
		showData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 添加评论
	 * */
	public void onSubmit() {
		// A user who is not logged in is sent to the login screen and this screen is closed, so
		// nothing is posted.
		if (!isLogin()) {
			showToast(getString(R.string.is_login));
			Utils.setIntent(CourseReviewActivity.this, HomeLoginActivity.class,
					null);
			CourseReviewActivity.this.finish();
		} else {
			if ("1".equals(type)) {
				if (!isReview) {
					showToast("未购买用户无法评价，请购买!");
					return;
				}
			}
			// The POST body carries the trimmed text, the course id, the current user's id, the
			// type and a fixed version string.
			RequestParams params = new RequestParams();
			String content = etComment.getText().toString().trim();
			params.addBodyParameter("courseId", courseId);
			params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
			params.addBodyParameter("content", content);
			params.addBodyParameter("type", type);
			params.addBodyParameter("version", "2.4.0");
			setSubmit(new SetCommentRunnable(params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					HttpMessage hmsg = (HttpMessage) msg.obj;
					// SetCommentRunnable sends an empty message on HttpException or IOException,
					// so a null obj means the request failed and the list is left as it is.
					if (hmsg == null) {
						showToast(getString(R.string.network_error));
						return;
					}
					// The server's message is shown only for type "2" with status 1; in every
					// other case the post finishes without a toast.
					if ("2".equals(type)) {
						if (hmsg.getStatus() == 1) {
							showToast(hmsg.getMessage());
						}
					}
					// Reloads from page 1 into an emptied list so the new comment appears with the
					// rest instead of after the pages already shown.
					currentPage = 1;
					cInfoLi.clear();
					etComment.setText("");
					showData();
				}
			}));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the check: with maxPageNumber 3 and currentPage 3, the pull
		// makes it 4 and only shows the last-page toast.
		currentPage = currentPage + 1;
		if (currentPage > maxPageNumber) {
			showToast(getString(R.string.is_last_page));
			mPullToRefreshView.onFooterRefreshComplete();
		} else {
			showData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only closes its indicator after 100 ms; it neither reloads nor clears the
		// list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 100);
	}

	private void showData() {
		setSubmit(new CourseCommentRunnable(currentPage, pageRecord, courseId,
				type, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// The dialog and the footer indicator are closed for every reply,
						// including failures, so neither stays on screen.
						dismissProgressDialog();
						mPullToRefreshView.onFooterRefreshComplete();
						// Only a message with what 0 is parsed; any other what leaves the list,
						// the count and maxPageNumber unchanged.
						if (msg.what == 0) {
							CourseComment ccData = gson.fromJson(
									(String) msg.obj, CourseComment.class);
							// A fresh adapter is attached for each page and given cInfoLi before
							// the new rows are added to that list.
							CourseCommentListViewAdapter adapter = new CourseCommentListViewAdapter(
									getApplicationContext());
							lvReview.setAdapter(adapter);
							adapter.setList(cInfoLi);
							adapter.notifyDataSetChanged();
							Bean bean = ccData.getBean();
							// The count label and maxPageNumber change only when the reply
							// includes a paging bean.
							if (bean != null) {
								tvCommentCount.setText("(" + bean.getTotalRecord() + ")");
								maxPageNumber = bean.getMaxPageNumber();
							}
							cInfoLi.addAll(ccData.getData());
							// Scrolls to the row just before the new ones: with 20 rows counted
							// and 10 new, the index is 20 - 10 - 1 = 9; a result of 0 or less
							// selects row 0.
							int index = lvReview.getAdapter().getCount()
									- ccData.getData().size() - 1;
							lvReview.setSelection(index > 0 ? index : 0);
							mPullToRefreshView.setEnabled(false);
						}
					}
				}));
	}

	/**
	 * Posts the comment synchronously inside run and passes the parsed reply to the handler, with
	 * the status as what and the HttpMessage as obj.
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
				String commentUrl = URLApi.VISIT_SERVE_URL
						+ URLApi.VISIT_ADD_COURSE_COMMENT_URL;

				String json = DataAccess.doPostSync(commentUrl, params);
				HttpMessage msg = gson.fromJson(json, HttpMessage.class);

				handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg));

			} catch (HttpException e) {
				e.printStackTrace();
				// A what of -1 with no obj is read by onSubmit's handler as a network error.
				handler.sendEmptyMessage(-1);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		}
	}
}
