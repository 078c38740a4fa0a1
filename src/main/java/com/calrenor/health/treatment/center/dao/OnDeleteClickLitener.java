/*
 * Shows a confirm/cancel dialog when clicked, and from the dialog's listener posts a request to
 * delete one favorite. The reply is handed to a Handler supplied by the caller. The constructor
 * stores the dialog text, the favorite's health_id and type, and that Handler, and onClick reads
 * them later. The reply is parsed with the gson inherited from MyOnClickListener and sent as
 * message what 273, which CourseListView's CourseHandler handles as a delete result.
 */
package com.calrenor.health.treatment.center.dao;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.qqlogin.Util;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.MyOnClickListener;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 点击事件
 */
public class OnDeleteClickLitener<T> extends MyOnClickListener{
	private Context context;
	private Handler handler;
	private String title;
	private String message;
	private String health_id;
	private String type;


	public OnDeleteClickLitener(Context context, Handler handler,
			String title, String message, String health_id, String type) {
		super();
		this.context = context;
		this.handler = handler;
		this.title = title;
		this.message = message;
		this.health_id = health_id;
		this.type = type;
	}

	public void onClick(View v) {
		Util.showConfirmCancelDialog(context,title,message, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int which) {
					String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_FAV_DELETE_FAV;
					RequestParams params = new RequestParams();
					// The user id is read from the logged-in user in Consts when the dialog is
					// confirmed, not when the listener is built.
					params.addBodyParameter("user_id", "" + Consts.user.getUser().getUserId());
					params.addBodyParameter("health_id", OnDeleteClickLitener.this.health_id);
					params.addBodyParameter("type", OnDeleteClickLitener.this.type);
					DataAccess.doPost(url, params, new RequestCallUtils(){
						@Override
						public void onSuccess(ResponseInfo<String> responseinfo) {
							HttpMessage msg = OnDeleteClickLitener.this.gson.fromJson(responseinfo.result,HttpMessage.class);
							OnDeleteClickLitener.this.handler.sendMessage(OnDeleteClickLitener.this.handler.obtainMessage(273, msg));
						}
					});
			}
		});
	}
}
