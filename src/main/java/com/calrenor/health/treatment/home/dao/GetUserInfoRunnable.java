/*
 * Performs the same profile submission as a Runnable, calling the synchronous post directly in
 * run(), so the request occupies whichever thread runs it. The constructor captures the
 * preferences editor, a Gson instance, the handler and the form values; run() posts them and
 * parses the reply into Consts.user. On status 0 it stores the raw JSON in the "UserInfo"
 * preferences. It then sends the status to the handler whatever its value.
 */
package com.calrenor.health.treatment.home.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.entity.UserInfo;
import com.calrenor.health.treatment.common.http.HttpRunnable;
import com.calrenor.health.treatment.common.url.Consts;
import com.calrenor.health.treatment.common.url.URLApi;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

/**
 * 获取用户信息
 * 
 */
public class GetUserInfoRunnable extends HttpRunnable {

    String url = URLApi.VISIT_SERVE_URL + URLApi.VISIT_TENCENT_WECHAT_REGISTER_URL;
    private SharedPreferences sgaredPF;
    private SharedPreferences.Editor editor;
    private Gson gson;
    Handler handler;
    /**
     * The form values are stored here so that run() can send them later.
     */
    int type;String openid,userName,headImage;int sex;
    
    public GetUserInfoRunnable(Context context, Handler handler,int type,String openid,String userName,String headImage,int sex) {
        sgaredPF = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        editor = sgaredPF.edit();
        gson = new Gson();
        this.handler=handler;
        this.type=type;this.openid=openid;this.userName=userName;this.headImage=headImage;this.sex=sex;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type+"");
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("headImage", headImage);
        params.addBodyParameter("sex", sex+"");
        
        try {
            // An HTTP or IO failure is only logged, so the handler gets no message at all in that
            // case.
            String result= DataAccess.doPostSync(url, params);
            Consts.user=gson.fromJson(result, UserInfo.class);
            if(Consts.user.getStatus()==0){
            // Clearing and putting share one commit, which replaces the file's contents with
            // userJson alone.
            editor.clear();
            editor.putString("userJson",result);
            editor.commit();
            }
            // Any parsed status is sent as the message what, so receivers must tell 0 apart from
            // the other codes.
            handler.sendEmptyMessage(Consts.user.getStatus());
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
}
