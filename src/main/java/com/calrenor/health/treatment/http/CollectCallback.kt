/*
 * Turns the raw Retrofit result of the collect request into one callback on the IZytApiResp:
 * success, empty or fail. onResponse checks things in a fixed order. It first needs a body, then
 * non-empty text, then a parsed JSON object, then a status. It then branches on status and on the
 * code returned by ZytApi.checkReq("collect"). A try/finally calls resp.onFinally after whichever
 * callback was made. onFailure keeps the same order by calling fail and then onFinally itself.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Takes the response as a plain ResponseBody, so all parsing happens here and not in a Retrofit
 * converter. Results reach the caller as String through resp.
 */
class CollectCallback (
    private val resp: IZytApiResp<String>
) : Callback<ResponseBody> {

    /**
     * Called when no HTTP response arrived. The throwable goes straight to fail, with no parsing.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Every return below still goes through the finally block. An exception thrown while
        // reading or parsing also runs onFinally before it propagates.
        try {
        val bd: ResponseBody? = response.body()
        if (bd == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() reads and closes the body, so it is read once and the same text is used for
        // logging and for parsing.
        val str = bd.string()
        ZytLog.d("req_url", "collect返回结果==$str")
        if (str.isEmpty()) {
            resp.empty("请求返回为空")
            return
        }
        // A null result from jsonToObj is reported the same way as a missing or empty body.
        val jo = ZytJson.jsonToObj(str)
        if (jo == null) {
            resp.empty("请求返回为空")
            return
        }
        // status and message read as null when missing or JSON null; a null status fails at the
        // isEmpty check below.
        val status = jo.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jo.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Both description strings are stored before status is checked, so they are saved even
        // when this response then fails.
        jo.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.asString?.let { ZytSp.put("xyz_open_vip_desc", it) }
        jo.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.asString?.let { ZytSp.put("sc_open_vip_desc", it) }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // The check code can end status 0 early. 001 reports the fixed text "success"
                // without looking at data. 003 reports the server message.
                val checkReq = ZytApi.checkReq("collect")
                Log.d("collect", "checkCode=$checkReq")
                when (checkReq) {
                    "001" -> {
                        resp.success("success")
                        return
                    }
                    "003" -> {
                        // If message is null, the 003 case falls through to the data checks below.
                        if (message is String) {
                            resp.success(message)
                            return
                        }
                    }
                }
                // Both a missing data key and a JSON null count as an empty response.
                if (jo["data"] == null || jo["data"].isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                } else if (jo["data"].isJsonArray) {
                    // Arrays and objects are handed to ZytJson.json with a String target type. A
                    // null result is reported as a type mismatch, not as success.
                    val dataJ = ZytJson.json<String>(jo["data"].asJsonArray, object : TypeToken<String>() {}.type)
                    if (dataJ != null) {
                        resp.success(dataJ)
                        return
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                } else if (jo["data"].isJsonObject) {
                    val dataJ = ZytJson.json<String>(jo["data"].asJsonObject, object : TypeToken<String>() {}.type)
                    if (dataJ != null) {
                        resp.success(dataJ)
                        return
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                } else if (jo["data"].isJsonPrimitive) {
                    val primitive = jo["data"].asJsonPrimitive
                    // Only String payloads are accepted; other primitive kinds are reported as a type mismatch
                    if (primitive.isBoolean) {
                        val data = primitive.asBoolean
                        if ((data as Any) is String) {
                            resp.success(data)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (primitive.isNumber) {
                        val data = primitive.asNumber
                        if ((data as Any) is String) {
                            resp.success(data)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (primitive.isString) {
                        // A JSON string is passed on unchanged; for example, data "abc" gives
                        // success("abc").
                        val data = primitive.asString
                        if (data is String) {
                            resp.success(data)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
            }
            "201" -> {
                // Status 201 succeeds only for checkReq 004 with an object in data; any other
                // check code fails with the server message.
                val checkReq = ZytApi.checkReq("collect")
                when (checkReq) {
                    "004" -> {
                        if (jo["data"].isJsonObject) {
                            val dataJ = ZytJson.json<String>(jo["data"].asJsonObject, object : TypeToken<String>() {}.type)
                            if (dataJ != null) {
                                resp.success(dataJ)
                                return
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> {
                // Any other status, including a non-numeric one, fails with the server message as
                // the throwable's message, and that message may be null.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
