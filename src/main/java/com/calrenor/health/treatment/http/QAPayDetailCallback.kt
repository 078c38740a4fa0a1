/*
 * Parses the getQAPayDetail response and reports a single ZytConsultOrder, an empty result or a
 * failure to an IZytApiResp. The body text is parsed by ZytJson, and the xueyizhaoDesc and
 * shangchengDesc strings are written to ZytSp when present. The status value and the checkReq code
 * then pick the branch. Array data and object data are both mapped with an inline TypeToken for
 * ZytConsultOrder. onFinally closes both onFailure and onResponse, the latter through a finally
 * block.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is the only state held, and every outcome of the request is delivered to it.
 */
class QAPayDetailCallback(val resp: IZytApiResp<ZytConsultOrder>) : Callback<ResponseBody> {
    /**
     * Retrofit calls this instead of onResponse when the call fails outright, so no body is read
     * here.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * Retrofit leaves body() null for non-2xx codes, so such responses are reported as empty
     * rather than as failures.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // try/finally gives every exit a single onFinally call, including the early returns and
        // exceptions from string() or parsing.
        try {
        var body = response.body()
        with(ZytApi) {
            if (body == null) {
                resp.empty("请求返回为空")
            } else {
                // An OkHttp body can be read only once: string() consumes and closes it, so later
                // steps reuse data.
                var data = body.string()
                ZytLog.d("req_url", "getQAPayDetail返回结果==" + data.toString())

                // An empty body, e.g. a 200 with no content, ends here as empty; the return is
                // inside the inline with, so it leaves onResponse and the finally still runs.
                if (TextUtils.isEmpty(data)) {
                    resp.empty("请求返回为空")
                    return
                }
                // A null object from jsonToObj is treated the same as a missing body.
                var json = ZytJson.jsonToObj(data)
                if (json == null) {
                    resp.empty("请求返回为空")
                } else {
                    // A missing member is null in Gson; a missing or JSON null key reads as null
                    // here.
                    var status = json.get("status")?.takeUnless { it.isJsonNull }?.asString
                    var message = json.get("message")?.takeUnless { it.isJsonNull }?.asString

                    // These writes happen before any status check, so a failing response still
                    // updates the stored descriptions.
                    var xyz_desc: JsonElement? = json.get("xueyizhaoDesc")
                    if (xyz_desc != null && !xyz_desc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xyz_desc.asString)
                    }
                    var sc_desc: JsonElement? = json.get("shangchengDesc")
                    if (sc_desc != null && !sc_desc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", sc_desc.asString)
                    }

                    // A missing, JSON null or "" status fails here with the status-missing
                    // message, while a numeric 0 reads as "0" through asString and reaches the "0"
                    // branch.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        // Statuses other than "0" and "201", e.g. "401", fail with message; if
                        // message was absent, the Throwable carries a null message.
                        when (status) {
                            "0" -> {
                                // When neither the 003 branch nor the 001 branch returns early,
                                // control falls through to map the data member below.
                                var checkCode = checkReq("getQAPayDetail")
                                Log.d("getQAPayDetail", "checkCode=$checkCode")
                                when (checkCode) {
                                    "003" -> {
                                        if ((message as Any?) is ZytConsultOrder) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                    "001" -> {
                                        if (("success" as Any?) is ZytConsultOrder) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                }
                                // A missing data or an explicit JSON null in the response is
                                // reported as empty.
                                var jsonElement = json.get("data")
                                when {
                                    jsonElement == null || jsonElement.isJsonNull ->
                                        resp.empty("请求返回为空")
                                    jsonElement.isJsonArray -> {
                                        // Array data is mapped with the same ZytConsultOrder type
                                        // as object data; a null from ZytJson.json is reported as
                                        // a type mismatch.
                                        var json = ZytJson.json<ZytConsultOrder>(jsonElement as JsonArray, object : TypeToken<ZytConsultOrder>() {}.type)
                                        if (json != null) {
                                            resp.success(json)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonElement.isJsonObject -> {
                                        var json = ZytJson.json<ZytConsultOrder>(jsonElement as JsonObject, object : TypeToken<ZytConsultOrder>() {}.type)
                                        if (json != null) {
                                            resp.success(json)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonElement.isJsonPrimitive -> {
                                        // A JsonPrimitive is exactly one of boolean, number or
                                        // string, so exactly one of the branches below runs.
                                        var primitiveData: JsonPrimitive? = jsonElement.asJsonPrimitive
                                        if (primitiveData!!.isBoolean) {
                                            var data = primitiveData.asBoolean
                                            if ((data as Any?) is ZytConsultOrder) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        } else if (primitiveData.isNumber) {
                                            var data = primitiveData.asNumber
                                            if ((data as Any?) is ZytConsultOrder) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        } else if (primitiveData.isString) {
                                            var data = primitiveData.asString
                                            if ((data as Any?) is ZytConsultOrder) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // Only check code 004 with object data is parsed here.
                                // Other codes fail with the server's message.
                                var checkCode = checkReq("getQAPayDetail")
                                when (checkCode) {
                                    "004" -> {
                                        var jsonElement = json.get("data")
                                        // For array or primitive data here, neither success nor
                                        // fail is called, and only the onFinally in the finally
                                        // runs.
                                        if (jsonElement.isJsonObject) {
                                            var json = ZytJson.json<ZytConsultOrder>(jsonElement as JsonObject, object : TypeToken<ZytConsultOrder>() {}.type)
                                            if (json != null) {
                                                resp.success(json)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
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
        } finally {
            // onFailure calls onFinally itself, since Retrofit invokes only one of the two
            // callbacks for a request.
            resp.onFinally()
        }
    }
}
