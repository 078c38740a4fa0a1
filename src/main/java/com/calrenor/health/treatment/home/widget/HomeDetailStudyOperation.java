/*
 * Shows operation steps, each a step text plus an image, in a list built either from a Disease's
 * methods or from a server fetch. On the network path an inner DataParse subclass is created. Its
 * constructor picks a URL by the stored type, issues a GET and passes a callback that turns the
 * JSON "data" array into step/image pairs. Results reach a Handler on the calling thread. A
 * message with what 0 carries a list that is bound through setData, and what 1 means no data and
 * reveals the no-data text.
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
import com.calrenor.health.treatment.common.adapter.OperationalAdapter;
import com.calrenor.health.treatment.common.entity.Disease;
import com.calrenor.health.treatment.common.entity.Method;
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

public class HomeDetailStudyOperation extends MyRelativeLayout {
	private TextView tv_operational_nodata;
	private MyListView lv_operational_list;
	private OperationalAdapter adapter;
	/**
	 * Read by the inner request's switch, so the network dataInfo sets it before creating that
	 * request.
	 */
	private int type;
	public HomeDetailStudyOperation(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.activity_operational, this);
		init();
	}
	
	private void init(){
		tv_operational_nodata = (TextView) findViewById(R.id.tv_operational_nodata);
		lv_operational_list = (MyListView) findViewById(R.id.lv_operational_list);
	}
	
	/**
	 * Each Method becomes one row of step text and step image, in the order getMethod returns
	 * them.
	 */
	public void dataInfo(Disease dis , Context context,int type){
		this.type = type;
		ArrayList<String[]> data=new ArrayList<String[]>();
		for (Method m:dis.getMethod()) {
			String[] str={m.getOperateStep(),m.getOperateStepImage()};
			data.add(str);
		}
		setData(context, data);
	}
	
	public void dataInfo(Context context,String cureId,String[] need,int type){
		this.type = type;
		// Creating the request object starts the fetch from its constructor.
		new HomeDetailStudyLocationDataParse(context,cureId,need);
	}
	
	/**
	 * Shared by both paths: each call makes the list visible and replaces any earlier adapter with
	 * a new one.
	 */
	private void setData(Context context ,ArrayList<String[]> operdata ){
		lv_operational_list.setVisibility(View.VISIBLE);
		adapter = new OperationalAdapter(context);
		adapter.setList(operdata);
		lv_operational_list.setAdapter(adapter);
	}
	
	class HomeDetailStudyLocationDataParse extends DataParse{
		
		public HomeDetailStudyLocationDataParse(Context context,String cureId,String []need){
			super(context);
			getHomeGridData(cureId,need);
		}
		
		public void getHomeGridData(String cureId,String []need) {
			String url = null;
			// Only types 1, 2 and 5 map to an endpoint, each followed by the cure id and the
			// language flag from BaseActivity; any other type reaches doGet with url still null.
			switch (HomeDetailStudyOperation.this.type) {
			case 1:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_ADULT_OPERATE_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			case 2:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_CHILD_OPERATE_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			case 5:
				url = URLApi.VISIT_SERVE_URL + VisitUrl.VISIT_KEEP_LIFT_OPERATE_URL+cureId+"&is_traditional="+BaseActivity.i_localLanguage;
				break;
			default:
				break;
			}
			DataAccess.doGet(url, null, new HomeDetailStudyLocationDataParseCallBack(new Handler() {
				public void handleMessage(Message msg) {
					// The callback sends what 0 only with a non-empty list, so setData never
					// receives null from this path.
					if (msg.what == 0) {
						ArrayList<String[]> operdata = (ArrayList<String[]>) msg.obj;
						HomeDetailStudyOperation.this.setData(HomeDetailStudyLocationDataParse.this.context, operdata);
					} else {
						// what 1 covers an empty array, a parse error and a failed request; the
						// list's own visibility is left unchanged.
						tv_operational_nodata.setVisibility(View.VISIBLE);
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
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// getJSONArray throws JSONException when "data" is missing or not an array, and the
			// catch turns that into what 1.
			JSONArray jsonArray=new JSONObject(responseInfo.result).getJSONArray("data");
			int n=jsonArray.length();
			// An empty array shows the no-data text.
			if (jsonArray.length()>0) {
				ArrayList<String[]> strList=new ArrayList<String[]>();
				for (int i = 0; i < n; i++) {
					JSONObject json=jsonArray.getJSONObject(i);
					// Every element needs both operateStep and operateStepImage. One missing key
					// discards the whole reply as no data.
					String[] str={json.getString("operateStep"),json.getString("operateStepImage")};
					strList.add(str);
				}
				handler.sendMessage(handler.obtainMessage(0, strList));
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}
}

}
}
