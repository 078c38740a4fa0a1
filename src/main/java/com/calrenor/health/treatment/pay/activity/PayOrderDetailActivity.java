/*
 * Shows one order passed in the launching intent, lays it out as a course order (type "1") or a
 * mall order (type "2"), and gives the two action buttons labels and listeners that depend on the
 * order's status. For course orders init calls setDataInfo directly. For mall orders init first
 * posts a consignee lookup, and adapterHandler fills in the address and only then calls
 * setDataInfo. The same adapterHandler is passed to the cancel, delete and confirm-receipt
 * listeners, and its cases 16, 17 and 18 show a toast and close the screen. The refund button
 * opens PayOrderRefundActivity with the same order and also finishes this screen.
 */
package com.calrenor.health.treatment.pay.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.course.activity.CourseHealthDetailsActivity;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.mall.activity.MallCommodityDetailActivity;
import com.calrenor.health.treatment.mall.entity.ConsigneeInfo;
import com.calrenor.health.treatment.pay.dao.CancelOrder;
import com.calrenor.health.treatment.pay.dao.ConfirmReceiptClickListener;
import com.calrenor.health.treatment.pay.dao.DeleteOrder;
import com.calrenor.health.treatment.pay.dao.LogisticInfoClickListener;
import com.calrenor.health.treatment.pay.dao.MallPaymentOrder;
import com.calrenor.health.treatment.pay.dao.PaymentOrder;
import com.calrenor.health.treatment.pay.entity.Order;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_order_detail)
public class PayOrderDetailActivity extends BaseActivity{
	@ViewInject(R.id.tv_tiele)
	private TextView tvTitle;
	@ViewInject(R.id.tv_pay_order_titlt)
	private TextView tvOrderTitle;	//应付款课程
	@ViewInject(R.id.tv_order_price)
	private TextView tvPrice; //商品价格
	@ViewInject(R.id.tv_order_price2)
	private TextView tvPrice2; //实付款
	@ViewInject(R.id.tv_order_price3)
	private TextView tvPrice3;
	@ViewInject(R.id.tv_order_detail_msg)
	private TextView tvMsg; //消息
	@ViewInject(R.id.tv_order_no)
	private TextView tvOrderNo;//订单编号
	@ViewInject(R.id.tv_order_time)
	private TextView tvOrderTime;//下单时间
	@ViewInject(R.id.img_order_detail_icon)
	private ImageView imgDetailIcon;
	@ViewInject(R.id.btn_pay_detail_payment)
	private Button btnPayment;
	@ViewInject(R.id.btn_pay_cancel_order)
	private Button btnCancelOrder;
	@ViewInject(R.id.ibtn_detail_back)
	private ImageButton ibtnback;
	@ViewInject(R.id.img_par_order_course)
	private ImageView imgCourse;	
	@ViewInject(R.id.ll_pay_order)
	private LinearLayout ll_pay_order;
	@ViewInject(R.id.ll_pay_weifukuan)
	private LinearLayout ll_pay_weifukuan;
	
	@ViewInject(R.id.ll_mall_view)
	private LinearLayout ll_mall_view;
	@ViewInject(R.id.ll_mall_info)
	private LinearLayout ll_mall_info;
	@ViewInject(R.id.ll_mall_price)
	private LinearLayout ll_mall_price;
	
	@ViewInject(R.id.ll_mall_address)
	private LinearLayout ll_mall_address;
	@ViewInject(R.id.ll_mall_logistic) 
	private LinearLayout ll_mall_logistic;

	@ViewInject(R.id.btn_pay_selet_order)
	private Button btnSeletAddress;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@ViewInject(R.id.tv_mall_default)
	private TextView tv_mall_default;

	@ViewInject(R.id.tv_address)
	private TextView tv_address;

	@ViewInject(R.id.tv_logisitc_time)
	private TextView tv_logisitc_time;

	@ViewInject(R.id.tv_logisitc_title)
	private TextView tv_logisitc_title;

	@ViewInject(R.id.tv_order_count)
	private TextView tv_order_count;

	@ViewInject(R.id.order_img_plays)
	private ImageView img_plays;

	@ViewInject(R.id.tv_order_message)
	private TextView tv_order_message;

	@ViewInject(R.id.tv_order_postage_price)
	private TextView tv_order_postage_price;

