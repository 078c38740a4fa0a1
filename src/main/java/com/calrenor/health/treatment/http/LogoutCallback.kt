/*
 * Turns the raw body of the logout request into at most one of success, empty or fail on the
 * wrapped IZytApiResp<String>, then calls onFinally. A transport failure goes straight to fail.
 * Otherwise the body is read as text and parsed as JSON, and two VIP description fields are saved
 * through ZytSp before the status field picks a path. Status "0" asks ZytApi.checkReq for a check
 * code and then falls back to the data field. "201" asks it for code "004", and any other status
 * fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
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
 * Receives the raw ResponseBody rather than a converted type, so all JSON parsing and status
 * handling happen here, and resp is the only place any result goes.
 */
class LogoutCallback(private val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Transport-level failure with no HTTP response at all: the throwable goes to fail, then
     * onFinally is called directly, matching what the finally block does in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally runs onFinally once after whichever outcome is reported, including the
        // early returns on success. An exception thrown while reading or parsing still reaches
        // onFinally before it propagates.
        try {
        // Retrofit gives a null body for non-2xx responses, so those end in the empty callback at
        // the bottom rather than in fail.
        response.body()?.also {
            // string() reads the whole body and closes it, so it can be called only once; sRes is
            // the single copy used for both logging and parsing.
            val sRes = it.string()
            ZytLog.d("req_url", "logout返回结果==" + sRes)
            // isEmpty treats a null and a zero-length string alike.
            if (TextUtils.isEmpty(sRes)) {
                resp.empty("请求返回为空")
            } else {
                // A null result from jsonToObj is reported as empty by the elvis at the end of
                // this block, the same as an empty body.
                ZytJson.jsonToObj(sRes)?.also { jo ->
                    val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both description fields are stored before status is checked, so they are
                    // saved even when the request then fails. A missing or JSON-null field leaves
                    // the stored value untouched.
                    jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.also { jeXYZ ->
                        ZytSp.put("xyz_open_vip_desc", jeXYZ.asString)
                    }
                    jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.also { jeSC ->
                        ZytSp.put("sc_open_vip_desc", jeSC.asString)
                    }
                    // A status that is absent, JSON null or "" all reach this failure.
                    if (TextUtils.isEmpty(status)) {
                        // status码不存在
                        val e = Throwable("status 状态码不存在！")
                        resp.fail(e)
                    } else {
                        when (status) {
                            "0" -> {
                                // checkReq can end the request early: "001" reports a fixed
                                // success string and "003" reports the server message. Any other
                                // code, or "003" with a null message, falls through to the data
                                // field below.
                                val checkCode = ZytApi.checkReq("logout")
                                Log.d("logout", "checkCode=" + checkCode)
                                when (checkCode) {
                                    "001" -> {
                                        resp.success("success")
                                        // Each return leaves onResponse from inside the nested
                                        // lambdas, skipping the later data handling and any
                                        // mismatch failure; the finally block still calls
                                        // onFinally.
                                        return
                                    }
                                    "003" -> {
                                        if (message is String) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                }
                                // Example: status "0", check code "002" and "data": null reach
                                // empty, while "data": "ok" reaches success("ok").
                                val data: JsonElement? = jo["data"]
                                when {
                                    data == null || data.isJsonNull -> {
                                        // 操作成功(返回数据为空)
                                        resp.empty("请求返回为空")
                                    }
                                    data.isJsonArray -> {
                                        // 操作成功(数据是Array)
                                        val type = object : TypeToken<String?>() {}.type
                                        // ZytJson.json converts the array to the String result
                                        // type; a null result is reported as a type mismatch
                                        // instead of success.
                                        val ret = ZytJson.json<String>(data.asJsonArray, type)
                                        if (ret != null) {
                                            resp.success(ret)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    data.isJsonObject -> {
                                        // 操作成功(数据是Object)
                                        val type = object : TypeToken<String?>() {}.type
                                        // Same conversion and null handling as the array case,
                                        // applied to an object.
                                        val ret = ZytJson.json<String>(data.asJsonObject, type)
                                        if (ret != null) {
                                            resp.success(ret)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    // Primitive data reaches success only when the value passes
                                    // the is-check against String. Any value failing that check
                                    // ends in the type-mismatch failure.
                                    data.isJsonPrimitive -> {
                                        data.asJsonPrimitive.also { jp ->
                                            when {
                                                jp.isBoolean -> {
                                                    // 操作成功(数据是Boolean)
                                                    val item = jp.asBoolean
                                                    if ((item as Any) is String) {
                                                        resp.success(item)
                                                        return
                                                    }
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                                jp.isNumber -> {
                                                    // 操作成功(数据是Number)
                                                    val item = jp.asNumber
                                                    if ((item as Any) is String) {
                                                        resp.success(item)
                                                        return
                                                    }
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                                jp.isString -> {
                                                    // 操作成功(数据是String)
                                                    val item = jp.asString
                                                    if (item is String) {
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
                                // Status "201" gives a data result only when checkReq returns "004" and
                                // data is an object, converted the same way as in the "0" case;
                                // otherwise it fails with the server message.
                                when (ZytApi.checkReq("logout")) {
                                    "004" -> {
                                        val data: JsonElement = jo["data"]
                                        if (data.isJsonObject) {
                                            val type = object : TypeToken<String?>() {}.type
                                            val ret = ZytJson.json<String>(data.asJsonObject, type)
                                            if (ret != null) {
                                                resp.success(ret)
                                                return
                                            }
                                            // 数据返回的类型与所需类型不匹配
                                            val e = Throwable("数据返回的类型与所需类型不匹配")
                                            resp.fail(e)
                                        } else {
                                            resp.fail(Throwable(message))
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Any other non-empty status fails with the server message; when
                                // message is null the Throwable simply carries no message.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                } ?: resp.empty("请求返回为空")
            }
        } ?: resp.empty("请求返回为空")
        } finally {
            // Together with the call in onFailure, this gives each completed request one onFinally
            // after its result callback.
            resp.onFinally()
        }
    }
}
