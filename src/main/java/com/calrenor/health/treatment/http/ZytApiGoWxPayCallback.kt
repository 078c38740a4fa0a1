/*
 * Turns the raw body of the goWxPay Retrofit call into a ZytWXPay result and reports it through
 * IZytApiResp. The flow matches the Alipay callback: log the text, parse it into an object, store
 * any vip descriptions, and branch on "status". One difference is that both the array and the
 * object forms of "data" are converted with a TypeToken<ZytWXPay> built inline. On both the
 * failure route and the response route, onFinally comes after the outcome callback.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytWXPay
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZytApiGoWxPayCallback(val resp: IZytApiResp<ZytWXPay>) : Callback<ResponseBody> {

    /**
     * Called when no HTTP response was obtained or handling it threw. The error is handed over
     * first and onFinally second.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block covers the early return@onResponse exits and exceptions from reading
        // the body. onFinally therefore still runs, and the exception then propagates.
        try {
        // Retrofit gives a null body for unsuccessful HTTP codes, so those responses end in empty.
        val body = response.body()
        when {
            body == null -> resp.empty("请求返回为空")
            else -> {
                // string() consumes and closes the body, so the text is read once and kept in
                // data.
                val data = body.string()
                ZytLog.d("req_url", "goWxPay返回结果==" + data.toString())
                when {
                    TextUtils.isEmpty(data) -> resp.empty("请求返回为空")
                    else -> when (val jsons = ZytJson.jsonToObj(data)) {
                        // Text that ZytJson.jsonToObj cannot turn into an object is reported as
                        // empty, not as a failure.
                        null -> resp.empty("请求返回为空")
                        else -> {
                            // A missing key and a JSON null both give a Kotlin null. A null
                            // message is passed on as-is to the Throwable used in the failure
                            // branches.
                            val status = jsons["status"]?.takeUnless { it.isJsonNull }?.asString
                            val message = jsons["message"]?.takeUnless { it.isJsonNull }?.asString

                            // The descriptions are written before status is judged, so a failed
                            // payment response still updates them. An absent key leaves the stored
                            // value as it was.
                            if (jsons.has("xueyizhaoDesc") && !jsons["xueyizhaoDesc"].isJsonNull) {
                                ZytSp.put("xyz_open_vip_desc", jsons["xueyizhaoDesc"].asString)
                            }
                            if (jsons.has("shangchengDesc") && !jsons["shangchengDesc"].isJsonNull) {
                                ZytSp.put("sc_open_vip_desc", jsons["shangchengDesc"].asString)
                            }

                            when {
                                // Both a null status and an empty string count as missing.
                                TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))

                                else -> when (status) {
                                    "0" -> {
                                        // The checkReq code is read first. Its "001" and "003"
                                        // branches return only when their check matches; otherwise
                                        // control falls through to the data handling.
                                        val checkCode = ZytApi.checkReq("goWxPay")
                                        Log.d("goWxPay", "checkCode=" + checkCode)
                                        when (checkCode) {
                                            "001" -> {
                                                when ("success" as Any) {
                                                    is ZytWXPay -> {
                                                        resp.success("success");return@onResponse
                                                    }
                                                    else -> {

                                                    }
                                                }
                                            }
                                            "003" -> {
                                                when (message as Any) {
                                                    is ZytWXPay -> {
                                                        resp.success(message);return@onResponse
                                                    }
                                                    else -> {

                                                    }
                                                }
                                            }
                                        }

                                        when (val dt = jsons["data"]) {
                                            // Example: {"status":"0","data":null} ends here with
                                            // empty, while "data":{} goes on to the object branch.
                                            null, is JsonNull -> resp.empty("请求返回为空")
                                            is JsonArray -> {
                                                // Arrays and objects use the same inline token type.
                                                // A null from ZytJson.json is reported as a type
                                                // mismatch.
                                                val result = ZytJson.json<ZytWXPay>(dt, object : TypeToken<ZytWXPay>() {}.type)
                                                if (result != null) resp.success(result) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            is JsonObject -> {
                                                val result = ZytJson.json<ZytWXPay>(dt, object : TypeToken<ZytWXPay>() {}.type)
                                                if (result != null) resp.success(result) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            is JsonPrimitive -> when {
                                                // Boolean, number and string primitives are
                                                // unwrapped. Each fails with the type-mismatch
                                                // message unless the value is a ZytWXPay instance.
                                                dt.isBoolean -> run {
                                                    val d = dt.asBoolean
                                                    when (d as Any) {
                                                        is ZytWXPay -> resp.success(d)
                                                        else -> resp.fail(
                                                            Throwable("数据返回的类型与所需类型不匹配")
                                                        )
                                                    }
                                                }
                                                dt.isNumber -> run {
                                                    val d = dt.asNumber
                                                    when (d as Any) {
                                                        is ZytWXPay -> resp.success(d)
                                                        else -> resp.fail(
                                                            Throwable("数据返回的类型与所需类型不匹配")
                                                        )
                                                    }
                                                }
                                                dt.isString -> run {
                                                    val d = dt.asString
                                                    when (d as Any) {
                                                        is ZytWXPay -> resp.success(d)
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
                                        val checkCode = ZytApi.checkReq("goWxPay")
                                        // For status "201", only code "004" reads data, and a
                                        // JsonObject there is converted with the inline token.
                                        // Every other code fails with the server message.
                                        when (checkCode) {
                                            "004" -> when (val dt = jsons["data"]) {
                                                is JsonObject -> {
                                                    val result = ZytJson.json<ZytWXPay>(dt, object : TypeToken<ZytWXPay>() {}.type)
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
            // Runs once per response after whichever branch handled it.
            resp.onFinally()
        }
    }
}
