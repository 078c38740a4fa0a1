/*
 * Lists the logged-in user's shipping addresses. Every resume starts a background GET with the
 * user id, parses a ConsigneeAddress and hands it to the Handler, using the response status as the
 * message code. The same Handler is given to the adapter, and its DLETE and MODIFY branches read
 * msg.obj as an HttpMessage; a status of 0 toasts success and reloads the list. Adding an address
 * opens another screen, and the list refreshes when this one resumes.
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
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.mall.adapter.MallAddressListAdapter;
import com.calrenor.health.treatment.mall.entity.ConsigneeAddress;
import com.calrenor.health.treatment.mall.entity.MyAddress;

import java.util.ArrayList;

public class MallShippingAddressListActivity extends BaseActivity {
	private Button btnAddAddress;//添加收货地址
	/**
	 * The list request uses its response status as msg.what, so a status equal to 289 or 290 would
	 * be routed to these branches instead of the list branch.
	 */
	private final int DLETE = 289, MODIFY = 290;
	private MallAddressListAdapter adapter;
	private ListView lvMallAddress;//地址列表
	private ArrayList<MyAddress> ali;
	private ImageButton ibtn_back;//退出当前页面
	private TextView tv_title, tv_manage, tv_no_data;//标题，管理，无地址时提示

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_pay_address_list);
		init();
	}


	private void init(){
		// The handler is shared with the adapter; the DLETE and MODIFY branches cast msg.obj to
		// HttpMessage.
		adapter = new MallAddressListAdapter(this, handler);
		btnAddAddress = (Button) findViewById(R.id.btn_add_mall_address);
		lvMallAddress = (ListView) findViewById(R.id.lv_mall_address);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		tv_title = (TextView) findViewById(R.id.tv_tiele);
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		// The manage action is hidden but keeps its space (INVISIBLE, not GONE).
		tv_manage.setVisibility(View.INVISIBLE);
		tv_no_data = (TextView) findViewById(R.id.tv_mall_no_data);
		tv_title.setText("管理收货地址");
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnAddAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.setIntent(context, MallAddShippingAddressActivity.class, null);
			}
		});
	}

	private void setAddressData(){
		showProgressDialog(R.string.loading);
		// The user id goes in the query string, so Consts.user must hold a logged-in user here.
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_CONSIGNEE_LIST + "?userId="+Consts.user.getUser().getUserId();
		new Thread(new HttpRunnable(url) {

			@Override
			public void run() {
				String json = getJson(url);
				if (json != null) {
					ConsigneeAddress cAddress = gson.fromJson(json, ConsigneeAddress.class);
					// The response status becomes msg.what, so 0 reaches the default branch as a
					// success, and the parsed object travels as obj.
					handler.sendMessage(handler.obtainMessage(cAddress.getStatus(), cAddress));
				} else {
					// With no response, -1 is sent with no object, and the default branch shows it
					// as the empty state.
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the dialog; the success branches reopen it through
			// setAddressData.
			dismissProgressDialog();
			switch (msg.what) {
			case DLETE:
				HttpMessage dmsg = (HttpMessage) msg.obj;
				if (dmsg.getStatus() == 0) {
					showToast("删除成功！");
					setAddressData();
				}else{
					showToast("操作失败！");
				}
				break;
			case MODIFY:
				HttpMessage mmsg = (HttpMessage) msg.obj;
				if (mmsg.getStatus() == 0) {
					showToast("修改成功！");
					setAddressData();
				}else{
					showToast("操作失败！");
				}
				break;
			default:
				ConsigneeAddress cAddress = (ConsigneeAddress) msg.obj;
				// Only status 0 with at least one address shows the list; a failure, -1 or an
				// empty list all show the no-data text.
				if (msg.what == 0 && cAddress != null && cAddress.getData().size()>0) {
					tv_no_data.setVisibility(View.GONE);
					lvMallAddress.setVisibility(View.VISIBLE);
					ali = cAddress.getData();
					adapter.setList(ali);
					// Reattaching the adapter after each load makes the list redraw with the new
					// entries.
					lvMallAddress.setAdapter(adapter);
				}else{
					tv_no_data.setVisibility(View.VISIBLE);
					lvMallAddress.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, which covers returning from the add-address screen.
		setAddressData();
	}

}
