/*
 * Shows the shipment tracking for one order passed in the launching intent. It first shows the
 * order's tracking code and picture, then posts the shipper and tracking codes to the delivery
 * endpoint. The response is parsed in the network callback, and only a result with at least one
 * trace is forwarded as message 0 to a Handler created in init. That Handler fills the carrier
 * name, a status label and the trace list.
 */
package com.calrenor.health.treatment.pay.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.pay.adapter.PayLogisitcListAdapter;
import com.calrenor.health.treatment.pay.entity.Logistic;
import com.calrenor.health.treatment.pay.entity.LogisticMessage;
import com.calrenor.health.treatment.pay.entity.Order;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class PaySeeLogisticsActivity extends BaseActivity {

	private ImageView img_pay_see_src;
	private ListView lv_logistics_list;
	private TextView tv_logistics_type;
	private TextView tv_logistics_name;
	private TextView tv_logistics_no;
	private ImageButton ibtn_detail_back;
	private TextView tv_tiele;

	private Order order;
	private PayLogisitcListAdapter adapter;
	private ArrayList<LogisticMessage> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_see_logistics);
		init();
	}

	private void init() {
			
		// The caller must put the Order under its class name as key; the labels, the picture and
		// the request in setData all read this field.
		order=(Order) getIntent().getExtras().getSerializable(Order.class.getName());
		
		adapter = new PayLogisitcListAdapter(this);
		data = new ArrayList<LogisticMessage>();
		img_pay_see_src = (ImageView) findViewById(R.id.img_pay_see_src);
		tv_logistics_type = (TextView) findViewById(R.id.tv_logistics_type);
		tv_logistics_name = (TextView) findViewById(R.id.tv_logistics_name);
		tv_logistics_no = (TextView) findViewById(R.id.tv_logistics_no);
		lv_logistics_list = (ListView) findViewById(R.id.lv_logistics_list);
		// A fully transparent selector, so tapping a trace row draws no highlight.
		lv_logistics_list.setSelector(new ColorDrawable(0));
		ibtn_detail_back = (ImageButton) findViewById(R.id.ibtn_detail_back);
		tv_tiele = (TextView) findViewById(R.id.tv_tiele);

		ibtn_detail_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_tiele.setText("查看物流");
		tv_logistics_no.setText(order.getLogisticCode());
	
		mImageLoad.addTask(order.getClassPicture(), img_pay_see_src);
		// The Handler is created here during onCreate, so handleMessage runs on the main thread
		// and may touch views. setData must run after order is assigned because it reads the
		// order's codes.
		setData(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Logistic logistic = (Logistic) msg.obj;
					tv_logistics_name.setText(logistic.getCompanyName());
					// The state text is parsed as an int: 3 picks the signed-for label, 4 the
					// problem-parcel label, and every other value the in-transit label.
					int type = Integer.parseInt(logistic.getReturnJson()
							.getState());
					switch (type) {
					case 3:
						tv_logistics_type.setText("已签收");
						break;
					case 4:
						tv_logistics_type.setText("问题件");
						break;
					default:
						tv_logistics_type.setText("在途中");
						break;
					}
					// newest trace first
					int num = 0;
					// Walks the traces backwards. With three traces, the last one gets index 0 and
					// list position 0, which the adapter highlights, and the first gets index 2.
					// setIndex returns the trace, so it is added directly.
					for (int i = logistic.getReturnJson().getTraces().size() - 1; i >= 0; i--) {
						data.add(logistic.getReturnJson().getTraces().get(i)
								.setIndex(num));
						num++;
					}
					// Rows are appended to the same list created in init, and the adapter is
					// attached only once data arrives.
					adapter.setList(data);
					lv_logistics_list.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posts the order's shipper and tracking codes and reports back through the given Handler
	 * rather than touching views from the callback.
	 */
	private void setData(final Handler handler) {
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_VIEW_DELIVERY;
		RequestParams params = new RequestParams();
		params.addBodyParameter("shipperCode", order.getShipperCode());
		params.addBodyParameter("logisticCode", order.getLogisticCode());

		DataAccess.doPost(url, params, new RequestCallUtils() {

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				Logistic logistic = gson.fromJson(responseinfo.result,
						Logistic.class);
				// A missing body, a missing return object or an empty trace list sends -1. The
				// handler acts only on 0, so in these cases the carrier, status and list stay
				// empty.
				if (logistic == null || logistic.getReturnJson() == null||logistic.getReturnJson().getTraces().size()<=0) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.sendMessage(handler.obtainMessage(0, logistic));
				}
			}
		});
	}

}
