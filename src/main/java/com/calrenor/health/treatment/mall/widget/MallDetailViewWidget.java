/*
 * Header block of a commodity detail page. It inflates widget_mall_detail_view, caches its title,
 * delivery, buy-count and web views, and fills them from a CommodityInfo. The description HTML
 * goes into a MallWebView behind an injected style that gives every image one fixed width.
 */
package com.calrenor.health.treatment.mall.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.calrenor.health.treatment.mall.entity.CommodityInfo;

public class MallDetailViewWidget extends MyLinearLayout{
	private TextView tvTitle,tvDelivery,tvBuyCount,tvHtml;
	MallDetailViewWidget mView = this;
	private MallWebView webView1;
	public MallDetailViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		 LayoutInflater.from(context).inflate(R.layout.widget_mall_detail_view, this);
		 // Must follow the inflate, since the lookups only find views once the layout is attached
		 // to this widget.
		 setinit();
	}
	
	public MallDetailViewWidget(Context context,CommodityInfo cInfo){
		super(context);
		 LayoutInflater.from(context).inflate(R.layout.widget_mall_detail_view, this);
		 setinit();
		 setData(cInfo);
	}
	
	private void setinit(){
		tvTitle = (TextView)findViewById(R.id.tv_mall_title);
		tvDelivery = (TextView)findViewById(R.id.tv_mall_delivery_type);
		tvBuyCount = (TextView)findViewById(R.id.tv_mall_buy_count);
		webView1 = (MallWebView)findViewById(R.id.webView1);
		tvHtml = (TextView)findViewById(R.id.tv_mall_html);
	}
	
	public void setData(CommodityInfo cInfo){
		tvTitle.setText(cInfo.getCommodityName());
		// Delivery type "0" shows the free-shipping label; any other value shows the fee as a yuan
		// price. The type must not be null, because equals is called on it.
		tvDelivery.setText((cInfo.getDeliveryType().equals("0") ? "包邮" : "￥" + Utils.getPrice(cInfo.getDeliveryFee())));
		tvBuyCount.setText (cInfo.getBuyCount()+"人购买");
		// Worked number: if Utils.px2dip returns 360 for Consts.MAX_WIDTH, images get width 310.
		int imageWidth = Utils.px2dip(context, Consts.MAX_WIDTH)-50;
		String headHtml = "<head><style>img{width:"+imageWidth+" !important;}</style></head>";
		String description = cInfo.getDescription();
		webView1.loadDataWithBaseURL(null, headHtml + description, "text/html", "UTF-8", null);	
	}
	
	private void setTextHtml(String html){
		Utils.setTextLoadHtml(new Handler(){
			@Override
			public void handleMessage(Message msg){
				// Only a message tagged 257, the same code passed to Utils.setTextLoadHtml below,
				// updates tvHtml.
				if(msg.what == 257){
					tvHtml.setText((CharSequence) msg.obj);
				}
				super.handleMessage(msg);
			}
		}, 257, html, context);
	}
}
