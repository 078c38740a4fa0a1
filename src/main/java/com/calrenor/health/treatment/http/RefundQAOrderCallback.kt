/*
 * Turns the raw body of the refundQAOrder request into calls on an IZytApiResp<String>. The body
 * is read once, parsed to a JSON object, and its two optional description fields are saved in
 * ZytSp. Then "status" chooses the route. For "0" and "201", ZytApi.checkReq is asked for a code
 * before "data" is decoded; any other status fails with the server message. Retrofit calls either
 * onFailure or onResponse for a request, and both end in onFinally, so the caller sees it once per
 * request.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state besides the callback it forwards to, so one instance serves a single caller.
 */
class RefundQAOrderCallback(private val callback: IZytApiResp<String>): Callback<ResponseBody> {

    /**
     * Transport or conversion errors reach the caller unchanged, then onFinally closes the request
     * the same way the finally block does for answered ones.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        this.callback.fail(t)
        this.callback.onFinally()
    }

    /**
     * Non-2xx answers have a null body() in Retrofit and so end in empty, not fail.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally lets the early returns below, and any exception from reading or parsing,
        // still reach onFinally.
        try {
        val body = response.body()
        val resp = this.callback
        if (body == null){
            resp.empty("请求返回为空")
        }else{
            // string() reads the whole body and closes it, so it can be read only once, here.
            val json = body.string()
            ZytLog.d("req_url", "refundQAOrder返回结果==$json")
            if (TextUtils.isEmpty(json)){
                resp.empty("请求返回为空")
            }else{
                val jo = ZytJson.jsonToObj(json)
                // A null result from ZytJson.jsonToObj is treated like an empty body.
                if (jo == null){
                    resp.empty("请求返回为空")
                }else {
                    // "status" and "message" are read before any branching; a missing or JSON
                    // null one reads as null.
                    val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both descriptions are saved before the status is checked, so a failing
                    // response still updates them. Absent or JSON-null keys keep whatever value
                    // ZytSp already holds.
                    val xyzDesc = jo["xueyizhaoDesc"]
                    if (xyzDesc != null && !xyzDesc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xyzDesc.asString)
                    }
                    val scDesc = jo["shangchengDesc"]
                    if (scDesc != null && !scDesc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", scDesc.asString)
                    }
                    // Example: status "" fails here. A numeric status 201 reads as "201" through
                    // asString and matches the string branch below.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // Code "001" answers with the literal "success", and "003" answers
                                // with the server message. Any other code, or "003" with no
                                // message, goes on to decode "data".
                                val checkCode = ZytApi.checkReq("refundQAOrder")
                                Log.d("refundQAOrder", "checkCode=$checkCode")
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

                                // An absent "data" key is mapped to JsonNull.INSTANCE so that it
                                // takes the same empty branch as an explicit null, and every later
                                // check can treat data as non-null.
                                val data: JsonElement = jo["data"] ?: JsonNull.INSTANCE
                                when {
                                    data.isJsonNull -> {
                                        resp.empty("请求返回为空")
                                    }
                                    data.isJsonArray -> {
                                        // The anonymous TypeToken<String> captures String as the
                                        // decoding target. The array and object branches each
                                        // build one, and a null result from ZytJson.json counts as
                                        // a type mismatch.
                                        val cls = object : TypeToken<String>(){}.type
                                        val bean: Any? =
                                            ZytJson.json<Any>(data.asJsonArray, cls)
                                        if (bean != null) {
                                            resp.success(bean)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    data.isJsonObject -> {
                                        val cls = object : TypeToken<String>(){}.type
                                        val bean: Any? = ZytJson.json<Any>(
                                            data.asJsonObject,
                                            cls
                                        )
                                        if (bean != null) {
                                            resp.success(bean)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    // Example: {"status":"0","data":"ok"} with a check code other
                                    // than "001" or "003" ends in success("ok"), while "data":true
                                    // or "data":5 ends in a type-mismatch failure.
                                    data.isJsonPrimitive -> {
                                        val jp: JsonPrimitive = data.asJsonPrimitive
                                        when {
                                            jp.isBoolean -> {
                                                val bean: Any = jp.asBoolean
                                                if (bean is String) {
                                                    resp.success(bean)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jp.isNumber -> {
                                                val number: Any = jp.asNumber
                                                if (number is String) {
                                                    resp.success(number)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jp.isString -> {
                                                val str: Any = jp.asString
                                                if (str is String) {
                                                    resp.success(str)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // Status 201 is decoded only when checkReq gives "004". Other
                                // codes fail with the server message, which is null when "message"
                                // was absent.
                                when (ZytApi.checkReq("refundQAOrder")) {
                                    "004" -> {
                                        val data: JsonElement = jo["data"] ?: JsonNull.INSTANCE
                                        // Under "004", a "data" that is not an object, including
                                        // an absent one mapped to JsonNull, fails with a type
                                        // mismatch.
                                        if (data.isJsonObject) {
                                            val cls = object : TypeToken<String>(){}.type
                                            val bean: Any? = ZytJson.json<Any>(
                                                data.asJsonObject,
                                                cls
                                            )
                                            if (bean != null) {
                                                resp.success(bean)
                                                return
                                            }
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }

                            }
                            else -> {
                                // Every other status fails with the server text; for example,
                                // "500" with message "denied" gives Throwable("denied").
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Runs on every onResponse path, so onFinally fires once per answered request, even
            // after an early return or a thrown exception.
            this.callback.onFinally()
        }
    }

}
