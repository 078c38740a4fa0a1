/*
 * Shows a list of help entries titled as common problems, loaded from the customer-service list
 * endpoint. onCreate sets the layout, injects the views and builds the adapter. Each onResume
 * calls getListData, whose DataAccess.doGet callback parses the reply with a Gson TypeToken and
 * forwards it to a Handler. The message's what field carries the server status, and only status 0
 * fills the list.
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
import com.calrenor.health.treatment.center.adapter.CenterQQGroutAdapter;
import com.calrenor.health.treatment.center.entity.QQGrout;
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

/**
 * QQ群界面, 做过相应升级为常见问题
 * 
 */
public class CenterQQGroupActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.rv_center_list)
	private ListView rvList;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;

	private CenterQQGroutAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ViewUtils.inject, because injection looks up views in
		// the inflated layout.
		setContentView(R.layout.activity_center_common_problem);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getListData(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Any other status falls through the switch and leaves the list unchanged.
				case 0:
					@SuppressWarnings("unchecked")
					BaseModel<QQGrout> qqData = (BaseModel<QQGrout>) msg.obj;
					adapter.setList(qqData.getData());
					rvList.setAdapter(adapter);
					break;
				}
			}

		});
	}

	/**
	 * 获取Q群信息
	 * 
	 * @param handler
	 */
	private void getListData(final Handler handler) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_CUSTOMER_SERVICE_LIST;
		DataAccess.doGet(url, null, new RequestCallUtils() {
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
				// BaseModel<QQGrout> rather than a raw type.
				Type type = new TypeToken<BaseModel<QQGrout>>() {
				}.getType();
				@SuppressWarnings("unchecked")
				BaseModel<QQGrout> qqData = (BaseModel<QQGrout>) gson.fromJson(responseinfo.result, type);
				// The server status becomes msg.what, so the handler's switch decides success from
				// the status alone.
				handler.sendMessage(handler.obtainMessage(qqData.getStatus(), qqData));
			}
		});
	}

	private void init() {
		tvTitle.setText("常见问题");
		ibtnBack.setOnClickListener(this);
		adapter = new CenterQQGroutAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_detail_back:
			finish();
			break;
		}
	}

}
