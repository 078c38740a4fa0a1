/*
 * Turns a Retrofit raw-body reply for getAudioChapterDetail into a call on an IZytApiResp: success
 * with a parsed ZytAudioChapterDetail, empty, or fail. onResponse reads the body as text, parses
 * it with ZytJson, stores two hint strings through ZytSp, then branches on the status field and on
 * the code from ZytApi.checkReq. Both callback methods end with resp.onFinally, so callers can
 * rely on it coming after the outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The callback keeps no state of its own; every result goes to resp, which is fixed at
 * construction.
 */
class ZytApiGetAudioChapterDetailCallback(private val resp: IZytApiResp<ZytAudioChapterDetail>) :
    Callback<ResponseBody> {
    /**
     * Called for transport errors such as timeouts or no network. onResponse also calls
     * resp.onFinally when it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block makes resp.onFinally run after every return below, and also when a
        // step throws; in that case the exception still leaves this method after onFinally.
        try {
        
        // Retrofit gives a null body for a non-2xx HTTP reply, so such replies are reported as
        // empty, not as fail.
        if (null == response.body()) {
            resp.empty("请求返回为空")
            return
        }
        
        // string() reads and consumes the body, so it is read once here and only resultData is
        // used afterwards.
        val resultData = response.body()
            ?.string() ?: ""
        ZytLog.d("req_url", "getAudioChapterDetail返回结果==$resultData")
        
        if (TextUtils.isEmpty(resultData)) {
            resp.empty("请求返回为空")
            return
        }
        
        // When ZytJson.jsonToObj gives null, the reply is reported as empty, the same as a blank
        // body.
        val jo = ZytJson.jsonToObj(resultData) ?: run {
            resp.empty("请求返回为空")
            return
        }
        
        // JSON null becomes Kotlin null. A numeric status also reads as text, so {"status":0}
        // gives "0" and takes the success branch.
        val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
        
        //获取提示语
        jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
            // Both hint strings are saved before the status check, so they are stored even when
            // the reply then fails.
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        
        // A missing, JSON-null or empty status fails here before any branch runs.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        
        // "0" is the normal success path. "201" parses data only for check code "004" (other
        // codes fail). Any other status fails with the server's message.
        when (status) {
            "0" -> {
                // The code returned for this endpoint name selects a shortcut branch; when neither
                // shortcut returns, the data field is parsed below.
                val checkCode = ZytApi.checkReq("getAudioChapterDetail")
                Log.d("getAudioChapterDetail", "checkCode=${checkCode}")
                when (checkCode) {
                    "001" -> {
                        val data: Any = "success"
                        if (data is ZytAudioChapterDetail) {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> {
                        if ((message as Any) is ZytAudioChapterDetail) {
                            resp.success(message)
                            return
                        }
                    }
                }
                
                // An absent or JSON-null data field is reported as empty, not as fail.
                val dataElement: JsonElement? = jo["data"]
                if (dataElement == null || dataElement.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                // Arrays and objects both go through ZytJson.json with the ZytAudioChapterDetail
                // type; a null result fails with the type-mismatch message.
                if (dataElement.isJsonArray) {
                    // 处理数组类型
                    (dataElement as JsonArray).let { jsonArray ->
                        val datatype: Type = object :
                            TypeToken<ZytAudioChapterDetail>() {}.type
                        val data = ZytJson.json<ZytAudioChapterDetail>(jsonArray, datatype)
                        if (data != null) {
                            resp.success(data)
                            return
                        }
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                
                if (dataElement.isJsonObject) {
                    // 处理对象类型
                    (dataElement as JsonObject).let { jsonObject ->
                        val datatype: Type = object :
                            TypeToken<ZytAudioChapterDetail>() {}.type
                        val data = ZytJson.json<ZytAudioChapterDetail>(jsonObject, datatype)
                        if (data != null) {
                            resp.success(data)
                            return
                        }
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                
                // For a boolean, number or string, the value is checked against
                // ZytAudioChapterDetail; when it is not an instance, fail is called with the
                // type-mismatch message.
                if (dataElement.isJsonPrimitive) {
                    // 处理基本类型
                    (dataElement as JsonPrimitive).let { primitive ->
                        if (primitive.isBoolean) {
                            val data: Any = primitive.asBoolean
                            if (data is ZytAudioChapterDetail) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        
                        if (primitive.isNumber) {
                            val data: Any = primitive.asNumber
                            if (data is ZytAudioChapterDetail) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        
                        if (primitive.isString) {
                            val data: Any = primitive.asString
                            if (data is ZytAudioChapterDetail) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
            }
            "201" -> {
                // With status 201 the data is parsed only when the check code is 004 and data is
                // an object; any other code fails with the server's message, which may be null.
                val checkCode = ZytApi
                    .checkReq("getAudioChapterDetail")
                when (checkCode) {
                    "004" -> {
                        // A 004 reply whose data is not an object makes no success, empty or fail
                        // call; only onFinally runs.
                        val dataElement: JsonElement = jo["data"]
                        if (dataElement.isJsonObject) {
                            (dataElement as JsonObject).let { jsonObject ->
                                val datatype: Type = object : TypeToken<ZytAudioChapterDetail>() {}.type
                                val data = ZytJson.json<ZytAudioChapterDetail>(jsonObject, datatype)
                                if (data != null) {
                                    resp.success(data)
                                    return
                                }
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> {
                // Any status other than 0 or 201 fails with the message field as the Throwable
                // message.
                resp.fail(Throwable(message))
                return
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
