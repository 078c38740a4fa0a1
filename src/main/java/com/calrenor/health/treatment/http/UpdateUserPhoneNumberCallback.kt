/*
 * Turns the Retrofit response of the updateUserPhoneNumber request into at most one success, empty
 * or fail call on an IZytApiResp<String>, always followed by onFinally. onResponse reads the body
 * as text and parses it with ZytJson. It saves two optional description fields in ZytSp, then
 * branches on the JSON status and on the code ZytApi.checkReq returns for this request name. Only
 * when those leave the result open is the data element decoded through an
 * UpdateUserPhoneNumberResultAnalysis type token.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is the only listener, and every path out of onFailure or onResponse ends with its
 * onFinally.
 */
class UpdateUserPhoneNumberCallback(private val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try has no catch. The finally runs onFinally after each early return, and an
        // exception such as one from body.string() still propagates after onFinally has run.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // An OkHttp body can be read only once, so the text is kept in resultStr for both the log
        // and the parse.
        val resultStr = body.string()
        ZytLog.d("req_url", "updateUserPhoneNumber返回结果==$resultStr")
        if (TextUtils.isEmpty(resultStr)) {
            resp.empty("请求返回为空")
            return
        }
        // A null parse result is reported the same way as a missing or blank body.
        val root = ZytJson.jsonToObj(resultStr) ?: run {
            resp.empty("请求返回为空")
            return
        }
        // asString also reads a JSON number, so {"status":0} yields "0" just like a quoted "0". An
        // absent key or JSON null yields null.
        val status = root["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = root["message"]?.takeUnless { it.isJsonNull }?.asString
        // These fields are saved before the status check, so they are stored even when the
        // response ends in fail.
        root.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        root.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // isEmpty covers both null and "", so a missing status fails here instead of reaching the
        // when.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // Any status other than "0" or "201" fails with message as the throwable text, which is
        // null if message was absent.
        when (status) {
            "0" -> {
                // For checkCode "001" the result is the fixed string "success", and for "003" it
                // is the message. Any other code, or "003" with a null message, falls through to
                // decode data.
                val checkCode = ZytApi.checkReq("updateUserPhoneNumber")
                Log.d("updateUserPhoneNumber", "checkCode=$checkCode")
                when (checkCode) {
                    "001" -> {
                        resp.success("success")
                        return
                    }
                    "003" -> {
                        when (message) {
                            is String -> {
                                resp.success(message)
                                return
                            }
                        }
                    }
                    else -> {}
                }
                // data is handled by its JSON shape: null or JSON null reports empty, arrays and
                // objects go through ZytJson.json, and primitives are read directly.
                val dataPas = root["data"]
                when {
                    dataPas == null || dataPas.isJsonNull -> {
                        resp.empty("请求返回为空")
                    }
                    dataPas.isJsonArray -> {
                        val jsonArray = dataPas as JsonArray
                        when (val result =
                            ZytJson.json<String>(jsonArray, UpdateUserPhoneNumberResultAnalysis1().type)) {
                            is String -> {
                                resp.success(result)
                                return
                            }
                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    dataPas.isJsonObject -> {
                        val jsonObject = dataPas as JsonObject
                        when (val result =
                            ZytJson.json<String>(jsonObject, UpdateUserPhoneNumberResultAnalysis2().type)) {
                            is String -> {
                                resp.success(result)
                                return
                            }
                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    dataPas.isJsonPrimitive -> {
                        val jsonPrimitive = dataPas as JsonPrimitive
                        when {
                            // A Boolean or Number never matches String, so only a JSON string
                            // primitive reaches success here.
                            jsonPrimitive.isBoolean -> {
                                val result = jsonPrimitive.asBoolean
                                when (result as Any?) {
                                    is String -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            jsonPrimitive.isNumber -> {
                                val result = jsonPrimitive.asNumber
                                when (result as Any?) {
                                    is String -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            jsonPrimitive.isString -> {
                                val result = jsonPrimitive.asString
                                when (result) {
                                    is String -> resp.success(result)
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            "201" -> {
                // Under "201", only checkCode "004" reads data, and only an object is decoded. Any
                // other shape gets just the onFinally from finally.
                val checkCode = ZytApi.checkReq("updateUserPhoneNumber")
                when (checkCode) {
                    "004" -> {
                        val dataPas = root["data"]
                        when {
                            dataPas.isJsonObject -> {
                                val jsonObject = dataPas as JsonObject
                                when (val result =
                                    ZytJson.json<String>(jsonObject, UpdateUserPhoneNumberResultAnalysis3().type)) {
                                    is String -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            else -> {}
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }
}
