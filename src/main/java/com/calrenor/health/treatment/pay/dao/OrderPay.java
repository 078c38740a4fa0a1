/*
 * Wraps the charge-request endpoint, whose URL each instance builds from the server base and the
 * charge path. The first overload posts synchronously, returning the reply body and throwing on
 * HTTP or I/O failure. The second overload posts asynchronously with the caller's callback.
 */
package com.calrenor.health.treatment.pay.dao;

import com.calrenor.health.treatment.common.DataAccess;
import com.calrenor.health.treatment.common.url.URLApi;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;

public class OrderPay {

    private  final String  YOUR_URL = URLApi.VISIT_SERVE_URL+URLApi.VISIT_OBTAIN_CHARGE_URL;
    private final int REQUEST_CODE_PAYMENT = 1;
    
    public final String	URL = YOUR_URL;

    public String obtainCharge(RequestParams params)throws HttpException, IOException {
    	return DataAccess.doPostSync(YOUR_URL, params);
    }
    
    /**
     * This overload returns nothing; DataAccess.doPost delivers the reply to callBack.
     */
    public void  obtainCharge(RequestParams params, RequestCallBack<String> callBack){
    	DataAccess.doPost(YOUR_URL, params, callBack);
    }
}
