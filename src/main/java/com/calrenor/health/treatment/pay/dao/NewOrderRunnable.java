package com.calrenor.health.treatment.pay.dao;

import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.pay.entity.NewOrder;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

public class NewOrderRunnable extends  HttpRunnable{
	private RequestParams params;
	private Handler handler;

	public NewOrderRunnable(RequestParams params,Handler handler) {
		this.handler = handler;
		this.params = params;	
		// Logs the request params as JSON when the runnable is built, before any request is sent.
		System.out.println("VISIT_ADD_NEW_ORDER_URL-------params---------------------->"+gson.toJson(params));
	}

	@Override
	public void run() {
		try {
			String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_ADD_NEW_ORDER_URL;
			String json = DataAccess.doPostSync(url, params);
		    System.out.println("VISIT_ADD_NEW_ORDER_URL----------------------------->"+json);
		    NewOrder nOrder = gson.fromJson(json, NewOrder.class);
		    // The server status becomes the message's what and the new order its obj, so the
		    // handler branches on status.
		    // An empty reply, or one that fails, is sent as -1, so the handler learns of the failure.
		    if (nOrder != null) {
		    	handler.sendMessage(handler.obtainMessage(nOrder.getStatus(), nOrder.getOrder()));
		    } else {
		    	handler.sendEmptyMessage(-1);
		    }
		} catch (JsonSyntaxException e) {
		    	e.printStackTrace();
		    	handler.sendEmptyMessage(-1);
		} catch (HttpException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		}
	}

}
