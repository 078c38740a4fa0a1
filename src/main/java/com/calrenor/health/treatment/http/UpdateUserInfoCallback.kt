/*
 * Turns the Retrofit reply to the updateUserInfo request into calls on an IZytApiResp<ZytUser>:
 * empty, fail or success, and then onFinally in every case. onResponse reads the body once as
 * text, parses it with ZytJson, and saves two optional description strings in ZytSp before looking
 * at the status. The "status" field and the result of ZytApi.checkReq("updateUserInfo") together
 * select the outcome. Status "201" with code "004" parses "data" as a ZytUser. Status "0" parses
 * "data" by its JSON kind. Any other status fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every outcome is reported through resp, and each response or failure ends with exactly one
 * resp.onFinally call.
 */
class UpdateUserInfoCallback(private val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    /**
     * Transport failures and conversion errors skip all parsing and reach the receiver as fail
     * followed by onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Wrapping the whole handler keeps onFinally running after the early returns and after any
        // exception thrown during parsing.
        try {
        // Retrofit returns a null body for non-2xx replies; these are reported as empty with the
        // same text as an empty or unparsable reply.
        val body: ResponseBody? = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // OkHttp bodies are one-shot, so the text is read once here and reused for logging and
            // parsing.
            val data = body.string()
            ZytLog.d("req_url", "updateUserInfo返回结果==$data")
            if (TextUtils.isEmpty(data)) {
                resp.empty("请求返回为空")
            } else {
                // A null from jsonToObj means the text did not parse into an object; the return
                // exits through finally, so onFinally still runs.
                val msgObj = ZytJson.jsonToObj(data)
                if (msgObj == null) {
                    resp.empty("请求返回为空")
                    return
                }
                // Both keys are read before any check; a missing or JSON null "status" or
                // "message" reads as null. asString turns a numeric 0 into "0", so a number
                // or a string status both match.
                val status = msgObj["status"]?.takeUnless { it.isJsonNull }?.asString
                val message = msgObj["message"]?.takeUnless { it.isJsonNull }?.asString
                // These writes happen for any parsable reply, including ones that later fail on
                // status, and overwrite any earlier value in ZytSp.
                msgObj["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
                    ZytSp.put("xyz_open_vip_desc", it.asString)
                }
                msgObj["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
                    ZytSp.put("sc_open_vip_desc", it.asString)
                }
                // A missing, JSON null or "" status fails here, before any branch on its value.
                if (TextUtils.isEmpty(status)) {
                    resp.fail(Throwable("status 状态码不存在！"))
                } else {
                    // Example: {"status":0,"data":{...}} reads status as "0" and, unless a
                    // check-code shortcut returns, is parsed into a ZytUser below.
                    when (status) {
                        "201" -> {
                            // With status 201 the data is parsed only for check code "004"; every
                            // other code reports fail with the server message.
                            when (ZytApi.checkReq("updateUserInfo")) {
                                "004" -> {
                                    val dataObj = msgObj["data"]
                                    if (dataObj.isJsonObject) {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // ZytUser type at runtime, so ZytJson.json receives the
                                        // full target type.
                                        val content = ZytJson.json<Any>(
                                            dataObj.asJsonObject,
                                            object : TypeToken<ZytUser>() {}.type
                                        )
                                        if (content != null) {
                                            resp.success(content)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                }
                                else -> resp.fail(Throwable(message))
                            }
                        }
                        "0" -> {
                            val checkCode = ZytApi.checkReq("updateUserInfo")
                            Log.d("updateUserInfo", "checkCode=$checkCode")
                            // "001" and "003" return early only when their type test passes; in
                            // all other cases control continues to the data parse.
                            when (checkCode) {
                                "001" -> {
                                    if (("success" as Any) is ZytUser) {
                                        resp.success("success")
                                        return
                                    }
                                }
                                "003" -> {
                                    if ((message as Any) is ZytUser) {
                                        resp.success(message)
                                        return
                                    }
                                }
                            }
                            // This step is reached whenever no check-code branch returned. A
                            // missing "data" key or a JSON null is reported as empty.
                            val dataObj = msgObj["data"]
                            if (dataObj == null || dataObj.isJsonNull) {
                                resp.empty("请求返回为空")
                            } else when {
                                // Array data is also passed to ZytJson.json with the ZytUser type;
                                // a null result is reported as a type mismatch.
                                dataObj.isJsonArray -> {
                                    val array = dataObj.asJsonArray
                                    val content = ZytJson.json<Any>(
                                        array,
                                        object : TypeToken<ZytUser>() {}.type
                                    )
                                    if (content != null) {
                                        resp.success(content)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                }
                                // Object data is mapped onto ZytUser; success receives the parsed
                                // value and fail is used when ZytJson returns null.
                                dataObj.isJsonObject -> {
                                    val content = ZytJson.json<Any>(
                                        dataObj.asJsonObject,
                                        object : TypeToken<ZytUser>() {}.type
                                    )
                                    if (content != null) {
                                        resp.success(content)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                }
                                // Boolean, number and string data are passed to success only when
                                // the value passes the ZytUser type test; otherwise fail reports
                                // the mismatch.
                                dataObj.isJsonPrimitive -> {
                                    val value = dataObj.asJsonPrimitive
                                    when {
                                        value.isBoolean -> {
                                            val content = value.asBoolean
                                            if ((content as Any) is ZytUser) {
                                                resp.success(content)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                        value.isNumber -> {
                                            val content = value.asNumber
                                            if ((content as Any) is ZytUser) {
                                                resp.success(content)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                        value.isString -> {
                                            val content = value.asString
                                            if ((content as Any) is ZytUser) {
                                                resp.success(content)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else -> resp.fail(Throwable(message))
                    }
                }
            }
        }
        } finally {
            // Always the last call made on resp for this response, whichever branch ran.
            resp.onFinally()
        }
    }

}
