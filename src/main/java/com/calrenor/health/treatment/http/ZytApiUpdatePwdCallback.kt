/*
 * Handles the Retrofit result of the updatePwd request, reading the body as text, parsing it into
 * a JsonObject and reporting one of empty, fail or success on the supplied IZytApiResp. The status
 * field picks the branch; for status "0" the check code from ZytApi.checkReq decides between a
 * fixed "success", the server message, or decoding data with String as the target type.
 * Description fields found in the reply are stored through ZytSp before status is looked at.
 * onFinally follows once the handling on a path is over, including transport errors, early returns
 * and exceptions.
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
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is the sole state and receives whatever outcome this response produces.
 */
class ZytApiUpdatePwdCallback(
    private val resp: IZytApiResp<String>
) : Callback<ResponseBody> {

    /**
     * Invoked by Retrofit when the call produced no HTTP response; fail is reported first, then
     * onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Wrapping everything in try lets the finally block fire after each early return as well
        // as after a thrown exception.
        try {
        // A non-2xx HTTP reply has a null body in Retrofit and therefore ends up reported as
        // empty.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the body, so the text is kept in data for both the log line
        // and the parse.
        val data = body.string()
        ZytLog.d("req_url", "updatePwd返回结果==$data")

        if (TextUtils.isEmpty(data)) {
            resp.empty("请求返回为空")
            return
        }

        // When ZytJson yields null the reply is handled as empty, just like a blank body.
        val struct: JsonObject? = ZytJson.jsonToObj(data)
        if (struct == null) {
            resp.empty("请求返回为空")
            return
        }

        val status = struct.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = struct.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Saved regardless of the status that follows, so a failing reply can still update these
        // stored values; an absent or JSON null field causes no write.
        val xyzOpenVipDesc = struct.get("xueyizhaoDesc")
        if (xyzOpenVipDesc != null && !xyzOpenVipDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xyzOpenVipDesc.asString)
        }
        val scOpenVipDesc = struct.get("shangchengDesc")
        if (scOpenVipDesc != null && !scOpenVipDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", scOpenVipDesc.asString)
        }

        // Covers a status field that was missing, JSON null or the empty string.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // "0" is success. "201" is decoded only when checkReq returns "004" (other codes fail).
        // Every other status fails with the server message.
        when (status) {
            "0" -> {
                // 返回成功
                val checkCode = ZytApi.checkReq("updatePwd")
                Log.d("updatePwd", "checkCode=$checkCode")
                // With code "001" data is never read; with "003" a non-null message is returned,
                // and a null message lets "003" continue into the data decoding below.
                when (checkCode) {
                    "001" -> {
                        resp.success("success")
                        return
                    }
                    "003" -> {
                        if (message is String) {
                            resp.success(message)
                            return
                        }
                    }
                }
                // 其余校验码按 data 的类型解析
                val dataElement = struct.get("data")
                // The kind of the data element decides the path; absent or JSON null data counts
                // as an empty reply.
                if (dataElement == null || dataElement.isJsonNull) {
                    resp.empty("请求返回为空")
                } else if (dataElement.isJsonArray) {
                    // data 为数组
                    val jsonArray = dataElement as JsonArray
                    // Every decode in this callback targets String through an anonymous TypeToken,
                    // and a null result from ZytJson.json is reported as a type mismatch.
                    val respClass = object : TypeToken<String>(){}.type
                    val obj: Any? = ZytJson.json(jsonArray, respClass)
                    if (obj != null) {
                        resp.success(obj)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (dataElement.isJsonObject) {
                    // data 为对象
                    val jsonObj = dataElement as JsonObject
                    val respClass = object : TypeToken<String>(){}.type
                    val obj: Any? = ZytJson.json(jsonObj, respClass)
                    if (obj != null) {
                        resp.success(obj)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (dataElement.isJsonPrimitive) {
                    // data 为基本数据
                    val failObj = dataElement as JsonPrimitive
                    // Boolean, number and string primitives are checked in that order, each ending
                    // in success with the value or the mismatch failure.
                    if (failObj.isBoolean) {
                        val obj: Any = failObj.asBoolean
                        if (obj is String) {
                            resp.success(obj)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (failObj.isNumber) {
                        val obj: Any = failObj.asNumber
                        if (obj is String) {
                            resp.success(obj)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (failObj.isString) {
                        val obj = failObj.asString
                        if (obj is String) {
                            resp.success(obj)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }
            "201" -> {
                // checkReq is looked up again here; only "004" leads to decoding an object in
                // data, and every other code fails with the server message.
                if (ZytApi.checkReq("updatePwd") == "004") {
                    // data 为对象
                    val dataElement = struct.get("data")
                    if (dataElement.isJsonObject) {
                        val jsonObj = dataElement as JsonObject
                        val respClass = object : TypeToken<String>(){}.type
                        val obj: Any? = ZytJson.json(jsonObj, respClass)
                        if (obj != null) {
                            resp.success(obj)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                } else {
                    resp.fail(Throwable(message))
                }
            }
            else -> {
                // 返回失败
                resp.fail(Throwable(message))
            }
        }
        } finally {
            // Executes after the branches above on every path, so onFinally arrives exactly once
            // per response.
            resp.onFinally()
        }
    }

}
