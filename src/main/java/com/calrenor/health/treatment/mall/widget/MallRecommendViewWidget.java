/*
 * Builds a vertical stack of related-commodity and related-course sections. Given a commodity id,
 * it fetches a RelatedMall and builds the sections on the Handler once the reply arrives. Given
 * both lists, it builds them at once. Each non-empty list becomes one inflated
 * mall_list_linear_item holding a title and a list view; empty or null lists add nothing.
 */
package com.calrenor.health.treatment.mall.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.course.entity.RecommendedMsg;
import com.calrenor.health.treatment.course.widget.CourseHomeMyListView;
import com.calrenor.health.treatment.home.entity.MallDataItem;
import com.calrenor.health.treatment.home.widget.MyLinearLayout;
import com.calrenor.health.treatment.mall.entity.RelatedMall;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;

public class MallRecommendViewWidget extends MyLinearLayout{
	/**
	 * Assigned by its field initializer before any constructor body runs, so the constructors can
	 * use it.
	 */
	MallRecommendViewWidget mWidget = this;
	public MallRecommendViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MallRecommendViewWidget(Context context,String commodityId){
		super(context);
		mWidget.setOrientation(LinearLayout.VERTICAL);
		setData(commodityId);
	}
	
	public MallRecommendViewWidget(Context context,ArrayList<RecommendedMsg> tuijian,ArrayList<MallDataItem> commoditys){
		super(context);
		mWidget.setOrientation(LinearLayout.VERTICAL);
		// Courses are added first here, the reverse of the order used after a server reply.
		getRecommendedMsgViewInfo(tuijian);
		getMallDataItemViewInfo(commoditys);
	}
	
	public void setData(String commodityId){
		String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_GET_RELATED_COMMODITY+"?commodityId="+commodityId;
		DataAccess.doGet(url, null, new RequestCallUtils(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RelatedMall rMall = MallRecommendViewWidget.this.gson.fromJson(responseInfo.result, RelatedMall.class);
				// The reply's status becomes the message code; the Handler builds sections only
				// for status 0.
				handler.sendMessage(handler.obtainMessage(rMall.getStatus(),rMall));
			}
		});
	}
	
	/**
	 * As a field initializer, it exists before the String constructor calls setData. new Handler()
	 * binds to the looper of the thread that builds the widget.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Commodities are added before courses, so they sit on top; any other status leaves
			// the widget empty.
			if(msg.what == 0){
				RelatedMall rMall = (RelatedMall)msg.obj;
				if(rMall.getRelatedCommodityArray().size() > 0){
					getViewInfo(MallDataItem.class.getName(),rMall);}
				if(rMall.getRelatedCourseArray().size() > 0){
					getViewInfo(RecommendedMsg.class.getName(),rMall);}
			}
		}
		
	};
	
	
	/**
	 * Picks the section by comparing the class name passed in, which the Handler takes from
	 * MallDataItem or RecommendedMsg.
	 */
	private void getViewInfo(String name,RelatedMall rMall){
		if(name.equals(MallDataItem.class.getName())){
			getMallDataItemViewInfo(rMall.getRelatedCommodityArray());
		}else if(name.equals(RecommendedMsg.class.getName())){
			getRecommendedMsgViewInfo(rMall.getRelatedCourseArray());
		}
	}
	
	private void getRecommendedMsgViewInfo(ArrayList<RecommendedMsg> tuijian){
		if(tuijian != null && tuijian.size()>0){
			View v = LayoutInflater.from(context).inflate(R.layout.mall_list_linear_item, null);
			TextView tvTitle = (TextView)v.findViewById(R.id.tv_mall_list_title);
			LinearLayout llItem = (LinearLayout)v.findViewById(R.id.tv_mall_list);;
			tvTitle.setText(getContext().getString(R.string.correlation_course) );
			CourseHomeMyListView cmli = new CourseHomeMyListView(context, tuijian);
			llItem.addView(cmli);
			addView(v);}
	}
	
	
	private void getMallDataItemViewInfo(ArrayList<MallDataItem> tuijian){
		if(tuijian != null && tuijian.size() >0){
			View v = LayoutInflater.from(context).inflate(R.layout.mall_list_linear_item, null);
			TextView tvTitle = (TextView)v.findViewById(R.id.tv_mall_list_title);
			LinearLayout llItem = (LinearLayout)v.findViewById(R.id.tv_mall_list);;
			tvTitle.setText(getContext().getString(R.string.correlation_mall)  );
			// The two builders differ only in title string and list type: courses use
			// CourseHomeMyListView, commodities use MallDetailMyListView.
			MallDetailMyListView mdli = new MallDetailMyListView(getContext(), tuijian);
			llItem.addView(mdli);
			addView(v);
		}
	}
	
}
