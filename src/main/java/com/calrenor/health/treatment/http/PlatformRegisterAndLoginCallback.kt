/*
 * Turns the raw body of the platform register-and-login request into at most one of success, empty
 * or fail on the wrapped IZytApiResp<ZytUser>, then calls onFinally. Transport failures go
 * straight to fail. Otherwise the body is read, parsed as JSON, and two VIP description fields are
 * saved through ZytSp before the status field chooses a path. Status "0" consults ZytApi.checkReq
 * and then converts the data field to a ZytUser. "201" converts data only for check code "004",
 * and other statuses fail with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Works on the raw ResponseBody so that status, check code and data conversion are decided here;
 * every outcome is delivered through resp.
 */
class PlatformRegisterAndLoginCallback(private val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    /**
     * No HTTP response was received: the error goes to fail and onFinally follows directly, since
     * the finally block in onResponse never runs on this path.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block calls onFinally after every outcome, including the early returns. An
        // exception while reading or parsing still triggers it before propagating.
        try {
        // Retrofit yields a null body for non-2xx responses, which ends in the empty callback at
        // the bottom.
        response.body()?.also {
            // string() consumes and closes the body, so it can be read only once; sRes is reused
            // for logging and parsing.
            val sRes = it.string()
            ZytLog.d("req_url", "platformRegisterAndLogin返回结果==" + sRes)
            if (TextUtils.isEmpty(sRes)) {
                resp.empty("请求返回为空")
            } else {
                // When jsonToObj gives null, the elvis after this block reports empty, as for an
                // empty body.
                ZytJson.jsonToObj(sRes)?.also { jo ->
                    val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
                    // The description fields are saved before the status check, so even a failed
                    // login updates them; absent or JSON-null fields leave the stored values as
                    // they were.
                    jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.also { jeXYZ ->
                        ZytSp.put("xyz_open_vip_desc", jeXYZ.asString)
                    }
                    jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.also { jeSC ->
                        ZytSp.put("sc_open_vip_desc", jeSC.asString)
                    }
                    // A missing, JSON-null or empty status reaches this failure.
                    if (TextUtils.isEmpty(status)) {
                        // status码不存在
                        val e = Throwable("status 状态码不存在！")
                        resp.fail(e)
                    } else {
                        when (status) {
                            "0" -> {
                                // Both check-code branches return only when their is-ZytUser test
                                // passes. When the test fails, or the code is anything else,
                                // control falls through to the data field below.
                                val checkCode = ZytApi.checkReq("platformRegisterAndLogin")
                                Log.d("platformRegisterAndLogin", "checkCode=" + checkCode)
                                when (checkCode) {
                                    "001" -> {
                                        if (("success" as Any) is ZytUser) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                    "003" -> {
                                        if ((message as Any?) is ZytUser) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                }
                                // Example: status "0", check code "002" and a data object
                                // convertible to ZytUser reach success with that user; "data":
                                // null reaches empty.
                                val data: JsonElement? = jo["data"]
                                when {
                                    data == null || data.isJsonNull -> {
                                        // 操作成功(返回数据为空)
                                        resp.empty("请求返回为空")
                                    }
                                    data.isJsonArray -> {
                                        // 操作成功(数据是Array)
                                        val type = object : TypeToken<ZytUser?>() {}.type
                                        // ZytJson.json converts the array with a ZytUser type
                                        // token; a null result is reported as a type mismatch.
                                        val ret = ZytJson.json<ZytUser>(data.asJsonArray, type)
                                        if (ret != null) {
                                            // Returning here skips the mismatch failure below,
                                            // while the finally block still calls onFinally.
                                            resp.success(ret)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    data.isJsonObject -> {
                                        // 操作成功(数据是Object)
                                        val type = object : TypeToken<ZytUser?>() {}.type
                                        // Same conversion as the array case, applied to a JSON
                                        // object, which is the shape a user record normally has.
                                        val ret = ZytJson.json<ZytUser>(data.asJsonObject, type)
                                        if (ret != null) {
                                            resp.success(ret)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    // A primitive reaches success only if the value passes the
                                    // is-check against ZytUser. Any value that fails it is
                                    // reported as a type mismatch.
                                    data.isJsonPrimitive -> {
                                        data.asJsonPrimitive.also { jp ->
                                            when {
                                                jp.isBoolean -> {
                                                    // 操作成功(数据是Boolean)
                                                    val item = jp.asBoolean
                                                    if ((item as Any) is ZytUser) {
                                                        resp.success(item)
                                                        return
                                                    }
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                                jp.isNumber -> {
                                                    // 操作成功(数据是Number)
                                                    val item = jp.asNumber
                                                    if ((item as Any) is ZytUser) {
                                                        resp.success(item)
                                                        return
                                                    }
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                                jp.isString -> {
                                                    // 操作成功(数据是String)
                                                    val item = jp.asString
                                                    if ((item as Any?) is ZytUser) {
                                                        resp.success(item)
                                                        return
                                                    }
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // Status "201" returns a user only when checkReq gives "004" and
                                // data is an object; any other check code fails with the server
                                // message.
                                when (ZytApi.checkReq("platformRegisterAndLogin")) {
                                    "004" -> {
                                        val data: JsonElement = jo["data"]
                                        if (data.isJsonObject) {
                                            val type = object : TypeToken<ZytUser?>() {}.type
                                            val ret = ZytJson.json<ZytUser>(data.asJsonObject, type)
                                            if (ret != null) {
                                                resp.success(ret)
                                                return
                                            }
                                            // 数据返回的类型与所需类型不匹配
                                            val e = Throwable("数据返回的类型与所需类型不匹配")
                                            resp.fail(e)
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Every other non-empty status fails with the server message,
                                // which may be null and then gives a Throwable without a message.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                } ?: resp.empty("请求返回为空")
            }
        } ?: resp.empty("请求返回为空")
        } finally {
            // Pairs with the onFinally in onFailure, so each completed request ends with one
            // onFinally after its result callback.
            resp.onFinally()
        }
    }
}
