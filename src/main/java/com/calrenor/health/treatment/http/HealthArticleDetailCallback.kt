/*
 * Handles the raw Retrofit response of the health article detail request, which is logged and
 * checked under the name getHealthArticleList, and turns it into calls on an IZytApiResp for
 * ZytHealthDetail. The body text is parsed to a JSON object, two VIP description strings are saved
 * to ZytSp, and the status field picks the branch. Both onResponse and onFailure end with
 * onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytHealthDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit invokes one of the two overrides per enqueued call, so the listener receives a single
 * onFinally per request.
 */
class HealthArticleDetailCallback(private val resp: IZytApiResp<ZytHealthDetail>) : Callback<ResponseBody?> {
    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        // Wrapping everything in try/finally keeps onFinally after each early return and after any
        // exception from reading or parsing the body, which still propagates.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空");
            return;
        }
        // string() consumes the OkHttp body, so it is read once here and the text is reused.
        val string = body.string()
        ZytLog.d("req_url", "getHealthArticleList返回结果==" + string.toString())
        if (TextUtils.isEmpty(string)) {
            resp.empty("请求返回为空");
            return;
        }
        val jo = ZytJson.jsonToObj(string)
        if (jo==null) {
            resp.empty("请求返回为空");
            return;
        }
        // A missing and a JSON-null status both become null and fail below; a number such as 201
        // reads as "201".
        val status = jo["status"]?.takeIf { !it.isJsonNull }?.asString
        // Unlike status, message falls back to "", so the fail calls below build a Throwable with
        // an empty rather than null message.
        val message = jo["message"]?.takeIf { !it.isJsonNull }?.asString ?: ""
        //vip状态提示文字
        val xueyizhao: JsonElement? = jo["xueyizhaoDesc"]
        // These are saved before the status is inspected, so the values persist even for failed
        // requests.
        if (xueyizhao!=null && !xueyizhao.isJsonNull){
            ZytSp.put("xyz_open_vip_desc", xueyizhao.asString)
        }
        val shangcheng: JsonElement? = jo["shangchengDesc"]
        if (shangcheng!=null && !shangcheng.isJsonNull){
            ZytSp.put("sc_open_vip_desc", shangcheng.asString)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"));
            return;
        }
        when(status){
            "0"-> {
                val checkCode = ZytApi.checkReq("getHealthArticleList")
                Log.d("getHealthArticleList", "checkCode=$checkCode")
                // When checkCode is "001" or "003", the candidate must be a ZytHealthDetail to
                // succeed; otherwise the data field is handled as for any other code.
                when(checkCode){
                    "001"-> {
                        if (("success" as Any) is ZytHealthDetail) {
                            resp.success("success")
                            return
                        }
                    }
                    "003"-> {
                        if ((message as Any) is ZytHealthDetail) {
                            resp.success(message)
                            return
                        }
                    }
                }
                val data = jo["data"]
                // A missing or JSON-null data field counts as empty.
                if (data == null || data.isJsonNull){
                    resp.empty("请求返回为空");
                    return;
                }
                // Arrays use HealthArticleDetailType1 and objects use HealthArticleDetailType2,
                // both typed ZytHealthDetail?; a null parse result is a type mismatch.
                if (data.isJsonArray) {
                    val json: Any? = ZytJson.json(data.asJsonArray, HealthArticleDetailType1().type)
                    if (json!=null){
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                    return;
                }
                if (data.isJsonObject) {
                    val json: Any? = ZytJson.json(data.asJsonObject, HealthArticleDetailType2().type)
                    if (json!=null){
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                    return;
                }
                // Boolean, number and string primitives succeed only if they are a
                // ZytHealthDetail; every other case fails with the mismatch message.
                if (data.isJsonPrimitive) {
                    val asJsonPrimitive = data.asJsonPrimitive
                    if (asJsonPrimitive.isBoolean) {
                        val asBoolean = asJsonPrimitive.asBoolean
                        if ((asBoolean as Any) is ZytHealthDetail) {
                            resp.success(asBoolean)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                    if (asJsonPrimitive.isNumber) {
                        val asNumber = asJsonPrimitive.asNumber
                        if ((asNumber as Any) is ZytHealthDetail) {
                            resp.success(asNumber)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                    if (asJsonPrimitive.isString) {
                        val asString = asJsonPrimitive.asString
                        if ((asString as Any) is ZytHealthDetail) {
                            resp.success(asString)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                }
            }
            "201"-> {
                // Status 201 yields data only for checkCode "004" with an object in data,
                // parsed with Type3; other check codes fail with the server's message.
                val checkCode = ZytApi.checkReq("getHealthArticleList")
                when(checkCode){
                    "004"-> {
                        val data = jo["data"]
                        if (data.isJsonObject) {
                            val json: Any? = ZytJson.json(data.asJsonObject, HealthArticleDetailType3().type)
                            if (json != null) {
                                resp.success(json)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                    else -> {
                        resp.fail(Throwable(message));
                    }
                }
            }
            else -> {
                // Any status other than "0" or "201" fails with message; for example, status "500"
                // with no message gives a Throwable with empty text.
                resp.fail(Throwable(message));
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Transport errors reach resp.fail unchanged, then onFinally ends the request for the
     * listener.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t);
        resp.onFinally();
    }
}
