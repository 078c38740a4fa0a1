/*
 * Turns the raw reply to the getLocation request into calls on an IZytApiResp listener that
 * expects a list of ZytDeliveryAddress. onResponse reads the body as text, logs it and parses it
 * into a JSON object. It then saves any membership description strings to ZytSp and branches on
 * the text of "status": "0" decodes "data", "201" decodes "data" only when ZytApi.checkReq returns
 * "004", and any other status fails with the server's "message". A missing body, empty text, or
 * text that ZytJson.jsonToObj turns into null is reported through empty, not fail. Both callback
 * methods call onFinally last.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the resp listener for Retrofit; on normal paths it reports through success, empty or fail,
 * and then calls onFinally.
 */
class GetLocationCallback(private val resp: IZytApiResp<List<ZytDeliveryAddress>>) : Callback<ResponseBody> {

    /**
     * 调用失败
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // fail comes first and onFinally second, the same order that onResponse keeps.
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * 响应结果
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try covers the whole method, so the finally block runs on every exit. That includes
        // the early returns in the "0" branch and any exception thrown while reading or parsing,
        // which still propagates afterwards.
        try {
        // Retrofit gives no body() for a non-2xx reply, so HTTP errors end up as empty, not fail.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // string() consumes the OkHttp body, so the text is held in result and never read
            // again.
            val result = body.string()
            ZytLog.d("req_url", "getLocation返回结果==$result")
            // An empty text is handled the same way as a missing body.
            if (TextUtils.isEmpty(result)) {
                resp.empty("请求返回为空")
            } else {
                val jo = ZytJson.jsonToObj(result)
                if (jo == null) {
                    resp.empty("请求返回为空")
                } else {
                    // An absent or JSON-null "status" or "message" reads as null, so a missing
                    // status fails at the isEmpty check below.
                    val statusEl = jo["status"]
                    val status = statusEl?.takeUnless { it.isJsonNull }?.asString
                    val messageEl = jo["message"]
                    val message = messageEl?.takeUnless { it.isJsonNull }?.asString

                    //会员
                    val xyzDescEl = jo["xueyizhaoDesc"]
                    // The membership texts are saved whenever they are present, before status is
                    // checked. For example, {"status":"500","xueyizhaoDesc":"d"} still stores "d"
                    // under xyz_open_vip_desc.
                    if (xyzDescEl != null && !xyzDescEl.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xyzDescEl.asString)
                    }
                    val scDescEl = jo["shangchengDesc"]
                    if (scDescEl != null && !scDescEl.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", scDescEl.asString)
                    }

                    // TextUtils.isEmpty treats null and "" alike, so a missing status and
                    // "status":"" both end here.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        // Status is matched as text, and asString turns a JSON number 0 into "0",
                        // so numeric and string zero both take the first branch.
                        when (status) {
                            "0" -> {
                                // The "getLocation" key is passed to checkReq, and the returned
                                // code is logged before it is compared.
                                val checkCode = ZytApi.checkReq("getLocation")
                                Log.d("getLocation", "checkCode=$checkCode")
                                if ((checkCode == "003") && ((message as Any?) is List<*>)) {
                                    resp.success(message)
                                    return
                                } else if ((checkCode == "001") && (("success" as Any) is List<*>)) {
                                    resp.success("success")
                                    return
                                }
                                // With status "0", a missing or JSON null "data" is reported as empty.
                                val je = jo["data"]
                                if (je == null || je.isJsonNull) {
                                    resp.empty("请求返回为空")
                                } else if (je.isJsonArray) {
                                    val ja = je.asJsonArray
                                    val type = LocationTypeToken1().type
                                    val mall: List<*>? = ZytJson.json(ja, type)
                                    if (mall != null) {
                                        resp.success(mall)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                } else if (je.isJsonObject) {
                                    // An object in data is decoded with the Type from
                                    // LocationTypeToken2 and gets the same null handling.
                                    val jsonObject = je.asJsonObject
                                    val type = LocationTypeToken2().type
                                    val mall: List<*>? = ZytJson.json(jsonObject, type)
                                    if (mall != null) {
                                        resp.success(mall)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                } else if (je.isJsonPrimitive) {
                                    // A primitive data value goes to success only if the Kotlin
                                    // value it reads as is itself a List; otherwise the mismatch
                                    // message is reported.
                                    val jsonPrimitive = je as JsonPrimitive
                                    if (jsonPrimitive.isBoolean) {
                                        val jsonBoolean = jsonPrimitive.asBoolean
                                        if ((jsonBoolean as Any) is List<*>) {
                                            resp.success(jsonBoolean)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (jsonPrimitive.isNumber) {
                                        val jsonNumber = jsonPrimitive.asNumber
                                        if (jsonNumber is List<*>) {
                                            resp.success(jsonNumber)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (jsonPrimitive.isString) {
                                        val jsonString = jsonPrimitive.asString
                                        if ((jsonString as Any?) is List<*>) {
                                            resp.success(jsonString)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                }
                            }

                            "201" -> {
                                val checkCode = ZytApi.checkReq("getLocation")
                                // Any other check code, or data that is not an object, is reported
                                // as a failure.
                                if (checkCode == "004") {
                                    // This path decodes with the Type from LocationTypeToken3
                                    // instead of the tokens used for status "0".
                                    val je = jo["data"]
                                    if (je.isJsonObject) {
                                        val jsonObject: JsonObject = je.asJsonObject
                                        val type = LocationTypeToken3().type
                                        val mall: List<*>? = ZytJson.json(jsonObject, type)
                                        if (mall != null) {
                                            resp.success(mall)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                } else {
                                    // message may be null here, which gives a Throwable with no
                                    // message.
                                    resp.fail(Throwable(message))
                                }
                            }

                            else -> {
                                // Any other status, for example "500" with message "x", becomes
                                // fail(Throwable("x")).
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // This runs after success, empty or fail on every normal path, including the returns
            // inside the "0" branch.
            resp.onFinally()
        }
    }

}
