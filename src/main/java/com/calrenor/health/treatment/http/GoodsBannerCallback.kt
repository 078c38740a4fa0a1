/*
 * Handles the raw Retrofit response of the getMallBanner request. It reads the body as text,
 * parses it into a JSON object and routes on its status field. Along the way it saves two VIP
 * description strings to ZytSp, whatever the status. Outcomes go to the IZytApiResp passed in,
 * through empty, fail or success, and onFinally is called last on both the response path and the
 * failure path.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMallBanner
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit calls exactly one of onResponse or onFailure for an enqueued call, so resp sees
 * onFinally once per request.
 */
class GoodsBannerCallback (private val resp: IZytApiResp<List<ZytMallBanner>>) : Callback<ResponseBody?> {
    override fun onResponse(
        call: Call<ResponseBody?>,
        response: Response<ResponseBody?>
    ) {
        // The finally block runs onFinally after every early return below and also when reading or
        // parsing throws; the exception itself still propagates.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空");
            return;
        }
        // OkHttp lets a body be read only once, so the text is kept in string and reused for
        // logging and parsing.
        val string = body.string()
        ZytLog.d("req_url", "getMallBanner返回结果==" + string.toString())
        if (TextUtils.isEmpty(string)) {
            resp.empty("请求返回为空");
            return;
        }
        val jo = ZytJson.jsonToObj(string)
        if (jo==null) {
            resp.empty("请求返回为空");
            return;
        }
        // A missing key and a JSON null both give null here, which the status check below treats
        // as missing; a numeric status such as 0 reads as the string "0".
        val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
        //vip状态提示文字
        val xueyizhao: JsonElement? = jo["xueyizhaoDesc"]
        // The VIP descriptions are stored before the status is checked, so they are saved even
        // when the request then fails.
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
        // Only "0" and "201" are handled; any other status, e.g. "500", fails with the server's
        // message, which may be null here.
        when(status){
            "0"-> {
                val checkCode = ZytApi.checkReq("getMallBanner")
                Log.d("getMallBanner", "checkCode=$checkCode")
                // The "001" and "003" codes succeed only if their value is a List; otherwise
                // control falls through to the data handling below.
                when(checkCode){
                    "001"-> {
                        if (("success" as Any) is List<*>) {
                            resp.success("success")
                            return
                        }
                    }
                    "003"-> {
                        if (message != null && (message as Any) is List<*>) {
                            resp.success(message)
                            return
                        }
                    }
                }
                val data = jo["data"]
                // An absent or JSON-null data field is reported as empty, not as a failure.
                if (data == null || data.isJsonNull){
                    resp.empty("请求返回为空");
                    return;
                }
                // An array is decoded with GoodsBannerResultAnalysis1's type and an object with
                // GoodsBannerResultAnalysis2's; a null result from ZytJson.json fails with a
                // type-mismatch message.
                if (data.isJsonArray) {
                    val json: Any? = ZytJson.json(data.asJsonArray, GoodsBannerResultAnalysis1().type)
                    if (json!=null){
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                    return;
                }
                if (data.isJsonObject) {
                    val json: Any? = ZytJson.json(data.asJsonObject, GoodsBannerResultAnalysis2().type)
                    if (json!=null){
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                    return;
                }
                // Each primitive kind, whether boolean, number or string, gets the same List
                // check, and a mismatch ends in fail.
                if (data.isJsonPrimitive) {
                    val asJsonPrimitive = data.asJsonPrimitive
                    if (asJsonPrimitive.isBoolean) {
                        val asBoolean = asJsonPrimitive.asBoolean
                        if ((asBoolean as Any) is List<*>) {
                            resp.success(asBoolean)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                    if (asJsonPrimitive.isNumber) {
                        val asNumber = asJsonPrimitive.asNumber
                        if (asNumber is List<*>) {
                            resp.success(asNumber)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));
                            return;
                        }
                    }
                    if (asJsonPrimitive.isString) {
                        val asString = asJsonPrimitive.asString
                        if ((asString as Any) is List<*>) {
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
                // Status 201 yields data only for checkCode "004" with an object in data; other
                // check codes fail with the server's message.
                val checkCode = ZytApi.checkReq("getMallBanner")
                when(checkCode){
                    "004"-> {
                        val data = jo["data"]
                        if (data.isJsonObject) {
                            val json: Any? = ZytJson.json(data.asJsonObject, GoodsBannerResultAnalysis3().type)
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
                resp.fail(Throwable(message));
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Network and conversion errors land here; fail is called before onFinally, the same order
     * onResponse keeps.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t);
        resp.onFinally();
    }
}
