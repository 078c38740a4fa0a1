/*
 * Shows the logged-in user's play history as an expandable list and reloads it each time the
 * screen resumes. putInitData fetches the history for Consts.user's id and posts the parsed
 * HomeTimeLine to handler with what 0. The handler then switches between the list and the
 * empty-state text. Without a login, the text asks the user to log in and no request is made.
 */
package com.calrenor.health.treatment.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.home.adapter.StatusExpandAdapter;
import com.calrenor.health.treatment.home.entity.HomeTimeLine;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * xUtils reads this annotation when ViewUtils.inject runs and sets the layout from it, which is
 * why onCreate has no setContentView call.
 */
@ContentView(R.layout.activity_home_time_line)
public class HomeTimeLineActivity extends BaseActivity {

	/**
	 * 数据适配器
	 */
	private StatusExpandAdapter statusAdapter;
	/**
	 * 扩充列表
	 */
	@ViewInject(R.id.expandlist)
	private ExpandableListView expandlistView;
	
	@ViewInject(R.id.tv_no_data)
	private TextView tvNoData;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any @ViewInject field is used; until then tvTitle and
		// ibtn_back are null.
		ViewUtils.inject(this);
		tvTitle.setText("播放记录");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading from onResume refetches the list each time the user returns to this screen, for
		// example after logging in elsewhere.
		putInitData();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what 0 is handled; a null HomeTimeLine, which gson returns for an empty reply,
			// shows the empty state.
			if(msg.what == 0) {
				HomeTimeLine htl = (HomeTimeLine) msg.obj;
				if (htl != null) {
					tvNoData.setVisibility(View.GONE);
					// The text is reset to the generic no-data string so an earlier login prompt
					// does not linger once data has loaded.
					tvNoData.setText(HomeTimeLineActivity.this.getString(R.string.no_data));
					expandlistView.setVisibility(View.VISIBLE);
					statusAdapter = new StatusExpandAdapter(HomeTimeLineActivity.this, htl);
					expandlistView.setAdapter(statusAdapter);
					expandlistView.setGroupIndicator(null);
					// The count is read before any group is expanded, so it counts only group
					// rows, and the loop bound stays fixed while expanding adds child rows.
					int groupCount = expandlistView.getCount();
					for (int i = 0; i < groupCount; i++) {
						expandlistView.expandGroup(i);
					}
					// Returning true consumes group clicks, so tapping a group cannot collapse it.
					expandlistView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
							return true;
						}
					});
				} else {
					tvNoData.setVisibility(View.VISIBLE);
					expandlistView.setVisibility(View.GONE);
				}
			}
		}
	};

	private void putInitData() {
		if(!isLogin()){
			tvNoData.setVisibility(View.VISIBLE);
			tvNoData.setText("您没登录，请先登录！");
			expandlistView.setVisibility(View.GONE);
			return;
		}
		// This line runs only after isLogin passes, and that check is what guards the use of
		// Consts.user here; the user id goes into the query string.
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_SHARE_TBL_STUDY_HISTORY + "?userId=" + Consts.user.getUser().getUserId();
		DataAccess.doGet(url, null, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				HomeTimeLine htl = HomeTimeLineActivity.this.gson.fromJson(responseinfo.result, HomeTimeLine.class);
				handler.sendMessage(handler.obtainMessage(0, htl));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				tvNoData.setVisibility(View.VISIBLE);
				expandlistView.setVisibility(View.GONE);
			}
		});
	}

}
