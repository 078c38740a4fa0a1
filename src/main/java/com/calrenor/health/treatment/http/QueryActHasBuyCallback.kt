/*
 * Turns the raw Retrofit body of the queryActHasBuy request into calls on an
 * IZytApiResp<ZytActHasBuy>. The body is read once as a string and parsed to a JSON object. Two
 * optional description fields are then copied into ZytSp, and "status" picks the route. For "0"
 * and "201", ZytApi.checkReq is asked for a code before "data" is decoded; any other status fails
 * with the server message. Retrofit calls either onFailure or onResponse for a request, and both
 * end by calling onFinally, so the caller gets it once per request.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state besides the callback it forwards to, so nothing is carried between onFailure and
 * onResponse.
 */
class QueryActHasBuyCallback(private val callback: IZytApiResp<ZytActHasBuy>): Callback<ResponseBody> {

    /**
     * Network or conversion errors reach the caller unchanged, followed by onFinally, which
     * mirrors the finally block in onResponse for requests that got an answer.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        this.callback.fail(t)
        this.callback.onFinally()
    }

    /**
     * Runs for every HTTP answer, non-2xx ones included; for those, Retrofit's body() is null, so
     * they end in empty, not fail.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try covers every branch so that onFinally still runs after the early returns below.
        // It also runs after any exception from reading or parsing, which then propagates.
        try {
        val body = response.body()
        val resp = this.callback
        if (body == null){
            resp.empty("请求返回为空")
        }else{
            // ResponseBody.string() reads the whole stream and closes it, so the body can be
            // consumed only here, once.
            val json = body.string()
            ZytLog.d("req_url", "queryActHasBuy返回结果==$json")
            if (TextUtils.isEmpty(json)){
                resp.empty("请求返回为空")
            }else{
                val jo = ZytJson.jsonToObj(json)
                // A null result from ZytJson.jsonToObj is reported with the same empty text as a
                // missing or blank body.
                if (jo == null){
                    resp.empty("请求返回为空")
                }else {
                    // "status" and "message" are read before any branching; a missing key reads as
                    // null, and a missing status fails below.
                    val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both description strings are cached in ZytSp before the status is looked at,
                    // so even a failing response refreshes them. An absent or JSON-null key leaves
                    // the stored value untouched.
                    val xyzDesc = jo["xueyizhaoDesc"]
                    if (xyzDesc != null && !xyzDesc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xyzDesc.asString)
                    }
                    val scDesc = jo["shangchengDesc"]
                    if (scDesc != null && !scDesc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", scDesc.asString)
                    }
                    // An empty-string status also fails here. A numeric status such as 0 is read
                    // by asString as "0" and still matches the branch below, while 0.0 would read
                    // as "0.0" and reach the else branch.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // ZytApi.checkReq is asked with this request's name, and only the
                                // codes "001" and "003" are checked here. Every other code goes
                                // straight on to decoding "data".
                                val checkCode = ZytApi.checkReq("queryActHasBuy")
                                Log.d("queryActHasBuy", "checkCode=$checkCode")
                                when (checkCode) {
                                    "001" -> {
                                        val success: Any = "success"
                                        if (success is ZytActHasBuy) {
                                            resp.success(success)
                                            return
                                        }
                                    }
                                    "003" -> {
                                        val msg: Any? = message
                                        if (msg is ZytActHasBuy) {
                                            resp.success(msg)
                                            return
                                        }
                                    }
                                }

                                // The shape of "data" chooses the decoding. Null or absent is
                                // reported as empty. An array or object is decoded by ZytJson.json
                                // into the type given by its own TypeToken class. A primitive is
                                // passed on only if it is already the wanted type.
                                val data: JsonElement? = jo["data"]
                                when {
                                    data == null || data.isJsonNull -> {
                                        resp.empty("请求返回为空")
                                    }
                                    data.isJsonArray -> {
                                        // QueryActHasBuyResultAnalysis1 captures ZytActHasBuy as
                                        // the target type for an array payload.
                                        val cls = QueryActHasBuyResultAnalysis1().type
                                        val bean: Any? =
                                            ZytJson.json<Any>(data.asJsonArray, cls)
                                        // A null bean is reported as a type mismatch rather than
                                        // as empty, so the caller can tell a bad shape from a
                                        // missing payload.
                                        if (bean != null) {
                                            resp.success(bean)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    data.isJsonObject -> {
                                        // QueryActHasBuyResultType2 supplies the target type for
                                        // an object payload.
                                        val cls = QueryActHasBuyResultType2().type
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
                                    data.isJsonPrimitive -> {
                                        // Boolean, number and string are tested in that order.
                                        // Each case calls either success or fail, so no return is
                                        // needed before the finally block.
                                        val jp: JsonPrimitive = data.asJsonPrimitive
                                        when {
                                            jp.isBoolean -> {
                                                val bean: Any = jp.asBoolean
                                                if (bean is ZytActHasBuy) {
                                                    resp.success(bean)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jp.isNumber -> {
                                                val number: Any = jp.asNumber
                                                if (number is ZytActHasBuy) {
                                                    resp.success(number)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jp.isString -> {
                                                val str: Any = jp.asString
                                                if (str is ZytActHasBuy) {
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
                                // Status 201 is treated as data only when checkReq gives "004".
                                // Any other code fails with the server message, which is null when
                                // "message" was absent.
                                when (ZytApi.checkReq("queryActHasBuy")) {
                                    "004" -> {
                                        val data: JsonElement = jo["data"]
                                        if (data.isJsonObject) {
                                            val cls = QueryActHasBuyResultType3().type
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
                                    }
                                    else -> resp.fail(Throwable(message))
                                }

                            }
                            else -> {
                                // Any status other than "0" and "201" fails with the server text;
                                // for example, "500" with message "x" gives Throwable("x").
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Placed in finally so the caller's onFinally runs on this path even when a branch
            // returned early or threw.
            this.callback.onFinally()
        }
    }

}
