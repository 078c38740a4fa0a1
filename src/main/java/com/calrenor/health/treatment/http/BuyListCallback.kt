/*
 * Handles the Retrofit response for the getUserBuyList request. It reads the raw body as text,
 * parses it into a Gson JsonObject, saves two optional membership descriptions to ZytSp, and then
 * branches on the status field and the shape of data. Responses with status 0 or 201 are turned
 * into a ZytPageData through TypeToken subclasses, and the code returned by ZytApi.checkReq
 * selects extra paths. Every outcome goes to the IZytApiResp given to the constructor, and
 * onFinally is called once per Retrofit callback.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * For each response, resp gets at most one of success, empty or fail, followed by onFinally;
 * Retrofit invokes only one of onFailure or onResponse for a call.
 */
class BuyListCallback(val resp: IZytApiResp<ZytPageData<ZytAudioBuy>>) : Callback<ResponseBody> {

    /**
     * Failure with no HTTP response at all: the throwable is passed on unchanged, then onFinally
     * runs, in the same order used by onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally run after every early return below, including the
        // returns from inside the let lambda, and also when parsing throws.
        try {
        response.body()?.let { responseBody ->
            val result = responseBody.string()
            ZytLog.d("req_url", "getUserBuyList返回结果==" + result)
            // An empty body is reported as empty, not as fail; because let is inline, this return
            // leaves onResponse itself.
            if (TextUtils.isEmpty(result)) {
                return resp.empty("请求返回为空")
            }
            // Text from which ZytJson.jsonToObj yields null is also reported as empty.
            val jsonData: JsonObject = ZytJson.jsonToObj(result) ?: return resp.empty("请求返回为空")
            // takeIf skips an explicit JSON null, whose asString would throw; a numeric status
            // such as 0 comes back as the string "0", so the when below matches quoted and
            // unquoted forms.
            val status: String? = jsonData["status"]?.takeIf { !it.isJsonNull }?.asString
            val msg: String? = jsonData["message"]?.takeIf { !it.isJsonNull }?.asString
            //保存学医照开通会员的描述
            val xueyizhaoDesc = jsonData["xueyizhaoDesc"]
            // Both descriptions are saved before status is checked, so they are stored even when
            // the response ends in fail.
            if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
                ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
            }
            //保存商城开通会员的描述
            val shangchengDesc = jsonData["shangchengDesc"]
            if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
                ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
            }
            // TextUtils.isEmpty is also true for null, so a missing, JSON-null or "" status all
            // end here.
            if (TextUtils.isEmpty(status)) {
                resp.fail(Throwable("status 状态码不存在！"))
                return
            }
            when (status) {
                "0" -> {
                    // The value from ZytApi.checkReq for this request name picks special handling;
                    // when neither inner branch returns, parsing continues with data below.
                    val checkCode = ZytApi.checkReq("getUserBuyList")
                    Log.d("getUserBuyList", "checkCode=" + checkCode)
                    if (checkCode == "001") {
                        if (("success" as Any) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    } else if (checkCode == "003") {
                        if ((msg as Any?) is ZytPageData<*>) {
                            resp.success(msg)
                            return
                        }
                    }
                    // The shape of data decides the parse: absent or null gives empty, an array
                    // uses GetUserBuyListResultAnalysis1, an object uses
                    // GetUserBuyListResultAnalysis2, and a null parse result becomes a
                    // type-mismatch fail.
                    val data = jsonData["data"]
                    when {
                        data == null || data.isJsonNull -> {
                            resp.empty("请求返回为空")
                            return
                        }
                        data.isJsonArray -> {
                            val result1 =
                                ZytJson.json<ZytPageData<*>>(data.asJsonArray,
                                    GetUserBuyListResultAnalysis1().type)
                            if (result1 != null) {
                                resp.success(result1)
                                return
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                        data.isJsonObject -> {
                            val result1 =
                                ZytJson.json<ZytPageData<*>>(data.asJsonObject,
                                    GetUserBuyListResultAnalysis2().type)
                            if (result1 != null) {
                                resp.success(result1)
                                return
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                        // A primitive data value is passed to success only if it is a ZytPageData;
                        // otherwise fail carries the same type-mismatch message.
                        data.isJsonPrimitive -> {
                            val jsonPrimitive = data.asJsonPrimitive
                            when {
                                jsonPrimitive.isBoolean -> {
                                    val result3 = jsonPrimitive.asBoolean
                                    if ((result3 as Any) is ZytPageData<*>) {
                                        resp.success(result3)
                                        return
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }
                                jsonPrimitive.isNumber -> {
                                    val result = jsonPrimitive.asNumber
                                    if ((result as Any?) is ZytPageData<*>) {
                                        resp.success(result)
                                        return
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }
                                jsonPrimitive.isString -> {
                                    val result = jsonPrimitive.asString
                                    if ((result as Any?) is ZytPageData<*>) {
                                        resp.success(result)
                                        return
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                "201" -> {
                    // Status 201 is parsed only when checkReq returns "004"; with any other code
                    // it is a plain failure carrying the server message.
                    if (ZytApi.checkReq("getUserBuyList") == "004") {
                        val data = jsonData["data"]
                        // A data value that is present but not an object reaches the return below,
                        // which calls none of success, empty or fail, so the caller sees only
                        // onFinally.
                        if (data.isJsonObject) {
                            val result1 =
                                ZytJson.json<ZytPageData<*>>(data.asJsonObject,
                                    GetUserBuyListResultAnalysis3().type)
                            if (result1 != null) {
                                resp.success(result1)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        return
                    }
                    // msg may be null here, which gives a Throwable with no message.
                    resp.fail(Throwable(msg))
                    return
                }
                else -> {
                    // Any other status is a failure, and the server's message text becomes the
                    // throwable's message.
                    resp.fail(Throwable(msg))
                    return
                }
            }

        } ?: run {
            // let returns a non-null value whenever a body exists, so this runs only when
            // response.body() is null, for example on a non-2xx HTTP status where Retrofit keeps
            // the body in errorBody.
            resp.empty("请求返回为空")
        }
        } finally {
            resp.onFinally()
        }
    }
}
