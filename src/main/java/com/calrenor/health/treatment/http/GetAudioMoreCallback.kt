/*
 * Adapts the raw getAudioMore response into calls on an IZytApiResp<ZytPageData<ZytAudioCourse>>.
 * The body is read once as text, logged, and parsed with ZytJson. Two optional description strings
 * are then saved through ZytSp, and the outcome is decided by "status" together with
 * ZytApi.checkReq("getAudioMore"). Page data is built from the "data" field through a TypeToken
 * for ZytPageData<ZytAudioCourse?>. Each path, including the transport failure in onFailure, ends
 * with resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAudioCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class GetAudioMoreCallback(private val resp: IZytApiResp<ZytPageData<ZytAudioCourse>>) : Callback<ResponseBody?> {
    /**
     * Called by Retrofit when no HTTP response arrived. The error is passed to fail, and onFinally
     * follows, just as the finally block does for responses.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // Because of the finally block, resp.onFinally runs exactly once per response, whether the
        // method returns early or an exception escapes the parsing.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() drains and closes the OkHttp body, so it is called only once and str serves
        // both the log line and the parse.
        val str = body.string()
        ZytLog.d("req_url", "getAudioMore返回结果==$str")
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }

        val jsonObj = ZytJson.jsonToObj(str)
        if (jsonObj == null) {
            resp.empty("请求返回为空")
            return
        }
        // status and message are null when their key is missing or holds JSON null. A numeric
        // status such as 201 still reads as "201".
        val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString
        // These preferences are written before status is examined, so they change even on
        // responses that end in a failure.
        if (jsonObj["xueyizhaoDesc"]?.isJsonNull == false){
            ZytSp.put("xyz_open_vip_desc", jsonObj["xueyizhaoDesc"].asString)
        }
        if (jsonObj["shangchengDesc"]?.isJsonNull == false){
            ZytSp.put("sc_open_vip_desc", jsonObj["shangchengDesc"].asString)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // checkReq can short-circuit the data parse: "001" tries the literal "success" and
                // "003" tries the message as the result, and each must pass the ZytPageData check.
                // If it does not, the data field is parsed instead.
                val checkCode: String = ZytApi.checkReq("getAudioMore")
                Log.d("getAudioMore", "checkCode=$checkCode")
                // Only a value of the expected page type is passed on as a success
                when (checkCode) {
                    "001" -> if (("success" as Any) is ZytPageData<*>) {
                        resp.success("success")
                        return
                    }

                    "003" -> if ((message as Any) is ZytPageData<*>) {
                        resp.success(message)
                        return
                    }
                }
                val dataObj = jsonObj["data"]
                // A missing or JSON-null data field is reported through empty, not fail.
                if (dataObj == null || dataObj.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                if (dataObj.isJsonArray) {
                    val clazz: Type = object : TypeToken<ZytPageData<ZytAudioCourse?>?>() {}.type
                    val json = ZytJson.json<ZytPageData<ZytAudioCourse>>(dataObj.asJsonArray, clazz)
                    if (json != null) {
                        resp.success(json)
                    } else {
                        // The return ends the method right after the failure is reported, and the
                        // finally block still calls onFinally.
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                } else if (dataObj.isJsonObject) {
                    val clazz: Type = object : TypeToken<ZytPageData<ZytAudioCourse?>?>() {}.type
                    val json = ZytJson.json<ZytPageData<ZytAudioCourse>>(dataObj.asJsonObject, clazz)
                    if (json != null) {
                        resp.success(json)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                } else if (dataObj.isJsonPrimitive) {
                    // A primitive data value becomes a success only if it is a ZytPageData;
                    // otherwise fail receives the type-mismatch message.
                    val asJsonPrimitive = dataObj.asJsonPrimitive
                    if (asJsonPrimitive.isBoolean) {
                        val data = asJsonPrimitive.asBoolean
                        if ((data as Any) is ZytPageData<*>) {
                            resp.success(data)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (asJsonPrimitive.isNumber) {
                        val data = asJsonPrimitive.asNumber
                        if ((data as Any) is ZytPageData<*>) {
                            resp.success(data)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (asJsonPrimitive.isString) {
                        val data = asJsonPrimitive.asString
                        if ((data as Any) is ZytPageData<*>) {
                            resp.success(data)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
            }

            "201" -> {
                // For status "201", the data object is parsed only when checkReq returns "004".
                // Any other check code turns message into the failure.
                val checkCode: String = ZytApi.checkReq("getAudioMore")
                if (checkCode == "004") {
                    val dataObj = jsonObj["data"]
                    if (dataObj.isJsonObject) {
                        val clazz: Type = object : TypeToken<ZytPageData<ZytAudioCourse?>?>() {}.type
                        val json = ZytJson.json<ZytPageData<ZytAudioCourse>>(dataObj.asJsonObject, clazz)
                        if (json != null) {
                            resp.success(json)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                } else {
                    resp.fail(Throwable(message))
                }
            }

            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }
}