	/**
	 * Read once in onCreate. The other methods use it and its getType() with no null checks, so
	 * the activity must be started with an Order extra.
	 */
	private Order order;
	
	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructs the activity. what 0 carries a ConsigneeInfo from getConsigneeInfo, while 16, 17
	 * and 18 only show a toast and finish.
	 */
	private Handler adapterHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 16:
				Utils.showToast(PayOrderDetailActivity.this, "取消订单成功！");
				finish();
				break;
			case 18:
				Utils.showToast(PayOrderDetailActivity.this, "确认收货成功！");
				finish();
				break;
			case 17:
				Utils.showToast(PayOrderDetailActivity.this, "删除订单成功！");
				finish();
				break;
			case 0:
				// msg.obj is the parsed consignee response. The default badge shows only when
				// getDefaultFlag() is exactly "1", and area and address are joined with no
				// separator.
				ConsigneeInfo cAdd=(ConsigneeInfo) msg.obj;
				tv_name.setText(cAdd.getData().getName());
				tv_phone.setText(cAdd.getData().getPhone());
				if (cAdd.getData().getDefaultFlag().equals("1")) {
					tv_mall_default.setVisibility(View.VISIBLE);
				}else{
					tv_mall_default.setVisibility(View.GONE);
				}
				tv_address.setText(cAdd.getData().getArea()+cAdd.getData().getAddress());
				
				// The logistics row gets its click listener only on this mall path.
				ll_mall_logistic.setOnClickListener(
						new LogisticInfoClickListener(PayOrderDetailActivity.this, order));
				
