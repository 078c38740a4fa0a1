/*
 * Shows the list of common questions. Each time the screen resumes, it fetches the list over HTTP,
 * parses it with Gson into BaseModel<Problem>, and posts the model with its status as the message
 * code. The handler fills the adapter only when that status is 0.
 */
package com.calrenor.health.treatment.center.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.center.adapter.CenterCommonProblemAdapter;
import com.calrenor.health.treatment.center.entity.Problem;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.BaseModel;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;

public class CenterCommonProblemActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.rv_center_list)
	private ListView rvList;

	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;

	private CenterCommonProblemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_common_problem);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		tvTitle.setText("常见问题");
		ibtnBack.setOnClickListener(this);
		adapter = new CenterCommonProblemAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetching in onResume, not onCreate, reloads the list every time the user comes back to this
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getListData(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					BaseModel<Problem> proData = (BaseModel<Problem>) msg.obj;
					// The list is set before the adapter is attached, so the ListView reads its
					// rows from the filled adapter.
					adapter.setList(proData.getData());
					rvList.setAdapter(adapter);
					break;
				}
			}
		});
	}

	private void getListData(final Handler handler) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_QUESTION_LIST;
		DataAccess.doGet(url, null, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// A TypeToken is needed because the generic type BaseModel<Problem> cannot be
				// given to Gson as a plain class literal.
				Type type = new TypeToken<BaseModel<Problem>>() {
				}.getType();
				BaseModel<Problem> proData = gson.fromJson(
						responseinfo.result, type);
				// The server's status becomes msg.what, so any status other than 0 is posted but
				// skipped by the switch in onResume.
				handler.sendMessage(handler.obtainMessage(proData.getStatus(),
						proData));
			}
		});
	}
}
