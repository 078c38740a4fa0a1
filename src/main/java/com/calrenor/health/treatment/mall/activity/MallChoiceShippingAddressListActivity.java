/*
 * Shows the signed-in user's saved consignee addresses so one can be chosen for a mall order. Each
 * onResume starts a worker thread that fetches the list for the user id in Consts.user and hands
 * the parsed ConsigneeAddress to handler. On the UI thread, handler then shows either the list or
 * a no-data label. The add button and the manage label pass the add and manage activities to
 * Utils.setIntent. Because every resume refetches, changes made on those pages appear when this
 * page comes back.
 */
package com.calrenor.health.treatment.mall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.mall.adapter.MallChoiceAddressListAdapter;
import com.calrenor.health.treatment.mall.entity.ConsigneeAddress;
import com.calrenor.health.treatment.mall.entity.MyAddress;

import java.util.ArrayList;

/**
 * 功能介绍: 商城支付订单选择收货人列表
 */
public class MallChoiceShippingAddressListActivity extends BaseActivity implements View.OnClickListener{

	private Button btnAddAddress;
	private ListView lvMallAddress;
	private ImageButton ibtn_back;
	private TextView tv_title;
	private TextView tv_manage;
	private MallChoiceAddressListAdapter adapter;
	/**
	 * Holds the last list received from the server; it is the same list handed to the adapter.
	 */
	private ArrayList<MyAddress> ali;
	private TextView tv_no_data;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_pay_address_list);
		init();
	}
	
	private void init(){
		// The adapter exists before any data arrives but is attached to the ListView only once a
		// non-empty list loads.
		adapter = new MallChoiceAddressListAdapter(this);
		btnAddAddress = (Button) findViewById(R.id.btn_add_mall_address);
		lvMallAddress = (ListView) findViewById(R.id.lv_mall_address);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_tiele);
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		tv_no_data = (TextView) findViewById(R.id.tv_mall_no_data);
		
		tv_title.setText("选择收货地址");
		ibtn_back.setOnClickListener(this);
		btnAddAddress.setOnClickListener(this);
		tv_manage.setOnClickListener(this);
	}
	
	/**
	 * Status 0 with at least one address shows the list. Status -1 from a missing response, any
	 * other non-zero status, a null object or an empty list shows tv_no_data instead.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			ConsigneeAddress cAddress = (ConsigneeAddress) msg.obj;
			if(msg.what == 0 && cAddress != null && cAddress.getData().size() > 0){
				tv_no_data.setVisibility(View.GONE);
				lvMallAddress.setVisibility(View.VISIBLE);
				ali = cAddress.getData();
				adapter.setList(ali);
				// setList runs before setAdapter, so on every reload the adapter is reattached
				// already holding the new rows.
				lvMallAddress.setAdapter(adapter);
			}else {
				tv_no_data.setVisibility(View.VISIBLE);
				lvMallAddress.setVisibility(View.GONE);
			}
		};
	};
	
	private void setAddressData() {
		// handleMessage clears this dialog on every path, including the -1 message posted when no
		// JSON comes back.
		showProgressDialog(R.string.loading);
		// The user id goes in the query string; for user 42 the URL ends with ?userId=42.
		final String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_CONSIGNEE_LIST + "?userId=" + Consts.user.getUser().getUserId();
		new Thread(new HttpRunnable(url){
			@Override
			public void run() {
				// Runs on a worker thread. The handler was created with the activity, so
				// handleMessage runs on the UI thread. If no JSON comes back, an empty message is posted.
				String json = this.getJson(url);
				if (json != null) {
					ConsigneeAddress cAddress = gson.fromJson(json, ConsigneeAddress.class);
					handler.sendMessage(handler.obtainMessage(cAddress.getStatus(), cAddress));
				} else {
					handler.sendMessage(handler.obtainMessage(-1, null));
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the page returns to
		// the foreground, for example after an address is added.
		setAddressData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_mall_address:
			Utils.setIntent(context, MallAddShippingAddressActivity.class, null);
			break;
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.tv_manage:
			Utils.setIntent(context, MallShippingAddressListActivity.class, null);
			break;
		default:
			break;
		}
	}
}
