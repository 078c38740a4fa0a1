/*
 * Draws the rows of the tracking list, each with the stop text and its time. Position 0 gets green
 * text and a filled ball and every other row gets gray text and an empty ball; the tracking screen
 * puts the newest trace there. Row views are reused through a ViewHolder stored as the view's tag.
 */
package com.calrenor.health.treatment.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.adapter.ArrayListAdapter;
import com.calrenor.health.treatment.pay.entity.LogisticMessage;

public class PayLogisitcListAdapter extends ArrayListAdapter<LogisticMessage> {

	public PayLogisitcListAdapter(Context mContext) {
		super(mContext);
	}

	public class ViewHolder {

		private TextView tvTitle;
		private TextView tvTime;

		private ImageView imgBall;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the stored tag when a
		// recycled row arrives.
		ViewHolder holder = new ViewHolder();
		LogisticMessage item=mList.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pay_logistic_list_item, null);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.tv_logisitc_title);
			holder.tvTime=(TextView) convertView.findViewById(R.id.tv_logisitc_time);
			holder.imgBall=(ImageView) convertView.findViewById(R.id.img_ball);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set colour and icon because a recycled row still carries the styling of
		// the row it last showed.
		if(position==0){
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_green));
			holder.imgBall.setImageResource(R.drawable.ball);
		}else{
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_gray2));
			holder.imgBall.setImageResource(R.drawable.ball_uncheck);
		}
		holder.tvTitle.setText(item.getAcceptStation());
		holder.tvTime.setText(item.getAcceptTime());
		return convertView;
	}

}
