/*
 * Shows the signed-in user's study ranking list. onCreate injects the views and builds the adapter
 * once. Every onResume then starts a background fetch through BaseActivity.setSubmit. The runnable
 * builds a URL from the current user's id, parses the JSON reply into MyRanking and posts it to a
 * Handler created on the main thread, which either fills the list or shows the no-data text.
 * Because loading happens in onResume, the list is fetched again each time the screen comes back
 * to the foreground.
 */
package com.calrenor.health.treatment.center.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.adapter.CenterMyRankingListViewAdapter;
import com.calrenor.health.treatment.center.entity.MyRanking;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的排名
 * 
 */
@ContentView(R.layout.activity_center_myranking)
public class CenterMyRankingActivity extends BaseActivity {

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_no_data)
	private TextView tvNoData;
	@ViewInject(R.id.lv_center_my_ranking)
	private ListView lvMyRanking;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	private CenterMyRankingListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before init uses them; until then the annotated fields are still
		// null.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// A selector with color 0 is fully transparent, so pressed rows get no highlight.
		lvMyRanking.setSelector(new ColorDrawable(0));
		tvTitle.setText("学习排名");
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new CenterMyRankingListViewAdapter(this);
	}

	private void loadData() {
		// The Handler is created here on the UI thread, so handleMessage runs there even though
		// the runnable runs in the background.
		BaseActivity.setSubmit(new myRankingRunnable(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				MyRanking mRanking = (MyRanking) msg.obj;
				// An empty data list is treated the same as a null result and shows the no-data
				// text.
				if (mRanking != null && mRanking.getData().size() > 0) {
					tvNoData.setVisibility(View.GONE);
					adapter.setList(mRanking.getData());
					lvMyRanking.setAdapter(adapter);
				} else {
					tvNoData.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	private class myRankingRunnable extends HttpRunnable {
		Handler handler;

		public myRankingRunnable(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_MY_RANKING_HTML + "?userId=" + Consts.user.getUser().getUserId();
			String json = getJson(url);
			// When getJson returns null, nothing is posted, so the screen keeps whatever it showed
			// before.
			if (json != null) {
				MyRanking mRanking = gson.fromJson(json, MyRanking.class);
				handler.sendMessage(handler.obtainMessage(0, mRanking));
			}
		}
	}
}
