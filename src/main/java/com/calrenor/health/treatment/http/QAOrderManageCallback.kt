/*
 * Handles the Retrofit result of the getQAOrderManage request and turns the raw JSON body into
 * calls on an IZytApiResp that expects a page of consult orders. onResponse reads the body as text
 * and parses it with ZytJson. It then stores the optional xueyizhaoDesc and shangchengDesc strings
 * in ZytSp, and branches on the status member and on the code from checkReq to choose success,
 * empty or fail. Array data and object data are mapped with different QAOrderManageType classes.
 * onFailure and onResponse both end with resp.onFinally, so every callback closes with that call.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adapts a raw ResponseBody callback to the typed resp listener, which receives every outcome and
 * is the only state held.
 */
class QAOrderManageCallback(val resp: IZytApiResp<ZytPageData<ZytConsultOrder>>) : Callback<ResponseBody> {
    /**
     * Retrofit calls this instead of onResponse when the call itself fails, so no body is read and
     * the throwable goes straight to fail.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()

    }

    /**
     * Retrofit gives a null body() for non-2xx responses, so those responses take the empty branch
     * below rather than fail.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally makes onFinally run on every exit, including the early returns below and any
        // exception thrown while reading or parsing.
        try {
        var body = response.body()
        // with is inline, so each return inside this block leaves onResponse itself, and ZytApi's
        // members are in scope here.
        with(ZytApi) {
            if (body == null) {
                resp.empty("请求返回为空")
            } else {
                // string() reads the whole body into memory and consumes it, so the text is kept
                // in data instead of being read again.
                var data = body.string()
                ZytLog.d("req_url", "getQAOrderManage返回结果==" + data.toString())

                // TextUtils.isEmpty catches a zero-length body, and the return still passes
                // through the finally.
                if (TextUtils.isEmpty(data)) {
                    resp.empty("请求返回为空")
                    return
                }
                // A null from jsonToObj is reported as empty, the same as a missing body.
                var json = ZytJson.jsonToObj(data)
                if (json == null) {
                    resp.empty("请求返回为空")
                } else {
                    // Gson returns null for a missing member; a missing or JSON null status or
                    // message reads as null here.
                    var status = json.get("status")?.takeUnless { it.isJsonNull }?.asString
                    var message = json.get("message")?.takeUnless { it.isJsonNull }?.asString

                    // Both descriptions are saved before status is checked, so they are stored
                    // even when this response later fails.
                    var xyz_desc: JsonElement? = json.get("xueyizhaoDesc")
                    if (xyz_desc != null && !xyz_desc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xyz_desc.asString)
                    }
                    var sc_desc: JsonElement? = json.get("shangchengDesc")
                    if (sc_desc != null && !sc_desc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", sc_desc.asString)
                    }

                    // isEmpty is true for a missing, JSON null or "" status, so {"message":"x"}
                    // fails with the status-missing message; a numeric status such as 0 reads as
                    // "0" through asString.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        // Only "0" and "201" get their own handling; any other status, e.g. "500",
                        // fails with message, and an absent message gives a Throwable whose
                        // message is null.
                        when (status) {
                            "0" -> {
                                // When neither the 003 branch nor the 001 branch returns early,
                                // control falls through to the data mapping below.
                                var checkCode = checkReq("getQAOrderManage")
                                Log.d("getQAOrderManage", "checkCode=$checkCode")
                                when (checkCode) {
                                    "003" -> {
                                        if ((message as Any?) is ZytPageData<*>) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                    "001" -> {
                                        if (("success" as Any?) is ZytPageData<*>) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                }
                                // A missing data or an explicit JSON null is reported as
                                // empty. Arrays and objects are mapped with different type tokens.
                                var jsonElement = json.get("data")
                                when {
                                    jsonElement == null || jsonElement.isJsonNull ->
                                        resp.empty("请求返回为空")
                                    jsonElement.isJsonArray -> {
                                        // QAOrderManageType1 supplies the full
                                        // ZytPageData<ZytConsultOrder> target type for array data;
                                        // a null from ZytJson.json is reported as a type mismatch.
                                        var json = ZytJson.json<ZytPageData<ZytConsultOrder>>(jsonElement as JsonArray, QAOrderManageType1().type)
                                        if (json != null) {
                                            resp.success(json)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonElement.isJsonObject -> {
                                        // Object data uses QAOrderManageType2 as its target type,
                                        // with the same rule that a null result is a mismatch.
                                        var json = ZytJson.json<ZytPageData<ZytConsultOrder>>(jsonElement as JsonObject, QAOrderManageType2().type)
                                        if (json != null) {
                                            resp.success(json)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonElement.isJsonPrimitive -> {
                                        // A Gson JsonPrimitive holds exactly one of boolean,
                                        // number or string, so exactly one of the three branches
                                        // below runs.
                                        var primitiveData: JsonPrimitive? = jsonElement.asJsonPrimitive
                                        if (primitiveData!!.isBoolean) {
                                            var data = primitiveData.asBoolean
                                            if ((data as Any?) is ZytPageData<*>) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        } else if (primitiveData.isNumber) {
                                            var data = primitiveData.asNumber
                                            if ((data as Any?) is ZytPageData<*>) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        } else if (primitiveData.isString) {
                                            var data = primitiveData.asString
                                            if ((data as Any?) is ZytPageData<*>) {
                                                resp.success(data)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // With status 201, only check code 004 with object data is
                                // handled. Any other check code fails with the server's message.
                                var checkCode = checkReq("getQAOrderManage")
                                when (checkCode) {
                                    "004" -> {
                                        var jsonElement = json.get("data")
                                        // When data is an array or a primitive here, neither
                                        // success nor fail is called, and only onFinally in the
                                        // finally runs.
                                        if (jsonElement.isJsonObject) {
                                            // QAOrderManageType3 is the target type for object
                                            // data under status 201 and check code 004.
                                            var json = ZytJson.json<ZytPageData<ZytConsultOrder>>(jsonElement as JsonObject, QAOrderManageType3().type)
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
            // onFailure makes its own onFinally call because Retrofit invokes only one of the two
            // callbacks for a request.
            resp.onFinally()
        }
    }
}
