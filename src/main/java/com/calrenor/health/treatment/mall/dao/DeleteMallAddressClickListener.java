/*
 * Deletes one consignee address after the user confirms it. A click opens a confirm/cancel dialog,
 * and the listener handed to that dialog calls delete(). delete() posts the address id to the
 * server and passes the parsed reply to the caller's Handler. The caller supplies both the Handler
 * and the what code, so it can tell this reply apart from its other messages.
 */
package com.calrenor.health.treatment.mall.dao;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.calrenor.health.treatment.R;
import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.qqlogin.Util;
import com.calrenor.health.treatment.common.url.MyOnClickListener;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class DeleteMallAddressClickListener extends MyOnClickListener{
	private String id;
	private Context context;
	private int what;
	/**
	 * Built once per listener from the shared server base and the delete-consignee path.
	 */
	private String url = URLApi.VISIT_SERVE_URL+URLApi.VISIT_DELETE_CONSIGNEE;
	private Handler handler;
	public DeleteMallAddressClickListener(Context context, String id, Handler handler,int what){
		this.context = context;
		this.id = id;
		this.handler = handler;
		this.what = what;
	}
	@Override
	public void onClick(View v) {
		Util.showConfirmCancelDialog(context, R.string.kind_remind,
				R.string.is_really_delete, 	new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		});
	} 

	private void delete() {
		
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			// Only the success callback is overridden here. The reply is parsed with the gson
			// inherited from MyOnClickListener into a plain HttpMessage, so msg.obj carries the
			// status fields rather than raw text.
			DataAccess.doPost(url, params,new RequestCallUtils(){
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					HttpMessage msg = DeleteMallAddressClickListener.this.gson.fromJson(responseInfo.result, HttpMessage.class);
					handler.sendMessage(handler.obtainMessage(what, msg));
				}
			});
	}
}
