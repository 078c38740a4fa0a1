/*
 * Parses the getAudioDetail reply into a ZytAudioDetail and reports success, empty or fail through
 * IZytApiResp, followed by onFinally. The body text is parsed by ZytJson, and two hint strings are
 * saved with ZytSp. The status field and ZytApi.checkReq then decide how the data field is read.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAudioDetail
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
 * getAudioDetail 请求的回调
 */
class ZytApiGetAudioDetailCallback(private val resp: IZytApiResp<ZytAudioDetail>) :
    Callback<ResponseBody> {
    /**
     * Called for transport errors such as timeouts or no network. It also calls resp.onFinally, as
     * onResponse does when it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Every return inside this try, and any exception thrown from it, passes through the
        // finally block, so onFinally comes after any outcome callback.
        try {
        
        // Retrofit leaves body() null for unsuccessful HTTP codes, so those replies end as empty.
        if (null == response.body()) {
            resp.empty("请求返回为空")
            return
        }
        
        // The body can be read only once; string() drains it into resultData, which the rest of
        // the method uses.
        val resultData = response.body()
            ?.string() ?: ""
        ZytLog.d("req_url", "getAudioDetail返回结果==$resultData")
        
        if (TextUtils.isEmpty(resultData)) {
            resp.empty("请求返回为空")
            return
        }
        
        // A null from ZytJson.jsonToObj counts as an empty reply rather than a failure.
        val jo = ZytJson.jsonToObj(resultData) ?: run {
            resp.empty("请求返回为空")
            return
        }
        
        // Both fields accept a JSON string or number, so a status of 0 sent as a number reads as
        // "0". A JSON null leaves the value null.
        val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
        
        //获取提示语
        jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
            // These are saved ahead of the status check, so a failing reply still updates the
            // stored hints.
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        
        // TextUtils.isEmpty covers both null and "", so a missing status fails before any branch.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        
        // Status "0" parses data, "201" parses it only for check code 004, and any other status
        // fails with the server message.
        when (status) {
            "0" -> {
                // The checkReq result can end the method early in the 001 or 003 branch; otherwise
                // control continues to the data field.
                val checkCode = ZytApi.checkReq("getAudioDetail")
                Log.d("getAudioDetail", "checkCode=${checkCode}")
                when (checkCode) {
                    "001" -> {
                        val data: Any = "success"
                        if (data is ZytAudioDetail) {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> {
                        if ((message as Any) is ZytAudioDetail) {
                            resp.success(message)
                            return
                        }
                    }
                }
                
                // Missing data or a JSON null is reported as empty.
                val dataElement: JsonElement? = jo["data"]
                if (dataElement == null || dataElement.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                // An array and an object are both handed to ZytJson.json with the ZytAudioDetail
                // type; a null result gives the type-mismatch failure.
                if (dataElement.isJsonArray) {
                    // 处理数组类型
                    (dataElement as JsonArray).let { jsonArray ->
                        val datatype: Type = object :
                            TypeToken<ZytAudioDetail>() {}.type
                        val data =
                            ZytJson.json<ZytAudioDetail>(jsonArray, datatype)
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
                            TypeToken<ZytAudioDetail>() {}.type
                        val data =
                            ZytJson.json<ZytAudioDetail>(jsonObject, datatype)
                        if (data != null) {
                            resp.success(data)
                            return
                        }
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                
                // Each primitive kind is tested against ZytAudioDetail, and when the value is not
                // one, it fails with the type-mismatch message.
                if (dataElement.isJsonPrimitive) {
                    // 处理基本类型
                    (dataElement as JsonPrimitive).let { primitive ->
                        if (primitive.isBoolean) {
                            val data: Any = primitive.asBoolean
                            if (data is ZytAudioDetail) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        
                        if (primitive.isNumber) {
                            val data: Any = primitive.asNumber
                            if (data is ZytAudioDetail) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        
                        if (primitive.isString) {
                            val data: Any = primitive.asString
                            if (data is ZytAudioDetail) {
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
                val checkCode = ZytApi
                    .checkReq("getAudioDetail")
                when (checkCode) {
                    "004" -> {
                        // Only an object data field is parsed here; a null parse fails with the
                        // type-mismatch message.
                        val dataElement: JsonElement = jo["data"]
                        if (dataElement.isJsonObject) {
                            (dataElement as JsonObject).let { jsonObject ->
                                val datatype: Type = object :
                                    TypeToken<ZytAudioDetail>() {}.type
                                val data =
                                    ZytJson.json<ZytAudioDetail>(jsonObject, datatype)
                                if (data != null) {
                                    resp.success(data)
                                    return
                                }
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
                // Reached for any check code other than 004, and for a 004 whose data is not an
                // object; both fail with the server's message, which may be null.
                resp.fail(Throwable(message))
            }
            else -> {
                // Unknown statuses fail with the message field as the text.
                resp.fail(Throwable(message))
                return
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