				// For mall orders the buttons are set up only here, after a status-0 address
				// response, so until then they keep the layout's defaults.
				setDataInfo();
				
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The key is the Order class name, the same key refund() uses when it passes the order on
		// to the refund screen.
		order = (Order) getIntent().getExtras().get(Order.class.getName());
		init();
	}

	public void init(){
		tvTitle.setText("订单详情");
		Utils.setVideoLayoutParams(imgCourse, 2.0, Consts.THREE_WIDTH_HEIGHT_BI);
		mImageLoad.addTask(order.getClassPicture(), imgCourse);

		// A type other than "1" or "2" skips both branches, so setDataInfo is never called and no
		// status buttons are set up.
		if (order.getType().equals("1")) {
			ll_mall_view.setVisibility(View.GONE);
			ll_mall_info.setVisibility(View.GONE);
			ll_mall_address.setVisibility(View.GONE);

			setDataInfo();

		}else if (order.getType().equals("2")) {
			ll_mall_view.setVisibility(View.VISIBLE);
			ll_mall_info.setVisibility(View.VISIBLE);
			ll_mall_address.setVisibility(View.VISIBLE);

			tv_order_count.setVisibility(View.VISIBLE);
			
			// A null or empty delivery description falls back to a fixed "no logistics
			// information" text.
			if (order.getDeliveryDescr()!=null && order.getDeliveryDescr().length()>0) {
				tv_logisitc_title.setText(order.getDeliveryDescr());
			}else{
				tv_logisitc_title.setText("暂无物流信息！");
			}
			
			tv_logisitc_time.setText(order.getReceivTime());
			tv_order_count.setText("x"+order.getCommodityCount());
			tv_order_message.setText(order.getBuyerDesc());
			tv_order_postage_price.setText("￥"+Utils.getPrice(order.getDeliveryFee()));
			img_plays.setVisibility(View.INVISIBLE);
			
			// This call is asynchronous. For mall orders setDataInfo runs later from
			// adapterHandler case 0, not here.
			getConsigneeInfo();
		}

		//订单跳转
		ll_pay_order.setOnClickListener(new View.OnClickListener() {
			
			// The type is read again at click time. Type "1" opens course details with the class
			// id and name, type "2" opens the mall commodity page using the order's class id as
			// the commodity id, and any other type does nothing.
			public void onClick(View v) {
				if (order.getType().equals("1")) {

					RecommendedMsg rMsg = new RecommendedMsg();
					rMsg.setClassId(order.getClassId());
					rMsg.setClassName(order.getClassName());

					Bundle bundle = new Bundle();
					bundle.putSerializable(RecommendedMsg.class.getName(), rMsg);
					Utils.setIntent(PayOrderDetailActivity.this, CourseHealthDetailsActivity.class, bundle);
				}else if (order.getType().equals("2")) {
					Bundle bundle=new Bundle();

					MallDataItem rMsg = new MallDataItem();
					rMsg.setCommodityId(order.getClassId());

					bundle.putSerializable(MallDataItem.class.getName(), rMsg);
					Utils.setIntent(PayOrderDetailActivity.this, MallCommodityDetailActivity.class,bundle);
				}
			}
		});

		tvOrderTitle.setText(order.getClassName());
		// All three price lines show the same order price formatted by Utils.getPrice. Postage is
		// shown separately, and only for mall orders.
		tvPrice.setText("￥"+ Utils.getPrice(order.getPrice()));
		tvPrice2.setText("￥"+ Utils.getPrice(order.getPrice()));
		tvPrice3.setText("￥"+Utils.getPrice(order.getPrice()));
		tvOrderNo.setText(order.getOrderNumber());
		tvOrderTime.setText(order.getCreateTime());
		
		ibtnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Maps getStatusId() to the header icon and text and to the job of the two reused buttons,
	 * which are relabelled and given new listeners for each status. Going by the texts each case
	 * sets: 0 is unpaid, 1 paid, 2 cancelled, 3 to 5 refund in progress, 6 refunded, 7 shipped and
	 * 8 completed.
	 */
	private void setDataInfo(){
		btnSeletAddress.setVisibility(View.INVISIBLE);

		// This hides the price block for course orders first, so that case 0 can show it again for
		// unpaid orders of either type.
		if (order.getType().equals("1")) {
			ll_mall_price.setVisibility(View.GONE);
		}

		switch (order.getStatusId()) {
		case 0:
			ll_mall_logistic.setVisibility(View.GONE);

			imgDetailIcon.setImageResource(R.drawable.icon_unpay);
			tvMsg.setText("未付款订单");
			tvMsg.setTextColor(getResources().getColor(R.color.orange));

			ll_mall_price.setVisibility(View.VISIBLE);

			btnPayment.setVisibility(View.VISIBLE);
			btnCancelOrder.setVisibility(View.VISIBLE);
			ll_pay_weifukuan.setVisibility(View.VISIBLE);

			btnPayment.setText("付款");
			btnPayment.setTextColor(getResources().getColor(R.color.orange));
			btnPayment.setBackgroundResource(R.drawable.home_kong_orange_button);
			
			// Course orders pay through PaymentOrder and mall orders through MallPaymentOrder. Any
			// other type leaves the button's previous listener in place.
			if (order.getType().equals("1")) {
				btnPayment.setOnClickListener(new PaymentOrder(order, this));
			}else if (order.getType().equals("2")) {
				btnPayment.setOnClickListener(new MallPaymentOrder(order, this));
			}
			
			btnCancelOrder.setText("取消订单");
			btnCancelOrder.setTextColor(getResources().getColor(R.color.lightgrey));
			btnCancelOrder.setBackgroundResource(R.drawable.home_kong_gray_button);
			
			btnCancelOrder.setOnClickListener(new CancelOrder(order.getOrderId() + "", this, adapterHandler));
			break;
		case 1:
			ll_mall_logistic.setVisibility(View.GONE);

			btnPayment.setVisibility(View.VISIBLE);
			btnCancelOrder.setVisibility(View.VISIBLE);
			// For paid orders btnPayment becomes the refund button and btnCancelOrder becomes
			// delete. Mall orders hide btnCancelOrder, so only refund is offered.
			refund(btnPayment);

			if (order.getType().equals("2")) {
				btnCancelOrder.setVisibility(View.INVISIBLE);
				setPayInfo("买家已付款", R.drawable.icon_pay);
			}else if (order.getType().equals("1")) {
				setPayInfo("交易成功", R.drawable.icon_pay);
			}

			deleteOrder(btnCancelOrder);
			break;
		case 2:
			ll_mall_logistic.setVisibility(View.GONE);

			setPayInfo("交易已取消", R.drawable.icon_cancle);

			btnPayment.setVisibility(View.VISIBLE);
			btnCancelOrder.setVisibility(View.GONE);
			// For cancelled orders only btnPayment stays, turned into the delete button.
			deleteOrder(btnPayment);
			break;
		case 3:
		case 4:
		case 5:
			// Statuses 3, 4 and 5 share this branch. It hides the whole mall section, not just the
			// logistics row, and does not set btnPayment's visibility.
			ll_mall_view.setVisibility(View.GONE);
			btnCancelOrder.setVisibility(View.GONE);
			deleteOrder(btnPayment);
			setPayInfo("订单退款中", R.drawable.icon_cancle);
			
			break;
		case 6:
			ll_mall_logistic.setVisibility(View.GONE);

			setPayInfo("订单已退款", R.drawable.icon_cancle);

			btnPayment.setVisibility(View.VISIBLE);
			btnCancelOrder.setVisibility(View.GONE);
			deleteOrder(btnPayment);
			break;
		case 7:
			ll_mall_logistic.setVisibility(View.VISIBLE);

			// For shipped orders btnPayment asks for a refund, btnCancelOrder confirms receipt
			// with adapterHandler passed in, and btnSeletAddress opens logistics.
			btnSeletAddress.setVisibility(View.VISIBLE);
			setPayInfo("卖家已发货", R.drawable.icon_pay);
			refund(btnPayment);

			btnCancelOrder.setText("确认收货");
			btnCancelOrder.setTextColor(getResources().getColor(R.color.orange));
			btnCancelOrder.setBackgroundResource(R.drawable.home_kong_orange_button);
			btnCancelOrder.setOnClickListener(new ConfirmReceiptClickListener(order, adapterHandler));

			btnSeletAddress.setVisibility(View.VISIBLE);
			selectAddress(btnSeletAddress);
			break;
		case 8:
			ll_mall_logistic.setVisibility(View.VISIBLE);

			setPayInfo("交易成功", R.drawable.icon_pay);
			// For completed orders btnPayment opens logistics and btnCancelOrder deletes the
			// order.
			selectAddress(btnPayment);
			deleteOrder(btnCancelOrder);
			
			break;
		default:
			// For an unknown status the button row is hidden and the header stays as the layout
			// defines it.
			ll_pay_weifukuan.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Opens the refund screen with the same Order under the same key. Finishing this screen
	 * afterwards means going back from the refund screen does not return here.
	 */
	private void refund(Button btn){
		btn.setText("退款");
		btn.setTextColor(getResources().getColor(R.color.orange));
		btn.setBackgroundResource(R.drawable.home_kong_orange_button);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public synchronized void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable(Order.class.getName(), order);

				Utils.setIntent(PayOrderDetailActivity.this, PayOrderRefundActivity.class,bundle);
				finish();
			}
		});
	}

	/**
	 * Turns the given button into a grey "view logistics" button backed by
	 * LogisticInfoClickListener for this order.
	 */
	private void selectAddress(Button btn){ 
		btn.setText("查看物流");
		btn.setTextColor(getResources().getColor(R.color.lightgrey));
		btn.setBackgroundResource(R.drawable.home_kong_gray_button);
		btn.setOnClickListener(new LogisticInfoClickListener(PayOrderDetailActivity.this, order));
	}

	/**
	 * Turns the given button into a grey delete button. Its listener gets the order id as a string
	 * and adapterHandler for reporting back.
	 */
	private void deleteOrder(Button btn){
		btn.setText("删除订单");
		btn.setTextColor(getResources().getColor(R.color.lightgrey));
		btn.setBackgroundResource(R.drawable.home_kong_gray_button);
		btn.setOnClickListener(new DeleteOrder(order.getOrderId() + "", this, adapterHandler));
	}


	/**
	 * 获取收货地址详情信息
	 */

	private void getConsigneeInfo() {
		String url=URLApi.VISIT_SERVE_URL+URLApi.VISIT_GET_CONSIGNEE;
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", ""+order.getConsigneeId());
		DataAccess.doPost(url, params, new RequestCallUtils() {
			public void onSuccess(ResponseInfo<String> responseinfo) {
				ConsigneeInfo cAdd=gson.fromJson(responseinfo.result, ConsigneeInfo.class);
				// The response status becomes the message's what, so only a status of 0 reaches
				// the case that fills in the address.
				adapterHandler.sendMessage(adapterHandler.obtainMessage(cAdd.getStatus(), cAdd));
			};
		});
	}


	/**
	 * Called for statuses 1 to 8. It sets green header text and hides ll_pay_weifukuan, which only
	 * case 0 makes visible.
	 */
	private void setPayInfo(String title,int imageResource){
		imgDetailIcon.setImageResource(imageResource);
		tvMsg.setText(title);
		tvMsg.setTextColor(getResources().getColor(R.color.font_green));
		ll_pay_weifukuan.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down finishes the screen. Repeated events from a held key go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
