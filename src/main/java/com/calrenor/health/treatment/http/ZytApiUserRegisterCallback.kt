/*
 * Turns the raw text reply of the user-registration request into a ZytUser result for an
 * IZytApiResp listener. onResponse reads the body, parses it with ZytJson and stores two optional
 * description strings through ZytSp. It then branches on the "status" field: "0" decodes the
 * "data" element, "201" decodes it only for one checkReq code, and any other status fails with the
 * server's "message". A missing body or missing data goes to empty, and data that cannot be
 * decoded goes to fail. onFinally runs after the outcome, both in onResponse through its finally
 * block and in onFailure.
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
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the listener for one call. For each response the listener gets at most one of success,
 * empty or fail, because every such call is followed by a return or ends its branch.
 */
class ZytApiUserRegisterCallback(val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        // Retrofit leaves body() null for non-2xx HTTP codes, so an HTTP error reaches empty with
        // the same message as an empty reply, not fail.
        var body: ResponseBody?= response.body()
        if (body == null) {
            resp.empty("请求返回为空")

        } else {
            // string() reads and closes the whole body, so it can be called only once; every later
            // step works on bodyStr.
            val bodyStr: String = body.string()
            ZytLog.d("req_url", "userRegister返回结果==" + bodyStr?.toString())

            if (TextUtils.isEmpty(bodyStr)) {
                resp.empty("请求返回为空")
            } else {
                // If ZytJson gives back null, the reply is treated as empty rather than failed.
                val jsonObj = ZytJson.jsonToObj(bodyStr)

                if (jsonObj == null) {
                    resp.empty("请求返回为空")
                } else {
                    var jStatus = jsonObj.get("status")
                    // A missing or JSON-null "status" becomes "", which the check below turns into
                    // a fail; "message" gets the same fallback. Gson's asString throws on an
                    // object here, and since the try has no catch, such an exception leaves
                    // onResponse after onFinally without any of success, empty or fail.
                    val status: String = jStatus?.takeUnless { it.isJsonNull }?.asString ?: ""
                    val msg: String = jsonObj.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""

                    // Both descriptions are saved before the status is checked, so they are stored
                    // even for an error status. An absent or null field leaves the value stored
                    // earlier in place.
                    var jXyz = jsonObj.get("xueyizhaoDesc")
                    if (jXyz != null && !jXyz.isJsonNull) {
                        val xyzDesc: String = jXyz.asString
                        ZytSp.put("xyz_open_vip_desc", xyzDesc)
                    }

                    var jSC = jsonObj.get("shangchengDesc")
                    if (jSC != null && !jSC.isJsonNull) {
                        val scDesc: String = jSC.asString
                        ZytSp.put("sc_open_vip_desc", scDesc)
                    }

                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        // Status is compared as text, so a JSON number 0 also matches, since
                        // asString renders it as "0".
                        when (status) {
                            "0" -> {

                                // checkReq gets the request name. Only "001" and "003" are handled
                                // before decoding; any other code falls through to decoding
                                // "data".
                                val reqCode = ZytApi.checkReq("userRegister")

                                Log.d("userRegister", "checkCode=$reqCode")
                                // A value is delivered directly only when it has the expected ZytUser type
                                when (reqCode) {
                                    "001" -> {
                                        if (("success" as Any) is ZytUser) {

                                            @Suppress("UNCHECKED_CAST")
                                            resp.success("success")
                                            return
                                        }
                                    }
                                    "003" -> {
                                        if ((msg as Any) is ZytUser) {
                                            resp.success(msg)
                                            return
                                        }
                                    }
                                    else -> {
                                    }
                                }
                                // Even with status "0", a missing or JSON-null "data" ends as
                                // empty.
                                var jData = jsonObj.get("data")

                                if (jData == null || jData.isJsonNull) {
                                    resp.empty("请求返回为空")
                                    return
                                }

                                // An array or an object is passed to ZytJson.json with the ZytUser
                                // type. A null result is reported as a type-mismatch fail.
                                if (jData.isJsonArray) {
                                    var ret = ZytJson.json<ZytUser>(jData as JsonArray, object :
                                        TypeToken<ZytUser>() {}.type)
                                    if (ret != null) {
                                        resp.success(ret)
                                        return
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }

                                if (jData.isJsonObject) {
                                    var ret = ZytJson.json<ZytUser>(jData as JsonObject, object : TypeToken<ZytUser>() {}.type)
                                    if (ret != null) {
                                        resp.success(ret)
                                        return
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }
                                if (jData.isJsonPrimitive) {
                                    var j = jData as JsonPrimitive
                                    if (j.isBoolean) {
                                        var ret = j.asBoolean

                                        if ((ret as Any) is ZytUser) {
                                            resp.success(ret)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }

                                    if (j.isNumber) {
                                        var ret = j.asNumber

                                        if ((ret as Any) is ZytUser) {
                                            resp.success(ret)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }

                                    if (j.isString) {
                                        var ret = j.asString

                                        if ((ret as Any) is ZytUser) {
                                            resp.success(ret)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // With status 201, only checkReq "004" with object data is
                                // decoded. Any other code fails with the server's message.
                                val reqCode = ZytApi.checkReq("userRegister")
                                when (reqCode) {
                                    "004" -> {
                                        var jData = jsonObj.get("data")

                                        if (jData.isJsonObject) {
                                            var ret = ZytJson.json<ZytUser>(jData as JsonObject, object : TypeToken<ZytUser>(){}.type)

                                            if (ret != null) {
                                                resp.success(ret)
                                                return
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                return
                                            }
                                        }
                                    }
                                    else -> resp.fail(Throwable(msg))
                                }
                            }
                            else -> resp.fail(Throwable(msg))
                        }
                    }
                }
            }
        }
        } finally {
            // Runs after every path of the try, including the early returns, so onFinally follows
            // the outcome once per response.
            resp.onFinally()
        }
    }

    /**
     * Retrofit calls this when no response was obtained. The throwable goes to fail unchanged and
     * is followed by onFinally, the same order as in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
