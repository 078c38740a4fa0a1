/*
 * Background task that calls the delete-order endpoint with the order id in the query string. When
 * a reply arrives, it parses the reply into an HttpMessage and posts it to the handler as message
 * 17, two seconds later.
 */
package com.calrenor.health.treatment.pay.dao;

import android.os.Handler;

import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.URLApi;

public class DeleteRunnable extends HttpRunnable{
	
	String orderid;
	Handler handler;
	public DeleteRunnable(String orderid,Handler handler) {
		this.orderid = orderid;
		this.handler = handler;
	}
	@Override
	public synchronized void run() {
			String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_DELETE_USER_ORDER_URL+"?orderId="+ orderid;
			String json = this.getJson(url);
			// A null reply ends the run without posting any message.
			if (json != null) {
				HttpMessage msg = gson.fromJson(json, HttpMessage.class);
				// 17: order deleted
				handler.sendMessageDelayed(handler.obtainMessage(17, msg), 2*1000);		
		}
			
	}

}
