/*
 * Turns the Retrofit response of a login request, checked under the name userPassWordLogin, into
 * at most one success, empty or fail call on an IZytApiResp<ZytUser>, always followed by
 * onFinally. onResponse reads the body once as text and parses it with ZytJson. It stores two
 * optional description fields in ZytSp, then branches on the status value and on ZytApi.checkReq.
 * A user is delivered only when the data element decodes, through UserCodeLoginType1, 2 or 3, to a
 * ZytUser.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp receives every outcome, and both callbacks end by calling its onFinally.
 */
class UserCodeLoginCallback(private val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    /**
     * Transport failure gives no body to inspect, so the throwable goes to fail unchanged.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // With no catch, an exception from string() or the JSON accessors still propagates, but
        // only after the finally has called onFinally.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        val resultStr = body.string()
        ZytLog.d("req_url", "userPassWordLogin返回结果==$resultStr")
        if (TextUtils.isEmpty(resultStr)) {
            resp.empty("请求返回为空")
            return
        }
        // A null parse is reported as empty, the same as a missing or blank body.
        val root = ZytJson.jsonToObj(resultStr) ?: run {
            resp.empty("请求返回为空")
            return
        }
        // Both a quoted "0" and a bare 0 read as "0" through asString. A missing key or JSON null
        // gives null.
        val status = root["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = root["message"]?.takeUnless { it.isJsonNull }?.asString
        // These fields are written to ZytSp before the status check, so a later fail still keeps
        // them.
        root.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        root.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // A null or empty status fails here, so the when below only sees a non-empty string.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // Any status besides "0" and "201" fails with the message text, which may be null.
        when (status) {
            "0" -> {
                val checkCode = ZytApi.checkReq("userPassWordLogin")
                Log.d("userPassWordLogin", "checkCode=$checkCode")
                // Plain strings never match the ZytUser result type, so these fall through to "data".
                when (checkCode) {
                    "001" -> {
                        when ("success" as Any?) {
                            is ZytUser -> {
                                resp.success("success")
                                return
                            }
                        }
                    }
                    "003" -> {
                        when (message as Any?) {
                            is ZytUser -> {
                                resp.success(message)
                                return
                            }
                        }
                    }
                    else -> {}
                }
                // Only an array or object decoded by ZytJson.json into a ZytUser can succeed. JSON
                // null or a missing data field reports empty.
                val dataPas = root["data"]
                when {
                    dataPas == null || dataPas.isJsonNull -> {
                        resp.empty("请求返回为空")
                    }
                    // Anything other than a ZytUser, including a null from ZytJson.json, reports a
                    // type mismatch.
                    dataPas.isJsonArray -> {
                        val jsonArray = dataPas as JsonArray
                        when (val result =
                            ZytJson.json<ZytUser>(jsonArray, UserCodeLoginType1().type)) {
                            is ZytUser -> {
                                resp.success(result)
                                return
                            }
                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    dataPas.isJsonObject -> {
                        val jsonObject = dataPas as JsonObject
                        when (val result =
                            ZytJson.json<ZytUser>(jsonObject, UserCodeLoginType2().type)) {
                            is ZytUser -> {
                                resp.success(result)
                                return
                            }
                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    dataPas.isJsonPrimitive -> {
                        val jsonPrimitive = dataPas as JsonPrimitive
                        // A Boolean, Number or String is never a ZytUser, so every primitive data
                        // value ends in fail.
                        when {
                            jsonPrimitive.isBoolean -> {
                                val result = jsonPrimitive.asBoolean
                                when (result as Any?) {
                                    is ZytUser -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            jsonPrimitive.isNumber -> {
                                val result = jsonPrimitive.asNumber
                                when (result as Any?) {
                                    is ZytUser -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            jsonPrimitive.isString -> {
                                val result = jsonPrimitive.asString
                                when (result as Any?) {
                                    is ZytUser -> resp.success(result)
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
            "201" -> {
                // Under "201", only checkCode "004" reads data. An object is decoded with
                // UserCodeLoginType3, and any other shape fails with a type mismatch.
                val checkCode = ZytApi.checkReq("userPassWordLogin")
                when (checkCode) {
                    "004" -> {
                        val dataPas = root["data"]
                        when {
                            dataPas.isJsonObject -> {
                                val jsonObject = dataPas as JsonObject
                                when (val result =
                                    ZytJson.json<ZytUser>(jsonObject, UserCodeLoginType3().type)) {
                                    is ZytUser -> {
                                        resp.success(result)
                                        return
                                    }
                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }
}
