/*
 * Lets the user pay for one course order by WeChat or Alipay. init reads the Order and an
 * "isclass" caller name from the intent, fills in the price views, and wires the channel selectors
 * and the confirm button. Confirm posts the order to OrderPay.obtainCharge, and the payType in the
 * response chooses between ToAliPayImpl and WXPayEntryActivity. onActivityResult handles the
 * WeChat outcome and the follow-up phone dialog, reopening the order list when isclass names it.
 * The confirm button is disabled while a request is running and re-enabled on each failure path.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.dao.OrderPay;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.halipay.ToAliPayImpl;
import com.calrenor.health.treatment.pay.widget.InputPhoneDialog;
import com.calrenor.health.treatment.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_pay_order)
public class PayOrderActivity extends BaseActivity{

	@ViewInject(R.id.img_par_order_course)
	private ImageView imgCourse;
	@ViewInject(R.id.tv_pay_order_titlt)
	private TextView tvTitle;
	@ViewInject(R.id.tv_pay_order_price)
	private TextView tvPrice;
	@ViewInject(R.id.tv_pay_order_vip_price)
	private TextView tvVPrice;
	@ViewInject(R.id.tv_pay_order_yfprice)
	private TextView tvYFPrice;
	@ViewInject(R.id.btn_pay_order_confirm)
	private Button btnConfirm;
	@ViewInject(R.id.lbtn_pay_order_wx)
	private LinearLayout lbtnWX;
	@ViewInject(R.id.lbtn_pay_order_zfb)
	private LinearLayout lbtnZFB;
	
	@ViewInject(R.id.radio_pay_order_wx)
	private RadioButton rbtnWX;
	@ViewInject(R.id.radio_pay_order_zfb)
	private RadioButton rbtnZFB;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnBack;
	@ViewInject(R.id.tv_tiele)
	private TextView tvTopTitle;
	
	private OrderPay oPay;
	private Order order;
	
	/**
	 * This starts as WX and only the selector listener changes it, to WX or ZFB; its value is sent
	 * as payType.
	 */
	private PayType type = PayType.WX;
	private String isclass;
	private String orderid;
	private String serialNumber;
	
	/**
	 * The numeric value is what the server receives as payType and, later, as the channel in the
	 * test webhook call.
	 */
	enum PayType{
		ZFB(1), 
		WX(2), 
		WY(3), 
		VIP_CARD(4), 
		FXK(5);
		
		private int value;
		
		PayType(int value){
			this.value = value;
		}
		
		public int getValue(){
			return value;
		} 
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		// The Order extra is keyed by Order's fully qualified class name.
		order = (Order) getIntent().getExtras().get(Order.class.getName());
		isclass = getIntent().getExtras().getString("isclass");
		oPay = new OrderPay();
		
		lbtnWX.setOnClickListener(new LinearClickListener());
		lbtnZFB.setOnClickListener(new LinearClickListener());
		rbtnWX.setOnClickListener(new LinearClickListener());
		rbtnZFB.setOnClickListener(new LinearClickListener());
		
		// With "Y" the VIP line shows the raw price under a member label, and with "N" it shows
		// the formatted price; any other flag leaves its text as it is but still makes it visible.
		if("Y".equals(Consts.user.getVipUser())){
			tvVPrice.setText("会员价："+"￥"+order.getPrice());
		}else if("N".equals(Consts.user.getVipUser())){
			tvVPrice.setText("￥"+Utils.getPrice(order.getPrice()));
		}
		tvVPrice.setVisibility(View.VISIBLE);
		// The old price is greyed out and passed to Utils.getZhongXian, while tvYFPrice shows the
		// amount that will be charged.
		tvPrice.setTextColor(getResources().getColor(R.color.divider2));
		tvPrice.setText("￥"+Utils.getPrice(order.getOldPrice()));
		Utils.getZhongXian(tvPrice);
		tvYFPrice.setText("￥"+Utils.getPrice(order.getPrice()));
		tvTitle.setText(order.getClassName());
		Utils.setVideoLayoutParams(imgCourse, 2.5, Consts.THREE_WIDTH_HEIGHT_BI);
		mImageLoad.addTask(order.getClassPicture(), imgCourse);
		
		tvTopTitle.setText("支付订单");
		ibtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public synchronized void onClick(View v) {
				PayOrderActivity.this.finish();
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public synchronized void onClick(View v) {
				//防止重复点击
				v.setEnabled(false);
				
				// The amount is sent as the unformatted price string, and payType comes from the
				// channel the user last selected.
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderNumber", order.getOrderNumber());
				params.addBodyParameter("payType", type.getValue()+"");
				params.addBodyParameter("className", order.getClassName());
				params.addBodyParameter("amount", order.getPrice()+"");
				
				oPay.obtainCharge(params, new RequestCallUtils() {
					
					@Override
					public synchronized void onSuccess(ResponseInfo<String> responseInfo) {
						// A null body re-enables the button so the user can try again.
						if(responseInfo.result == null){
							Utils.showToast(PayOrderActivity.this.getApplicationContext(), "请求出错-请检查URL-URL无法获取charge");
							btnConfirm.setEnabled(true);
						}else{
							// Stays -1 if the response is not JSON or lacks payType, so neither
							// payment branch below runs.
							int payType=-1;
							try {
								 payType = new JSONObject(responseInfo.result).getInt("payType");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(payType==1){//1是支付宝
								// On Alipay success this screen is replaced by the order list
								// opened with type 0; on failure the screen just closes.
								ToAliPayImpl.INS.toPay(PayOrderActivity.this, responseInfo.result, 
										new ToAliPayImpl.PayCompleteCallback() {
									
									@Override
									public void paySuccessCallback() {
										Bundle b = new Bundle();
										b.putInt("type", 0);
										Utils.setIntent(PayOrderActivity.this, PayMyOrderListViewActivity.class, b);			
										PayOrderActivity.this.finish();
									}
									
									@Override
									public void payFailCallback() {
										PayOrderActivity.this.finish();
									}
								});
							}else if(payType==2){//2是微信
								// The whole response JSON is handed over, and the outcome comes
								// back in onActivityResult under REQUEST_CODE_PAYMENT.
								Intent intent = new Intent(PayOrderActivity.this, WXPayEntryActivity.class);
								intent.putExtra("wxpay_params_jsonstr", responseInfo.result);
								PayOrderActivity.this.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
							}else{
								Utils.showToast(PayOrderActivity.this.getApplicationContext(), "支付请求出错，请重试！");
								btnConfirm.setEnabled(true);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The button is re-enabled after the base failure handling so that a
						// network error still allows a retry.
						super.onFailure(error, msg);
						btnConfirm.setEnabled(true);
					}
				});
			}
		});
	}
	
	/**
	 * The container row and its radio share one handler, which keeps exactly one radio checked and
	 * type in step with it.
	 */
	private class LinearClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lbtn_pay_order_wx:
				case R.id.radio_pay_order_wx:
					rbtnWX.setChecked(true);
					rbtnZFB.setChecked(false);
					type = PayType.WX;
					break;
				case R.id.lbtn_pay_order_zfb:
				case R.id.radio_pay_order_zfb:
					rbtnZFB.setChecked(true);
					rbtnWX.setChecked(false);
					type = PayType.ZFB;
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 请求码
	 */
	private final int REQUEST_CODE_PAYMENT=1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs for every request and result code, so coming back from WeChat or from the
		// phone dialog always leaves the button usable.
		btnConfirm.setEnabled(true);
		// pay_result is matched against fail, success, cancel and invalid; any other value leads
		// to no action, and the screen stays open.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			data.getExtras().getString("errorMsg");
			if("fail".equals(result)){
				showToast("支付失败！");
			}else if("success".equals(result)){
				// When the base URL differs from the one compared here, the server is asked to
				// fire the payment webhook for this order and channel, and its response is
				// ignored.
				if(!URLApi.VISIT_SERVE_URL.equals("http://api.example/")){//非正式环境时通知测试服务器回调
					String requestUrl= URLApi.VISIT_SERVE_URL+"HealthTreatment/api/course/tblUserOrder!testCallWebhooks.do?orderNumber="+order.getOrderNumber()+"&channel="+type.getValue();
					DataAccess.doGet(requestUrl,null,new RequestCallUtils() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
						}
					});
				}
				// If the user already has a phone order number, the screen stays open; otherwise
				// InputPhoneDialog is started and given isclass.
				if(!Utils.checkStringIsNull(Consts.user.getUser().getPhoneOderNumber())){
					return;
				}
				Bundle bundle=new Bundle();
				bundle.putString("isclass", isclass);
				Intent iHEad=new Intent(context, InputPhoneDialog.class);
				iHEad.putExtras(bundle);
				startActivityForResult(iHEad, 4642);
			}else if("cancel".equals(result)){
				showToast("支付取消！");
				// When isclass holds the list activity's class name, the list is reopened before
				// this screen closes; the invalid branch and the dialog branch below do the same.
				if(isclass!=null&&isclass.equals(PayMyOrderListViewActivity.class.getName())){
					Utils.setIntent(getApplicationContext(), PayMyOrderListViewActivity.class, null);
				}
				finish();
			}else if("invalid".equals(result)){
				showToast("请先安装支付软件！");
				if(isclass!=null&&isclass.equals(PayMyOrderListViewActivity.class.getName())){
					Utils.setIntent(getApplicationContext(), PayMyOrderListViewActivity.class, null);
				}
				finish();
			}
		}
		// When the phone dialog returns with this result code, the flow ends the same way as a
		// cancelled payment.
		if(requestCode==4642&&resultCode==304239957){
			if(isclass!=null&&isclass.equals(PayMyOrderListViewActivity.class.getName())){
				Utils.setIntent(getApplicationContext(), PayMyOrderListViewActivity.class, null);
			}
			finish();
		}
	}

}
