/*
 * Sends the signed-in user's profile changes to the server and reports each reply to a Handler.
 * Name, sex and address go through update as asynchronous posts that carry the user id. The phone
 * code request and the phone change run as blocking posts with the session cookie on
 * BaseActivity's worker pool, so the code must be requested before revisePhone in the same
 * session. Every path ends in report, which turns the JSON into an HttpMessage, or sends -1 with a
 * failure text when nothing usable came back.
 */
package com.calrenor.health.treatment.center.dao;

import android.content.Context;
import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.activity.BaseActivity;
import com.calrenor.health.treatment.common.entity.HttpMessage;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Changes the signed-in user's profile on the server. Each call reports the reply to the handler
 * with its status as what (0 = done) and its message text as obj.
 */
public class UpadateUserInfo extends DataParse {

	public UpadateUserInfo(Context context) {
		super(context);
	}

	public void updateUserInfo(String nickname, Handler handler) {
		update("userName", nickname, handler);
	}

	public void updateSex(String sex, Handler handler) {
		update("sex", sex, handler);
	}

	public void updateAddress(String address, Handler handler) {
		update("address", address, handler);
	}

	private void update(String name, String value, final Handler handler) {
		RequestParams params = new RequestParams();
		// Needs a signed-in user in Consts.user; "" + turns the id into text.
		params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
		params.addBodyParameter(name, value);
		DataAccess.doPost(URLApi.VISIT_SERVE_URL + URLApi.VISIT_UPDATE_USERINFO_URL, params,
				new RequestCallUtils() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						report(responseInfo.result, handler);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request still reaches the handler: report gets null and sends
						// -1.
						super.onFailure(error, msg);
						report(null, handler);
					}
				});
	}

	/** Asks for an SMS code for the new phone; the code is tied to this session's cookie. */
	public void code(String phone, Handler handler) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		postWithCookie(URLApi.VISIT_REVISE_PHONE_CODE_URL, params, handler);
	}

	/** Changes the phone number, checked against the code sent in this session. */
	public void revisePhone(String phone, String code, Handler handler) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", "" + Consts.user.getUser().getUserId());
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		postWithCookie(URLApi.VISIT_REVISE_PHONE_URL, params, handler);
	}

	/**
	 * The post blocks, so it runs on a pool thread; the handler then delivers the message on its
	 * own thread.
	 */
	private void postWithCookie(final String path, final RequestParams params, final Handler handler) {
		BaseActivity.setSubmit(new Runnable() {
			@Override
			public void run() {
				String json = null;
				try {
					// Any exception leaves json null, which report turns into the -1 failure
					// message.
					json = DataAccess.doPostSync(URLApi.VISIT_SERVE_URL + path, params,
							DataAccess.CookieType.Cookie);
				} catch (Exception e) {
					e.printStackTrace();
				}
				report(json, handler);
			}
		});
	}

	private void report(String json, Handler handler) {
		// Gson also returns null for an empty body, so that case falls into the failure branch as
		// well.
		HttpMessage msg = json == null ? null : gson.fromJson(json, HttpMessage.class);
		if (msg == null) {
			handler.sendMessage(handler.obtainMessage(-1, "请求失败"));
		} else {
			handler.sendMessage(handler.obtainMessage(msg.getStatus(), msg.getMessage()));
		}
	}
}
