/*
 * Base callback for xUtils string responses: subclasses must implement onSuccess, while failures
 * are only logged with their exception code and message.
 */
package com.calrenor.health.treatment.common.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

public abstract class RequestCallUtils extends RequestCallBack<String> {

    @Override
    public abstract void onSuccess(ResponseInfo<String> responseInfo);

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e("错误信息--->" + error.getExceptionCode() + ":" + msg);
    }
}
