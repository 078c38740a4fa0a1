package com.calrenor.health.treatment.pay.dao;

import android.os.Handler;

import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.http.HttpUtils;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.pay.entity.NewOrder;

import java.util.HashMap;

public class NewMallOrderRunnable extends  HttpRunnable{
	
	private HashMap<String, String> params;
	private Handler handler;

	public NewMallOrderRunnable(HashMap<String, String> params,Handler handler) {
		this.handler = handler;
		this.params = params;	
	}

	@Override
	public void run() {
		// Any exception, a null reply among them (it parses to null and fails at getStatus), is
		// printed and sent as -1, so the handler learns of the failure.
		try {
			String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_ADD_NEW_ORDER_URL;
		    String json = HttpUtils.doPost(url, params);
		    NewOrder nOrder = gson.fromJson(json, NewOrder.class);
		    // The server status becomes the message's what and the new order its obj, so the
		    // handler branches on status.
		    handler.sendMessage(handler.obtainMessage(nOrder.getStatus(), nOrder.getOrder()));	
		} catch (Exception e) {
		    	e.printStackTrace();
		    	handler.sendEmptyMessage(-1);
		}
	}

}
