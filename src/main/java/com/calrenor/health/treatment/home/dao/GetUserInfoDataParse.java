/*
 * Posts user profile fields to a registration endpoint asynchronously and handles the reply in a
 * callback. Each reply is parsed into the global Consts.user; only a status of 0 saves the raw
 * JSON to the "UserInfo" preferences and notifies the handler. The preferences editor is created
 * once in the constructor and reused by every call.
 */
package com.calrenor.health.treatment.home.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.DataParse;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.calrenor.health.treatment.common.utils.RequestCallUtils;
import com.calrenor.health.treatment.common.utils.Utils;
import com.calrenor.health.treatment.distribute.activity.RecommendCodeActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

public class GetUserInfoDataParse extends DataParse {

	String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_TENCENT_WECHAT_REGISTER_URL;
	private SharedPreferences sgaredPF;
	private SharedPreferences.Editor editor;

	public GetUserInfoDataParse(Context context) {
		super(context);
		sgaredPF = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		editor = sgaredPF.edit();
	}

	public void submitUserInfo(final Handler handler,int type,String openid,String userName,String headImage,int sex){
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type+"");
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("userName", userName);
		params.addBodyParameter("headImage", headImage);
		params.addBodyParameter("sex", sex+"");
		
		DataAccess.doPost(url, params, new RequestCallUtils() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				// Consts.user is replaced before the status is checked, so a non-zero reply also
				// overwrites the global user.
				Consts.user=gson.fromJson(responseinfo.result, UserInfo.class);
				if(Consts.user.getStatus()==0){
					// Clearing first removes every other key in the file, so userJson becomes the
					// only stored entry.
					editor.clear();
					editor.commit();
					editor.putString("userJson",responseinfo.result);
					editor.commit();
					
					// Because of the check above, the handler only ever receives what=0 from this
					// method.
					handler.sendEmptyMessage(Consts.user.getStatus());
					// When the server message equals the fixed new-registration text, the
					// recommendation-code screen opens after the handler has been notified.
					if ("注册用户".equals(Consts.user.getMessage())) {
						// 转到推荐码页面
						Utils.setIntent(context, RecommendCodeActivity.class, null);
					}
				}
				
			}
		});
	}

	
	
}
