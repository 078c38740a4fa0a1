/*
 * Builds the rows of an order list. Each row shows time, picture, price, payment type, status and
 * name, and sizes the picture by order type. The status id picks the bottom buttons. Status 0 gets
 * cancel and pay: video orders use PaymentOrder and goods use MallPaymentOrder. Status 1 goods
 * hides the bar, other status 1 orders get delete. Status 7 gets view-logistics and
 * confirm-receipt. Every other status gets delete only. The Handler from the constructor goes to
 * the cancel, delete and confirm listeners so the owning screen hears their results. The row body
 * opens the detail screen with the order.
 */
package com.calrenor.health.treatment.pay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.pay.activity.PayOrderDetailActivity;
import com.calrenor.health.treatment.pay.dao.CancelOrder;
import com.calrenor.health.treatment.pay.dao.ConfirmReceiptClickListener;
import com.calrenor.health.treatment.pay.dao.DeleteOrder;
import com.calrenor.health.treatment.pay.dao.LogisticInfoClickListener;
import com.calrenor.health.treatment.pay.dao.MallPaymentOrder;
import com.calrenor.health.treatment.pay.dao.PaymentOrder;
import com.calrenor.health.treatment.pay.entity.Order;

public class PayOrderListAdapter extends ArrayListAdapter<Order> {

	/**
	 * Shared with every cancel, delete and confirm-receipt listener the rows create.
	 */
	Handler handler;
	public PayOrderListAdapter(Context mContext,Handler handler) {
		super(mContext);
		this.handler=handler;
	}

	class ViewHolder {
		private TextView tvTime;// 时间

		private ImageView imgSrc, imgPlay;
		private TextView tvTitle, tvPrice, tvPayment, tvStatus;

		private Button btnOrder;
		private Button btnPayment;

		private LinearLayout lbtnOrder;
		private LinearLayout llBottomBtn;

