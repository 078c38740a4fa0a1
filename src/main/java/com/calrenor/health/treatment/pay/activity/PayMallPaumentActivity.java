/*
 * Lets the user confirm and pay for a single mall commodity passed in by intent: it shows the
 * item, its price and delivery fee, lets the quantity be changed, picks a consignee address and a
 * payment type, then creates an order and pays for it. Each onResume fetches the user's addresses
 * and hands them to a Handler, which fills the address panel. Confirming goes through address
 * check, lockView, order creation (or reuse of the existing order), then FXKPay, which either
 * opens the card payment screen or asks the server for a charge and launches Alipay or WeChat.
 * Results come back through onActivityResult, keyed by request codes 17, 16, REQUEST_CODE_PAYMENT
 * and 4642. View tags carry shared values: the total price, the unit price sent with the order,
 * and whether any address exists.
 */
package com.calrenor.health.treatment.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.activity.HomeLoginActivity;
import com.calrenor.health.treatment.mall.activity.MallAddShippingAddressActivity;
import com.calrenor.health.treatment.mall.activity.MallChoiceShippingAddressListActivity;
import com.calrenor.health.treatment.mall.entity.Commodity;
import com.calrenor.health.treatment.mall.entity.ConsigneeAddress;
import com.calrenor.health.treatment.mall.entity.MyAddress;
import com.calrenor.health.treatment.pay.activity.PayOrderActivity.PayType;
import com.calrenor.health.treatment.pay.dao.NewOrderRunnable;
import com.calrenor.health.treatment.pay.dao.OrderPay;
import com.calrenor.health.treatment.pay.entity.Order;
import com.calrenor.health.treatment.pay.halipay.ToAliPayImpl;
import com.calrenor.health.treatment.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMallPaumentActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Message codes the address Handler switches on; getConsigneeList sends NO_ADDRESS or
	 * OK_ADDRESS.
	 */
	private final int NO_ADDRESS = 0;
	private final int NO_DEFAULT_ADDRESS = 1;
	private final int OK_ADDRESS = 2;
	private ImageButton ibtn_back;
	private LinearLayout ll_moren_consignee;
	private LinearLayout ll_add_consignee;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_add_consignee;
	private TextView tv_defaultFlag;
	private ImageView img_mall_order;
	private TextView tv_mall_order_title;
	private TextView tv_mall_newprice;
	private TextView tv_mall_vprice;
	private TextView tv_mall_jia;
	private TextView tv_mall_code;
	private TextView tv_mall_jian;
	private TextView tv_mall_price;
	private TextView mall_pay_deliveryfee;
	private ImageView img_mall_address_list;
	private LinearLayout lbtnWX;
	private RadioButton rbtnWX;
	private LinearLayout lbtnZFB;
	private RadioButton rbtnZFB;
	private LinearLayout lbtnFXK;
	private RadioButton rbtnFXK;
	private Button btn_pay_order_confirm;
	/**
	 * The WeChat screen is started with a literal request code 1, so its result lands in the
	 * branch of onActivityResult that checks this constant.
	 */
	private final int REQUEST_CODE_PAYMENT = 1 ;
	private TextView tv_manage;
	private TextView tv_tiele;
	private OrderPay oPay;
	private Commodity  cdity;
	/**
	 * Filled either by the Handler (the default address) or by the address list result;
	 * onCreateOrder sends nothing while it is null.
	 */
	private MyAddress myAddress = null;// 保存当前的地址
	/**
	 * Starts as WX and changes only through LinearClickListener; payOrder sends its value as
	 * payType and FXKPay checks it for FXK.
	 */
	private PayOrderActivity.PayType type = PayType.WX;
	/**
	 * Stays null until the server creates an order; it is kept so that tapping confirm again with
	 * the same quantity pays the same order instead of creating another.
	 */
	private Order order = null;// 订单订单

	private int mtype = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_mall_payment);
		 // getExtras() must hold a Commodity under its class name, because init dereferences cdity
		 // straight away.
		 cdity = (Commodity) getIntent().getExtras().getSerializable(
				Commodity.class.getName());
		mtype = getIntent().getExtras().getInt("type", 0);
		init();
	}

	private void init() {
		
		oPay = new OrderPay();
		tv_manage = (TextView) findViewById(R.id.tv_manage);
		tv_tiele = (TextView) findViewById(R.id.tv_tiele);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
		ll_moren_consignee = (LinearLayout) findViewById(R.id.ll_moren_consignee);
		ll_add_consignee = (LinearLayout) findViewById(R.id.ll_add_consignee);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_add_consignee = (TextView) findViewById(R.id.tv_add_consignee);
		tv_defaultFlag = (TextView) findViewById(R.id.tv_default_flag);
		img_mall_order = (ImageView) findViewById(R.id.img_mall_order);
		tv_mall_order_title = (TextView) findViewById(R.id.tv_mall_order_title);
		tv_mall_newprice = (TextView) findViewById(R.id.tv_mall_newprice);
		tv_mall_vprice = (TextView) findViewById(R.id.tv_mall_vprice);
		tv_mall_jia = (TextView) findViewById(R.id.tv_jia);
		tv_mall_code = (TextView) findViewById(R.id.tv_code);
		tv_mall_jian = (TextView) findViewById(R.id.tv_jian);
		tv_mall_price = (TextView) findViewById(R.id.tv_mall_price);
		mall_pay_deliveryfee = (TextView) findViewById(R.id.mall_pay_deliveryfee);
		img_mall_address_list = (ImageView) findViewById(R.id.img_mall_address_list);
		lbtnWX = (LinearLayout) findViewById(R.id.lbtn_pay_order_wx);
		rbtnWX = (RadioButton) findViewById(R.id.mall_pay_order_wx);
		lbtnZFB = (LinearLayout) findViewById(R.id.lbtn_pay_order_zfb);
		rbtnZFB = (RadioButton) findViewById(R.id.mall_pay_order_zfb);
		lbtnFXK= (LinearLayout) findViewById(R.id.lbtn_pay_order_fxk);
		rbtnFXK = (RadioButton) findViewById(R.id.mall_pay_order_fxk);
		btn_pay_order_confirm = (Button) findViewById(R.id.btn_pay_order_confirm);

		tv_mall_jia.setOnClickListener(this);
		tv_mall_jian.setOnClickListener(this);
		btn_pay_order_confirm.setOnClickListener(this);
		tv_add_consignee.setOnClickListener(this);
		img_mall_address_list.setOnClickListener(this);
		// Each row and its radio button share the same listener logic, so tapping either one
		// selects that payment type.
		lbtnWX.setOnClickListener(new LinearClickListener());
		lbtnZFB.setOnClickListener(new LinearClickListener());
		rbtnWX.setOnClickListener(new LinearClickListener());
		rbtnZFB.setOnClickListener(new LinearClickListener());
		lbtnFXK.setOnClickListener(new LinearClickListener());
		rbtnFXK.setOnClickListener(new LinearClickListener());

		ibtn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_manage.setVisibility(View.GONE);
		tv_tiele.setText("确认订单");
		mImageLoad.addTask(cdity.getCommodityInfo().getImage(), img_mall_order);
		tv_mall_order_title.setText(cdity.getCommodityInfo().getCommodityName());

		// For a VIP user the old price is shown struck through and stored as the tag; otherwise
		// the new price is. onCreateOrder sends this tag as commodityPrice, while jishu always
		// totals with getNewPrice.
		if ("Y".equals(Consts.user.getVipUser())) {
			tv_mall_vprice.setVisibility(View.VISIBLE);
			tv_mall_vprice.setText("会员价：￥" + cdity.getCommodityInfo().getNewPrice());
			tv_mall_newprice.setTextColor(getResources().getColor(
					R.color.divider2));
			Utils.getZhongXian(tv_mall_newprice);
			tv_mall_newprice.setText("￥"
					+ Utils.getPrice(cdity.getCommodityInfo().getOldPrice()));

			tv_mall_newprice.setTag(cdity.getCommodityInfo().getOldPrice());
		} else if ("N".equals(Consts.user.getVipUser())) {
			tv_mall_vprice.setVisibility(View.GONE);
			tv_mall_newprice.setTag(cdity.getCommodityInfo().getNewPrice());
			tv_mall_newprice.setText("￥"
					+ Utils.getPrice(cdity.getCommodityInfo().getNewPrice()));
		}

		// A delivery type of "0" is shown as free, and jishu applies the same test when it adds
		// the fee.
		if (cdity.getCommodityInfo().getDeliveryType().equals("0")){
			mall_pay_deliveryfee.setText("免费");
		}else{
			mall_pay_deliveryfee.setText(cdity.getCommodityInfo().getDeliveryFee()+"");
		}
		
		// The card payment row shows only for a distributFlag of "1" and hides for "0"; any other
		// value leaves the layout's default visibility.
		if ("0".equals(cdity.getCommodityInfo().getDistributFlag())) {
			lbtnFXK.setVisibility(View.GONE);
		} else if ("1".equals(cdity.getCommodityInfo().getDistributFlag())) {
			lbtnFXK.setVisibility(View.VISIBLE);
		}

		// Computes the first total from the quantity already in tv_code.
		jishu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_order_confirm:// 点击确认支付订单
			
			// A hidden address panel means no address is chosen, so the user is sent to pick or
			// add one instead of ordering.
			if (ll_moren_consignee.getVisibility() == View.GONE) {// 如果没有收货地址，就显示请先选择或添加收货地址
				selectJumpAddress();
				return;
			}
			// Disables the +/- controls so the quantity cannot change while the order request
			// runs; unlockView runs on failure and in onPause.
			lockView();
			if (order != null) {
				// Example: an order made for 2 items that is confirmed again at 2 goes straight to
				// FXKPay, but after a change to 3 a new order is created.
				int orderCnt = Integer.parseInt(tv_mall_code.getText().toString().trim());
				
				if( orderCnt == order.getCommodityCount() ){
					
					FXKPay();
					return;
				}
			}
			onCreateOrder();
			break;
		case R.id.img_mall_address_list:
			Intent iAddList = new Intent(this,
					MallChoiceShippingAddressListActivity.class);
			// Request code 17 is the address list result handled in onActivityResult.
			startActivityForResult(iAddList, 17);
			break;
		case R.id.tv_add_consignee:// 点击添加收货地址
			selectJumpAddress();
			break;
		case R.id.tv_jia:// 商品数量加一
			// Each quantity change is followed by jishu so the total and its tag stay in step with
			// tv_code.
			jia();
			jishu();
			break;
		case R.id.tv_jian:// 商品数量减一
			jian();
			jishu();
			break;
		}
	}

	// 点解方兴卡支付
	private void FXKPay(){
		// Only the card type opens FXCardPaumentActivity. The order's count is refreshed from the
		// screen first, because the order may be reused after the quantity changed back.
		if( type == PayType.FXK ){											
			
			order.setCommodityCount(tv_mall_code.getText().toString().trim());
			Bundle b = new Bundle();
			b.putSerializable(Order.class.getName(), order);
			Intent intent = new Intent(context, FXCardPaumentActivity.class);
			intent.putExtras(b);
			// 4642 pairs with the card branch of onActivityResult.
			startActivityForResult(intent, 4642);
		}else{
			payOrder();
		}
	}
	private void lockView(){
		tv_mall_jia.setEnabled(false);
		tv_mall_jian.setEnabled(false);
		tv_mall_price.setEnabled(false);
	}
	private void unlockView(){
		tv_mall_jia.setEnabled(true);
		tv_mall_jian.setEnabled(true);
		tv_mall_price.setEnabled(true);
	}
	private void selectJumpAddress() {
		// The tag is true when addresses exist but none is the default (open the list), and false
		// or unset when there are none (open the add page); Boolean.TRUE.equals treats a null tag
		// as false.
		boolean check = Boolean.TRUE.equals(tv_add_consignee.getTag());
		if (check) {
			showToast("您还没有选择收货地址，请先选择收货地址！");
			// 跳转到收货地址列表
			Intent iAddList = new Intent(this,
					MallChoiceShippingAddressListActivity.class);
			startActivityForResult(iAddList, 17);
		} else {// 跳转到添加新的地址
			showToast("您还没有收货地址，请先添加收货地址！");
			// 跳转到添加新的地址页面
			Intent iHEad = new Intent(this,
					MallAddShippingAddressActivity.class);
			startActivityForResult(iHEad, 16);
		}
	}

	private void jia() {
		// Relies on tv_code always holding a plain integer, which jia and jian keep by writing
		// only numbers into it.
		int num = Integer.parseInt(tv_mall_code.getText().toString());
		num++;
		tv_mall_code.setText(num + "");

	}

	private void jian() {
		int num = Integer.parseInt(tv_mall_code.getText().toString());
		// Keeps the quantity at 1 or more; at 1 it only shows a toast.
		if (num > 1) {
			num--;
			tv_mall_code.setText(num + "");
		} else {
			showToast("商品个数不能小于1");
		}
	}

	private void jishu() {
		// Total is the quantity times the new price, plus the delivery fee unless the type is "0".
		// For example, 3 × 20.0 with a fee of 5.0 gives 65.0. The raw double is stored as the tag
		// so onCreateOrder can send it as price.
		double totalPrice = Integer.parseInt(tv_mall_code.getText().toString()) * cdity.getCommodityInfo().getNewPrice();
		if (cdity.getCommodityInfo().getDeliveryType().equals("0"))
		{}else{

			totalPrice += cdity.getCommodityInfo().getDeliveryFee();
		}
		tv_mall_price.setText(Utils.getPrice(totalPrice));

		tv_mall_price.setTag(totalPrice);
	}
		
	private void getConsigneeList() {
		
		// Does nothing when logged out. The progress dialog shown here is dismissed by the Handler
		// on every message.
		if (isLogin()) {
			showProgressDialog(R.string.loading);
			String url = URLApi.VISIT_SERVE_URL
					+ URLApi.VISIT_GET_CONSIGNEE_LIST + "?userId="
					+ Consts.user.getUser().getUserId();
			// The runnable only posts messages; all view changes happen in handler.
			setSubmit(new HttpRunnable(url) {

				@Override
				public void run() {
					String json = getJson(url);
					ConsigneeAddress cAddress = gson.fromJson(json,
							ConsigneeAddress.class);
					// Only status 0 with a non-empty list counts as found; a null parse result or
					// any other status sends NO_ADDRESS.
					if (cAddress != null && cAddress.getStatus() == 0
							&& cAddress.getData().size() != 0) {
						handler.sendMessage(handler.obtainMessage(OK_ADDRESS,
								cAddress));
					} else {
						handler.sendEmptyMessage(NO_ADDRESS);
					}
				}
			});
		}
	}

	/**
	 * Set to true once the user picks an address from the list, so the refresh in the following
	 * onResume does not overwrite that choice with the default.
	 */
	private boolean isOnActivity = false;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case NO_ADDRESS:
				ll_add_consignee.setVisibility(View.VISIBLE);
				ll_moren_consignee.setVisibility(View.GONE);
				// false makes selectJumpAddress open the add-address page.
				tv_add_consignee.setTag(false);
				break;
			case NO_DEFAULT_ADDRESS:

				break;
			case OK_ADDRESS:
				ConsigneeAddress cAddress = (ConsigneeAddress) msg.obj;
				if (cAddress != null && cAddress.getData().size() > 0) {
					for (int i = 0; i < cAddress.getData().size(); i++) {
						MyAddress address = cAddress.getData().get(i);
						// The first address flagged "1" is shown and saved, and the method returns
						// at once.
						if (address.getDefaultFlag().equals("1")
								&& !isOnActivity) {
							myAddress = address;

							ll_add_consignee.setVisibility(View.GONE);
							ll_moren_consignee.setVisibility(View.VISIBLE);
							tv_name.setText(address.getName());
							tv_phone.setText(address.getPhone());
							tv_address.setText(address.getAddress());
							ll_moren_consignee.setTag(address);
							return;
						}
					}
					// Addresses exist but none is the default, so the add panel shows and the tag
					// is set so confirm opens the list.
					if (!isOnActivity) {
						ll_add_consignee.setVisibility(View.VISIBLE);
						ll_moren_consignee.setVisibility(View.GONE);
						tv_add_consignee.setTag(true);
					}
				} else {
					isOnActivity = false;
					tv_add_consignee.setTag(false);
				}
				break;
			}
		}
	};
	/**
	 * 获取订单号
	 */
	private void onCreateOrder() {
		if (!isLogin()) {
			showToast(getString(R.string.is_login));
			Utils.setIntent(this, HomeLoginActivity.class, null);
		} else {
			if (myAddress != null) {
				RequestParams params = new RequestParams();
				params.addBodyParameter("userId",
						"" + Consts.user.getUser().getUserId());
				params.addBodyParameter("classId",
						"" + cdity.getCommodityInfo().getCommodityId());
				// price is the total from jishu's tag, commodityPrice is the unit tag set in init,
				// and type is always "2".
				params.addBodyParameter("price",
						Utils.getPrice((double) tv_mall_price.getTag()));
				params.addBodyParameter("type", "2");

				params.addBodyParameter("consigneeId", myAddress.getId());
				params.addBodyParameter(
						"commodityPrice",
						Utils.getPrice((double) tv_mall_newprice.getTag())
								+ "");
				params.addBodyParameter("commodityCount", tv_mall_code
						.getText().toString().trim());

				params.addBodyParameter("distributFlag", cdity.getCommodityInfo().getDistributFlag());
				params.addBodyParameter("deliveryFee", cdity.getCommodityInfo().getDeliveryFee()+"");

				setSubmit(new NewOrderRunnable(params, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						// what 0 carries the created Order in obj; it is saved for reuse and
						// payment continues at once. Any other code unlocks the views.
						if (msg.what == 0) {
							order = (Order) msg.obj;
							FXKPay();
						} else {
							unlockView();
							showToast("订单创建失败，请重试！");
						}
					}

				}));
			}
		}
	}

	/**
	 * 获取订单charge
	 */
	private void payOrder() {
		// The amount comes from the server's order, not from the on-screen total.
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNumber",order.getOrderNumber());
		params.addBodyParameter("payType", type.getValue()+"");
		params.addBodyParameter("className", cdity.getCommodityInfo().getCommodityName());
		params.addBodyParameter("amount", order.getPrice()+"");
		
		oPay.obtainCharge(params, new RequestCallUtils() {
			@Override
			public synchronized void onSuccess(ResponseInfo<String> responseinfo) {
				if (responseinfo.result == null) {
					Utils.showToast(getApplicationContext(), "请求出错-请检查URL-URL无法获取charge");
					unlockView();
				} else {
					// Stays -1 when the JSON cannot be read, so neither payment branch below runs.
					int payType = -1;
					try {
						payType = new JSONObject(responseinfo.result)
								.getInt("payType");
					} catch (JSONException e) {
						e.printStackTrace();
						Utils.showToast(getApplicationContext(), "获取支付信息失败，请重试！");
						unlockView();
					}
					// payType 1 hands the raw response to Alipay and 2 to WeChat.
					if (payType == 1) {

						// 支付宝支付
						ToAliPayImpl.INS.toPay(PayMallPaumentActivity.this,
								responseinfo.result,
								new ToAliPayImpl.PayCompleteCallback() {

									@Override
									public void paySuccessCallback() {
										// On success it opens the order list with type 0 and
										// closes this screen; on failure it only closes.
										Bundle b = new Bundle();
										b.putInt("type", 0);
										Utils.setIntent(
												PayMallPaumentActivity.this,
												PayMyOrderListViewActivity.class,
												b);
										finish();
									}

									@Override
									public void payFailCallback() {
										finish();
									}

								});
					} else if (payType == 2) {
						// 微信支付
						Intent intent = new Intent(PayMallPaumentActivity.this,
								WXPayEntryActivity.class);
						// The whole charge response is passed on as a JSON string under
						// wxpay_params_jsonstr.
						intent.putExtra("wxpay_params_jsonstr",
								responseinfo.result);
						PayMallPaumentActivity.this.startActivityForResult(
								intent, 1);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				unlockView();
			}
		});
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again each time the user comes back from the address list or add page, which is how
		// a new address appears.
		getConsigneeList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shows the chosen address, shows the default badge only for flag "1", and sets
		// isOnActivity so the next refresh keeps this choice.
		if (requestCode == 17 && resultCode == RESULT_OK) {// 从收货地址列表返回的
			myAddress = (MyAddress) data.getExtras().getSerializable(
					MyAddress.class.getName());
			ll_add_consignee.setVisibility(View.GONE);
			ll_moren_consignee.setVisibility(View.VISIBLE);
			tv_name.setText(myAddress.getName());
			tv_phone.setText(myAddress.getPhone());
			tv_address.setText(myAddress.getAddress());
			if (myAddress.getDefaultFlag().equals("1")) {
				tv_defaultFlag.setVisibility(View.VISIBLE);
			} else {
				tv_defaultFlag.setVisibility(View.GONE);
			}
			ll_moren_consignee.setTag(myAddress);
			isOnActivity = true;

		}
		// The WeChat screen reports fail, success, cancel or invalid under pay_result.
		if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
 
			String result = data.getExtras().getString("pay_result");
 
			String errorMsg = data.getExtras().getString("errorMsg");
			String extraMsg = data.getExtras().getString("extra_msg");
			if ("fail".equals(result)) {
				showToast("支付失败！");
			}
			if ("success".equals(result)) {
				// 处理支付结果
				// 非正式服务器时，调用测试webhooks将订单设为支付完成
				if( !URLApi.VISIT_SERVE_URL.equals("http://api.clinic.example/")  )
				{
					String url = URLApi.VISIT_SERVE_URL
							+ "HealthTreatment/api/course/tblUserOrder!testCallWebhooks.do?orderNumber="
							+ order.getOrderNumber() + "&channel=" + type.getValue();
					DataAccess.doGet(url, null, new RequestCallUtils() {
						@Override
						public void onSuccess(ResponseInfo<String> responseinfo) {
						}
					});
				}
				Bundle b = new Bundle();
				b.putInt("type", 0);				
				Utils.setIntent(this,
						PayMyOrderListViewActivity.class,b);
				finish();

			} else if ("cancel".equals(result)) {
				showToast("支付取消！");
			} else if ("invalid".equals(result)) {
				showToast("请先安装支付软件！");
				finish();
			}
		}
		// 方兴卡支付完成后关闭页面
		if( requestCode == 4642 && resultCode == 304239957){
			finish();
		}

	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, for example to pay, unlocks the quantity. That is why the quantity
		// check on confirm decides whether to reuse the order.
		unlockView();
	}

	/**
	 * Keeps the three radio buttons mutually exclusive by hand and records the matching PayType in
	 * type.
	 */
	private class LinearClickListener implements OnClickListener {

		@Override
		public synchronized void onClick(View v) {
			switch (v.getId()) {
			case R.id.lbtn_pay_order_zfb:
			case R.id.mall_pay_order_zfb:
				rbtnZFB.setChecked(true);
				rbtnWX.setChecked(false);
				rbtnFXK.setChecked(false);
				type = PayOrderActivity.PayType.ZFB;
				break;
			case R.id.lbtn_pay_order_wx:
			case R.id.mall_pay_order_wx:
				rbtnWX.setChecked(true);
				rbtnZFB.setChecked(false);
				rbtnFXK.setChecked(false);
				type = PayOrderActivity.PayType.WX;
				break;
			case R.id.lbtn_pay_order_fxk:
			case R.id.mall_pay_order_fxk:
				rbtnFXK.setChecked(true);
				rbtnZFB.setChecked(false);
				rbtnWX.setChecked(false);
				type = PayOrderActivity.PayType.FXK;
				break;
			}
		}

	}
	
}
