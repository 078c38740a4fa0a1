/*
 * Shows point-location rows, each a text plus an image, in a list built either from a Disease
 * already in hand or from a server fetch. On the network path an inner DataParse subclass is
 * created, and its constructor at once builds the URL from the stored type and the cure id. It
 * then issues a GET with a callback that turns the JSON "data" array into text/image pairs. The
 * callback posts the result to a Handler built on the calling thread. That Handler binds a fresh
 * adapter to the list, or on null hides the list and shows the no-data text.
 */
package com.calrenor.health.treatment.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.adapter.PointLocationAdapter;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.url.VisitUrl;
import com.calrenor.health.treatment.common.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailStudyLocation extends MyRelativeLayout {
	private TextView tv_loaction_NoData;
	private MyListView lv_location_list;
	private PointLocationAdapter adapter;
	/**
	 * Category code chosen by the caller; the inner request reads it to pick the endpoint.
	 */
	private int type;
	public HomeDetailStudyLocation(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_location, this);
		init();
	}
	
	private void init(){
		tv_loaction_NoData = (TextView) findViewById(R.id.tv_loaction_NoData);
		lv_location_list = (MyListView) findViewById(R.id.lv_location_list);
	}
	
	/**
	 * Builds a single row from the disease's location text and acupoint image, with no request.
	 */
	public void dataInfo(Context context,Disease dis,int type){
		this.type = type;
		lv_location_list.setVisibility(View.VISIBLE);
		adapter = new PointLocationAdapter(context);
		ArrayList<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{dis.getPointLocation(),dis.getAcupointImage()});
		adapter.setList(list);
		lv_location_list.setAdapter(adapter);
	}
	
	public void dataInfo(Context context,String cureId,int type){
		// Assigned before the parse object is made, because its constructor reads type
		// immediately.
		this.type = type;
		// Creating the object is enough, since its constructor starts the request.
		new HomeDetailStudyLocationDataParse(context,cureId);
	}
	
	class HomeDetailStudyLocationDataParse extends DataParse{
		
		public HomeDetailStudyLocationDataParse(Context context,String cureId){
			super(context);
			getHomeGridData(cureId);
		}
		
		public void getHomeGridData(String cureId) {
			String url = null;
			// Only types 1, 2 and 5 map to an endpoint, each followed by the cure id and the
			// language flag from BaseActivity; any other type reaches doGet with url still null.
			switch (HomeDetailStudyLocation.this.type) {
			case 1:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_ADULT_LOCATION_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			case 2:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_CHILD_LOCATION_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			case 5:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_KEEP_LIFT_LOCATION_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			default:
				break;
			}
			DataAccess.doGet(url, null, new HomeDetailStudyLocationDataParseCallBack(new Handler() {
				public void handleMessage(Message msg) {
					// A non-empty list is sent, or null for an empty array, a missing "data" key,
					// a parse error or a failed request.
					if (msg.what == 0) {
						// The cast is unchecked; the callback below only ever posts an ArrayList
						// of String pairs or null, and always with what 0.
						ArrayList<String[]> data = (ArrayList<String[]>) msg.obj; 
						if (data!=null) {
							lv_location_list.setVisibility(View.VISIBLE);
							// A new adapter is made for each reply, using the context kept by the
							// DataParse base.
							adapter = new PointLocationAdapter(HomeDetailStudyLocationDataParse.this.context);
							adapter.setList(data);
							lv_location_list.setAdapter(adapter);
						}else {
							// This is the only place the no-data text is made visible.
							lv_location_list.setVisibility(View.GONE);
							tv_loaction_NoData.setVisibility(View.VISIBLE);
						}
					} 

				};
			}));
		}
		
		private class HomeDetailStudyLocationDataParseCallBack extends
		RequestCallBack<String> {
	private Handler handler;

	public HomeDetailStudyLocationDataParseCallBack(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Failures are logged and the no-data text is shown.
		LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
		handler.sendMessage(handler.obtainMessage(0, null));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// getJSONArray throws JSONException when "data" is absent or not an array, which lands
			// in the catch below.
			JSONArray jsonArray=new JSONObject(responseInfo.result).getJSONArray("data");
			int n=jsonArray.length();
			if (jsonArray.length()>0) {
				ArrayList<String[]> strList=new ArrayList<String[]>();
				for (int i = 0; i < n; i++) {
					JSONObject json=jsonArray.getJSONObject(i);
					// Each element must hold both pointName and pointImage. A missing key throws,
					// so the whole reply becomes null rather than a partial list. For example, a
					// two-object array gives two rows in array order.
					String[] str={json.getString("pointName"),json.getString("pointImage")};
					strList.add(str);
				}
				handler.sendMessage(handler.obtainMessage(0, strList));
			} else {
				handler.sendMessage(handler.obtainMessage(0, null));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(0, null));
		}
	}
}

}
}