		private Order order;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the listeners created below capture this position's order, not whatever the
		// recycled row held before.
		final Order order = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pay_order_list_item, null);

			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_order_list_time);
			holder.imgSrc = (ImageView) convertView
					.findViewById(R.id.img_par_order_course);
			holder.imgPlay = (ImageView) convertView
					.findViewById(R.id.img_play);

			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_order_list_price);
			holder.tvPayment = (TextView) convertView
					.findViewById(R.id.tv_order_list_payment);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_order_list_status);
			holder.btnOrder = (Button) convertView
					.findViewById(R.id.btn_list_cancel_order);

			holder.btnPayment = (Button) convertView
					.findViewById(R.id.btn_order_list_payment);
			holder.lbtnOrder = (LinearLayout) convertView
					.findViewById(R.id.lbtn_pay_order);

			holder.llBottomBtn = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom_btn);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_order_list_title);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.order = order;
		holder.tvTime.setText(order.getCreateTime());
		mImageLoad.addTask(order.getClassPicture(), holder.imgSrc);
		holder.tvPrice.setText(""+order.getPrice());
		holder.tvPayment.setText(order.getPayType());
		// The type text must be numeric here because it is parsed to an int for the status label.
		holder.tvStatus.setText(getStatusType(order.getStatusId(),Integer.parseInt(order.getType())));
		holder.tvTitle.setText(order.getClassName());
		// Type "1" sizes the picture through Utils with the three-column ratio and shows the play
		// icon. Type "2" uses a square thumbnail and hides the icon.
		if (order.getType().equals("1")) {// 当是视频时
			Utils.setVideoLayoutParams(holder.imgSrc, 2.0,
					Consts.THREE_WIDTH_HEIGHT_BI);
			holder.imgPlay.setVisibility(View.VISIBLE);
		} else if (order.getType().equals("2")) {
			setShangPinInfo(holder);
			holder.imgPlay.setVisibility(View.INVISIBLE);
		}

		// Reset first because a recycled row may have had the bar hidden by the status 1 goods
		// case.
		holder.llBottomBtn.setVisibility(View.VISIBLE);
		// 交易状态 0.未付款；1.交易成功;
		// 2.取消; 3.退款审核中 4.退款审核不通过 5.退款中 6.已退款7.待收货 8.交易成功
		OnClickListener orderListener = null;
		OnClickListener payListener = null;
		OnClickListener mPayListener=null;
		
		// For status 0, all three listeners are built, but only one pay listener is attached,
		// chosen by type.
		switch (order.getStatusId()) {
		case 0:
			orderListener = new CancelOrder(
					order.getOrderId()+"", mContext,handler);
			payListener = new PaymentOrder(
					order, mContext);
			mPayListener = new MallPaymentOrder(
					order, mContext);
			if (order.getType().equals("1")) {// 当是视频形时
				setClickItemInfo(holder, "取消订单", "付款", orderListener,
						payListener);
			} else if (order.getType().equals("2")) {// 当是商品时
				setClickItemInfo(holder, "取消订单", "付款", orderListener,
						mPayListener);
			}
			break;
		case 1:
			if (order.getType().equals("2")) {// 当是商品时
				holder.llBottomBtn.setVisibility(View.GONE);
				// Status 1 goods orders get no buttons until shipped, so the whole bar is hidden.
				holder.tvStatus.setText("待发货");
			}else{
				holder.tvStatus.setText("交易成功");
				setDeleteOrder(holder,order);
			}
			
			break;
		case 7:
			OnClickListener crListener = new ConfirmReceiptClickListener(
					order,handler);
			setClickItemInfo(holder, "查看物流", "确定收货", new LogisticInfoClickListener(mContext,
					order), crListener);
			break;
		default:
			setDeleteOrder(holder,order);
			break;
		}
		
		// Rebound on every call so a recycled row opens its current order.
		holder.lbtnOrder.setOnClickListener(new IntentClickListener(order,
				PayOrderDetailActivity.class));
		
		return convertView;
	}

	/**
	 * Puts the order in a Bundle under the Order class name, the same key PaySeeLogisticsActivity
	 * reads, and hands it to Utils.setIntent with the target class.
	 */
	class IntentClickListener implements OnClickListener {

		Order order;
		Class<?> cla;

		public IntentClickListener(Order order, Class<?> cla) {
			this.order = order;
			this.cla = cla;
		}

		@Override
		public void onClick(View v) {
			Bundle bb = new Bundle();
			bb.putSerializable(Order.class.getName(), order);
			Utils.setIntent(mContext, cla, bb);
		}

	}
	
	/**
	 * The left button is hidden and its listener cleared so a recycled row does not keep a cancel
	 * action. The right button is restyled gray and deletes by order id.
	 */
	private void setDeleteOrder(ViewHolder holder,final Order order){
		holder.btnOrder.setVisibility(View.GONE);
		holder.btnOrder.setOnClickListener(null);
		holder.btnPayment.setBackgroundResource(R.drawable.home_kong_gray_button);
		holder.btnPayment.setTextColor(mContext.getResources()
				.getColor(R.color.lightgrey));
		holder.btnPayment.setText("删除订单");
		holder.btnPayment.setOnClickListener(new DeleteOrder(order.getOrderId()+"",mContext,handler));
	}

	private void setShangPinInfo(ViewHolder holder) {
		// Side of a square thumbnail: half of MAX_WIDTH divided by the ratio. For example, a width
		// of 720 and a ratio of 1.5 give 360 / 1.5 = 240, used for both width and height.
		double sum = (Consts.MAX_WIDTH / 2)/Consts.THREE_WIDTH_HEIGHT_BI;

		android.view.ViewGroup.LayoutParams params = holder.imgSrc
				.getLayoutParams();
		params.width = (int) sum;
		params.height = (int) sum;
		holder.imgSrc.setLayoutParams(params);
	}

	/**
	 * A null text makes a button INVISIBLE, which keeps its space. The left button is styled gray
	 * and the right one orange, each with its own listener.
	 */
	private void setClickItemInfo(ViewHolder holder, String orderText,
			String payText, OnClickListener orderListener,
			OnClickListener payListener) {
		if (orderText != null) {
			holder.btnOrder.setVisibility(View.VISIBLE);

			holder.btnOrder
					.setBackgroundResource(R.drawable.home_kong_gray_button);
			holder.btnOrder.setTextColor(mContext.getResources().getColor(
							R.color.lightgrey));
			holder.btnOrder.setText(orderText);
			holder.btnOrder.setOnClickListener(orderListener);
		} else {
			holder.btnOrder.setVisibility(View.INVISIBLE);
		}
		if (payText != null) {
			holder.btnPayment.setVisibility(View.VISIBLE);

			holder.btnPayment
					.setBackgroundResource(R.drawable.home_kong_orange_button);

			holder.btnPayment.setTextColor(mContext.getResources().getColor(
							R.color.orange));
			holder.btnPayment.setText(payText);
			holder.btnPayment.setOnClickListener(payListener);
		} else {
			holder.btnPayment.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps the status id to its label. Status 1 depends on type: 1 gives the success label and 2
	 * the awaiting-shipment label. Ids outside 0 to 8, or status 1 with another type, return null.
	 */
	private String getStatusType(int statusid,int type) {
		String str = null;
		// 交易状态 0.未付款；1.交易成功;
		// 2.取消; 3.退款审核中 4.退款审核不通过 5.退款中 6.已退款7.待收货 8.交易成功
		switch (statusid) {
		case 0:
			str = "未付款";
			break;
		case 1:
			if(type==1){
				str="交易成功";
			}else if(type==2){
				str="待发货";
			}
			
			break;
		case 2:
			str = "取消";
			break;
		case 3:
			str = "退款审核中";
			break;
		case 4:
			str = "退款审核不通过";
			break;
		case 5:
			str = "退款中";
			break;
		case 6:
			str = "已退款";
			break;
		case 7:
			str = "待收货";
			break;
		case 8:
			str = "交易成功";
			break;
		}
		return str;
	}
}
