/*
 * Lets the user apply for a refund on the order passed in the intent: it loads refund reasons from
 * the server into a spinner, checks the phone number and the chosen reason, then posts the
 * application. Both network steps are HttpRunnable subclasses handed to setSubmit, and each
 * reports back through a Handler created on the calling thread. sList and spinnerValue are shared
 * between the spinner listener and the submit runnable. After a successful submit a PayOrderDialog
 * is started for a result, and any result closes this screen.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.entity.SpinnerData;
import com.calrenor.health.treatment.pay.widget.PayOrderDialog;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class PayOrderRefundActivity extends BaseActivity {
	@ViewInject(R.id.et_order_refund_phone)
	private EditText etPhone;
	@ViewInject(R.id.et_order_refund_content)
	private EditText etContent;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.spinner_refund)
	private Spinner sRefund;
	@ViewInject(R.id.tbtn_order_refund_submit)
	private TextView tvSubmit;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnback;
	
	private ArrayAdapter<String> adapter;
	private Order order;
	
	/**
	 * Stays null until the user picks a real reason, and submit will not post while it is null.
	 */
	private SpinnerData spinnerValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_refund);
		ViewUtils.inject(this);
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
		ibtnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		order=(Order) getIntent().getExtras().get(Order.class.getName());
		tvTitle.setText("申请退款");
		getSpinnerData();
	}
	
	/**
	 * 设置spinner
	 * @param items
	 */
	private void spinnerInfo(String[] items) {
		// The items include a placeholder at index 0, so spinner positions are one higher than
		// sList indexes.
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sRefund.setAdapter(adapter);
		sRefund.setOnItemSelectedListener(new SpinnerSelectedListener());
		sRefund.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 获取原因列表
	 * @return: void
	 */
	private synchronized void getSpinnerData() {
		// Only what 0 is handled. The JSON is parsed into sList and the spinner is filled on the
		// handler's thread.
		setSubmit(new SpinnerDataRunnable(new Handler(){
			
			public void handleMessage(Message msg) {
				if (msg.what==0) {
					String json=(String) msg.obj;
					Type type=new TypeToken<ArrayList<SpinnerData>>(){}.getType();
					sList=gson.fromJson(json, type);
					// One extra slot holds the prompt. For example, with 3 reasons str has length
					// 4, and str[1] to str[3] hold the values of sList entries 0 to 2.
					String[] str=new String[sList.size()+1];
					str[0]="请选择退款原因";
					for (int i = 1; i <=sList.size(); i++) {
						str[i]=sList.get(i-1).getValue();
					}
					spinnerInfo(str);
				}
			};
			
		}));
	}
	
	class SpinnerDataRunnable extends HttpRunnable{
		private Handler handler;
		
		SpinnerDataRunnable(Handler handler) {
			this.handler=handler;
		}
		
		public synchronized void run() {
			String url=URLApi.VISIT_SERVE_URL+URLApi.VISIT_REFUND_REASON_LIST_URL;
			String json=getJson(url);
			// A null response sends no message, so the spinner is never filled or made visible.
			if (json!=null) {
				handler.sendMessage(handler.obtainMessage(0, json));
			}
		}
	}
	
	/**
	 * Filled from the reasons response. Entry i matches spinner position i + 1.
	 */
	ArrayList<SpinnerData> sList;

	class SpinnerSelectedListener implements android.widget.AdapterView.OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the placeholder. Picking it keeps any earlier choice in spinnerValue
			// rather than clearing it.
			if (position>0) {
				spinnerValue=sList.get(position-1);
			}
		}
		
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * Checks run in order (empty phone, phone format, then reason), and only the first failure is
	 * shown.
	 */
	public void submit() {
		String phone=etPhone.getText().toString().trim();
		String content=etContent.getText().toString().trim();
		if(Utils.checkStringIsNull(phone)){
			showToast("联系方式不能为空！");
		} else if(!Utils.isPhoneNumber(phone)){
			showToast("手机号码格式错误！");
		} else if(spinnerValue==null){
			showToast("请选择退款原因");
		} else {
			setSubmit(new SubmitApplyRunnable(phone, content, new Handler(){
				
				public void handleMessage(Message msg) {
					if (msg.what==0) {
						showToast("退款申请成功！");
						Intent iHEad=new Intent(context, PayOrderDialog.class);
						// Request code 16 is not checked on return, because onActivityResult
						// finishes for any request code.
						startActivityForResult(iHEad, 16);
					}
				}
			}));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}
	
	class SubmitApplyRunnable extends HttpRunnable{
		private String phone;
		private Handler handler;
		private String conteString;
		
		SubmitApplyRunnable(String phone,String conteString, Handler handler) {
			this.phone = phone;
			this.conteString = conteString;
			this.handler = handler;
		}

		public synchronized void run() {
			try {
				String url=URLApi.VISIT_SERVE_URL+URLApi.VISIT_REFUND_USER_ORDER_URL;
				RequestParams params=new RequestParams();
				params.addBodyParameter("orderId", ""+order.getOrderId());
				params.addBodyParameter("backType", spinnerValue.getKey());
				params.addBodyParameter("backReason", conteString);
				// The refund amount is always sent empty.
				params.addBodyParameter("backMoney", "");
				params.addBodyParameter("backPhone", phone);
				String json=DataAccess.doPostSync(url, params);
				HttpMessage msg=gson.fromJson(json, HttpMessage.class);
				// The server's status becomes msg.what, and only 0 counts as success.
				handler.sendEmptyMessage(msg.getStatus());
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
