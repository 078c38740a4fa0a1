/*
 * Shows the user's order list: after view injection it makes the back button close the screen,
 * sets the title, and builds a PayOrderListWidget set up with the intent's optional "type" extra.
 * The widget is then added to the container, which is emptied again in onDestroy.
 */
package com.calrenor.health.treatment.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.pay.widget.PayOrderListWidget;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PayMyOrderListViewActivity extends BaseActivity{
	
	private PayOrderListWidget payWidget;
	@ViewInject(R.id.ll_pay_order_list)
	private LinearLayout llPayPrderList;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_myorder_list);
		// This must run after setContentView so that the annotated fields find their views in the
		// inflated layout, because init uses those fields straight away.
		ViewUtils.inject(this);
		init();
	}
	
	private void init(){
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PayMyOrderListViewActivity.this.finish();	
			}
		});
		tvTitle.setText("我的订单");
		payWidget = new PayOrderListWidget(this);
		// This stays 0 when the intent has no extras or no "type" key; PayOrderActivity passes 0
		// after a successful Alipay payment.
		int tmpType = 0;
		Bundle b = getIntent().getExtras();
		if(b != null){
			if(b.containsKey("type")){
				tmpType = getIntent().getExtras().getInt("type");
			}
		}
		payWidget.initView(tmpType);
		llPayPrderList.addView(payWidget);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		llPayPrderList.removeAllViews();
	}

}
