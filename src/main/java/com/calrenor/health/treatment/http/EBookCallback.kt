/*
 * Turns the getUserEBook response into a ZytPageData<ZytEBook> for the IZytApiResp passed in. The
 * body text is parsed into a JsonObject, two optional membership descriptions are saved to ZytSp,
 * and the status and message fields are read. Status 0 parses data by its JSON shape with
 * EBookResultType1 or EBookResultType2. Status 201 uses EBookResultType3 only when ZytApi.checkReq
 * returns "004". Every other status fails with the server message. onFinally follows each Retrofit
 * callback exactly once.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytEBook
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
 * resp receives at most one outcome call per response, and onFinally is always called after it.
 */
class EBookCallback(val resp: IZytApiResp<ZytPageData<ZytEBook>>) : Callback<ResponseBody> {

    /**
     * Used when no HTTP response arrived; fail gets the original throwable before onFinally, the
     * same order as in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block below guarantees onFinally even after the many early returns and when
        // a Gson call throws partway through.
        try {
        response.body()?.let { responseBody ->
            val result = responseBody.string()
            ZytLog.d("req_url", "getUserEBook返回结果==" + result)
            // An empty body text maps to empty; since let is inline, return exits onResponse, and
            // finally still runs.
            if (TextUtils.isEmpty(result)) {
                return resp.empty("请求返回为空")
            }
            // When ZytJson.jsonToObj yields null, the response is also reported as empty.
            val jsonData: JsonObject = ZytJson.jsonToObj(result) ?: return resp.empty("请求返回为空")
            // takeUnless turns a JSON null into a Kotlin null instead of letting asString throw;
            // {"status":0} and {"status":"0"} both give "0".
            val status: String? = jsonData["status"]?.takeUnless { it.isJsonNull }?.asString
            val msg: String? = jsonData["message"]?.takeUnless { it.isJsonNull }?.asString

            //保存学医照开通会员的描述
            val xueyizhaoDesc = jsonData["xueyizhaoDesc"]
            // These descriptions are stored before status is examined, so error responses still
            // update them.
            if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
                ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
            }
            //保存商城开通会员的描述
            val shangchengDesc = jsonData["shangchengDesc"]
            if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
                ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
            }
            // A status that is absent, JSON null or an empty string fails here before the when is
            // reached.
            if (TextUtils.isEmpty(status)) {
                resp.fail(Throwable("status 状态码不存在！"))
                return
            }
            when (status) {
                "0" -> {
                    // With checkReq codes other than "001" and "003", or when their inner checks
                    // do not return, control continues to the data parsing.
                    val checkCode = ZytApi.checkReq("getUserEBook")
                    Log.d("getUserEBook", "checkCode=" + checkCode)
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
                    // Null or missing data gives empty, arrays use EBookResultType1, objects use
                    // EBookResultType2, and a null result from ZytJson.json becomes a
                    // type-mismatch fail.
                    val data = jsonData["data"]
                    when {
                        data == null || data.isJsonNull -> {
                            resp.empty("请求返回为空")
                            return
                        }
                        data.isJsonArray -> {
                            val result1 =
                                ZytJson.json<ZytPageData<ZytEBook>>(data.asJsonArray,
                                    EBookResultType1().type)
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
                                ZytJson.json<ZytPageData<ZytEBook>>(data.asJsonObject,
                                    EBookResultType2().type)
                            if (result1 != null) {
                                resp.success(result1)
                                return
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                        // Booleans, numbers and strings reach success only when the value is a
                        // ZytPageData; otherwise they fail with the mismatch message.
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
                    // For status 201, only checkReq code "004" leads to parsing; any other code
                    // fails with msg.
                    if (ZytApi.checkReq("getUserEBook") == "004") {
                        val data = jsonData["data"]
                        // When data is present but not an object, the return below skips every
                        // outcome call, leaving only onFinally.
                        if (data.isJsonObject) {
                            val result1 =
                                ZytJson.json<ZytPageData<ZytEBook>>(data.asJsonObject,
                                    EBookResultType3().type)
                            if (result1 != null) {
                                resp.success(result1)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        return
                    }
                    // msg comes from the message field and may be null, which yields a Throwable
                    // without a message.
                    resp.fail(Throwable(msg))
                    return
                }
                else -> {
                    // Every status other than "0" and "201" fails, using the server message as the
                    // throwable's text.
                    resp.fail(Throwable(msg))
                    return
                }
            }

        } ?: run {
            // This runs only when response.body() is null, as for a non-2xx reply whose content
            // Retrofit puts in errorBody.
            resp.empty("请求返回为空")
        }
        } finally {
            resp.onFinally()
        }
    }
}
