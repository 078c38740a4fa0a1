/*
 * Turns the raw body of the goZfbPay Retrofit call into a ZytAliPay result and reports it through
 * the IZytApiResp callbacks. The text is logged and parsed into a JSON object. Any vip description
 * strings in it are saved with ZytSp. The "status" field then picks the path: "0" consults
 * ZytApi.checkReq and then reads "data" by its JSON shape, "201" reads "data" only for one
 * checkReq code, and any other status fails with the server message. Outcomes go to empty, fail or
 * success, and onFinally is called after them on both the failure route and the response route.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAliPay
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述: goZfbPay请求接口返回数据解析规则
 */
class ZytApiGoAliPayCallback(val resp: IZytApiResp<ZytAliPay>) : Callback<ResponseBody> {

    /**
     * Retrofit calls this when no response could be obtained or handling it threw. fail runs
     * before onFinally, so the outcome is already reported when the finishing callback runs.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally run after whichever branch ran. This includes the early
        // return@onResponse exits and any exception thrown while reading or parsing the body; such
        // an exception still propagates once onFinally is done.
        try {
        // Retrofit returns a null body for non-2xx HTTP responses, so an HTTP error status ends in
        // empty here rather than in fail.
        val body = response.body()
        when {
            // empty covers every no-content case: a null body, blank text, JSON that jsonToObj
            // cannot turn into an object, and missing or null data. fail is kept for a bad status
            // or a type mismatch.
            body == null -> resp.empty("请求返回为空")
            else -> {
                // string() reads and closes the body stream, so the body can be consumed only
                // once; the resulting text is reused for both logging and parsing.
                val data = body.string()
                // The raw text is logged before any check, so it is visible even when a later step
                // fails.
                ZytLog.d("req_url", "goZfbPay返回结果==" + data.toString())
                when {
                    TextUtils.isEmpty(data) -> resp.empty("请求返回为空")
                    else -> when (val jsons = ZytJson.jsonToObj(data)) {
                        // A null from ZytJson.jsonToObj is treated the same as an empty body.
                        null -> resp.empty("请求返回为空")
                        else -> {
                            // A missing key and an explicit JSON null both give a Kotlin null. For
                            // example, {"message":"x"} gives a null status and ends in the "status
                            // missing" failure below.
                            val status = jsons["status"]?.takeUnless { it.isJsonNull }?.asString
                            val message = jsons["message"]?.takeUnless { it.isJsonNull }?.asString


                            //截取到message字段json数据之后，开始拿取其中的数据
                            if (jsons.has("xueyizhaoDesc") && !jsons["xueyizhaoDesc"].isJsonNull) {
                                // The descriptions are stored before status is checked, so they
                                // are saved even when this response then fails. A response without
                                // the key does not call put, so the stored value is left
                                // untouched.
                                ZytSp.put("xyz_open_vip_desc", jsons["xueyizhaoDesc"].asString)
                            }
                            if (jsons.has("shangchengDesc") && !jsons["shangchengDesc"].isJsonNull) {
                                ZytSp.put("sc_open_vip_desc", jsons["shangchengDesc"].asString)
                            }

                            when {
                                // TextUtils.isEmpty treats a null status and "" alike.
                                TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))

                                else -> when (status) {
                                    "0" -> {
                                        // checkReq is consulted before data is read. The "001" and
                                        // "003" branches return only when their inner when-check
                                        // matches; otherwise control falls through to the data
                                        // parsing below.
                                        val checkCode = ZytApi.checkReq("goZfbPay")
                                        Log.d("goZfbPay", "checkCode=" +checkCode)
                                        when (checkCode) {
                                            "001" -> {
                                                when ("success" as Any) {
                                                    is ZytAliPay -> {
                                                        resp.success("success");return@onResponse
                                                    }
                                                    else -> {

                                                    }
                                                }
                                            }
                                            "003" -> {
                                                when (message as Any) {
                                                    is ZytAliPay -> {
                                                        resp.success(message);return@onResponse
                                                    }
                                                    else -> {

                                                    }
                                                }
                                            }
                                        }

                                        // The shape of data picks the result type: JsonNull means
                                        // empty, an array uses GoAliPayResultAnalysis1 and
                                        // an object uses GoAliPayResultAnalysis2. A null
                                        // from ZytJson.json is reported as a type mismatch.
                                        when (val dt = jsons["data"]) {
                                            // Worked case: {"status":"0","data":{}} skips this
                                            // line and reaches the JsonObject branch, while
                                            // {"status":"0"} or "data":null ends here with empty.
                                            null, is JsonNull -> resp.empty("请求返回为空")
                                            is JsonArray -> {
                                                // ZytJson.json converts the element using the type
                                                // captured by the analysis token. A null return
                                                // becomes a type-mismatch failure rather than
                                                // success(null).
                                                val result = ZytJson.json<ZytAliPay>(dt, GoAliPayResultAnalysis1().type)
                                                if (result != null) resp.success(result) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            is JsonObject -> {
                                                val result = ZytJson.json<ZytAliPay>(dt, GoAliPayResultAnalysis2().type)
                                                if (result != null) resp.success(result) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            is JsonPrimitive -> when {
                                                // Primitives are split by kind and unwrapped to
                                                // their Kotlin value. Any value that is not a
                                                // ZytAliPay instance fails with the type-mismatch
                                                // message.
                                                dt.isBoolean -> run {
                                                    val d = dt.asBoolean
                                                    when (d as Any) {
                                                        is ZytAliPay -> resp.success(d)
                                                        else -> resp.fail(
                                                            Throwable("数据返回的类型与所需类型不匹配")
                                                        )
                                                    }
                                                }
                                                dt.isNumber -> run {
                                                    val d = dt.asNumber
                                                    when (d as Any) {
                                                        is ZytAliPay -> resp.success(d)
                                                        else -> resp.fail(
                                                            Throwable("数据返回的类型与所需类型不匹配")
                                                        )
                                                    }
                                                }
                                                dt.isString -> run {
                                                    val d = dt.asString
                                                    when (d as Any) {
                                                        is ZytAliPay -> resp.success(d)
                                                        else -> resp.fail(
                                                            Throwable("数据返回的类型与所需类型不匹配")
                                                        )
                                                    }
                                                }
                                                else -> {
                                                }
                                            }
                                            else -> {
                                            }
                                        }
                                    }
                                    "201" -> {
                                        // Status "201" yields a result only when checkReq returns
                                        // "004" and data is an object, which is parsed with
                                        // GoAliPayResultAnalysis3.
                                        val checkCode = ZytApi.checkReq("goZfbPay")
                                        // With status "201", any checkReq code other than "004"
                                        // fails with the server message, the same as an unknown
                                        // status.
                                        when (checkCode) {
                                            "004" -> when (val dt = jsons["data"]) {
                                                is JsonObject -> {
                                                    val result = ZytJson.json<ZytAliPay>(dt, GoAliPayResultAnalysis3().type)
                                                    if (result != null) resp.success(result) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                                else -> {
                                                }
                                            }
                                            else -> resp.fail(Throwable(message))
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Runs after every branch, including the early returns.
            resp.onFinally()
        }
    }
}
