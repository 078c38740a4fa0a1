/*
 * Turns the Retrofit response of the getUserInfo request into calls on an IZytApiResp that expects
 * a ZytUser. onFailure passes transport errors straight through. onResponse reads the body as
 * text, parses it with ZytJson, saves two optional description fields through ZytSp, and then
 * branches on "status" and on the code from ZytApi.checkReq. The UserInfoResponseType1, 2 and 3
 * tokens each capture ZytUser and are passed to ZytJson.json according to the shape of "data".
 * Each path reports at most one of success, empty or fail, and onFinally is called after it.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytUser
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
 * The callback's only state is resp, so every result comes from the single response being handled.
 */
class UserInfoCallback(private val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    /**
     * A transport or conversion error from Retrofit goes to fail unchanged, and onFinally follows.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // There is no catch, so an exception thrown while parsing, such as asString on an
        // unexpected field, still runs onFinally before it propagates.
        try {

        // Retrofit returns a null body for non-2xx codes, so those responses are reported through
        // empty.
        val data = response.body()
        if (null == data) {
            resp.empty("请求返回为空")
            return
        }

        // string() consumes and closes the body, so the text is kept in ret for both the log and
        // the parse.
        val ret = data.string()
        ZytLog.d(
            "req_url",
            "getUserInfo返回结果==" + ret.toString()
        )
        if (TextUtils.isEmpty(ret)) {
            resp.empty("请求返回为空")
            return
        }

        // A text that jsonToObj turns into null counts as empty, not as a failure.
        val root = ZytJson.jsonToObj(ret)
        if (null == root) {
            resp.empty("请求返回为空")
            return
        }

        // 获取接口返回状态码
        val statusJson = root["status"]
        // "status" and "message" are read as strings before any branching; a missing or JSON
        // null one reads as null.
        val status = statusJson?.takeUnless { it.isJsonNull }?.asString
        // 获取接口返回message
        val msgJson = root["message"]
        val message = msgJson?.takeUnless { it.isJsonNull }?.asString

        // These writes happen before status is checked, so a failing response can still update the
        // stored descriptions; a JSON null value is skipped.
        val xyzVipdesc = root["xueyizhaoDesc"]
        if (xyzVipdesc != null && !xyzVipdesc.isJsonNull){
            ZytSp.put("xyz_open_vip_desc", xyzVipdesc.asString)
        }
        val scVipdesc = root["shangchengDesc"]
        if (scVipdesc != null && !scVipdesc.isJsonNull){
            ZytSp.put("sc_open_vip_desc", scVipdesc.asString)
        }

        // Both null and "" count as empty here; a numeric status such as 201 becomes "201" through
        // asString and matches the branch below.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
        } else {
            when (status) {
                "0" -> {
                    // Codes other than "001" and "003", or a type check that does not match, fall
                    // through to the normal decoding of "data".
                    val checkCode = ZytApi.checkReq("getUserInfo")
                    Log.d("getUserInfo", "checkCode=" + checkCode)
                    when (checkCode) {
                        "001" -> {
                            // 只有值本身已是所需类型时才直接回调
                            if (("success" as Any) is ZytUser) {
                                resp.success("success")
                                return
                            }
                        }
                        "003" -> {
                            if ((message as Any?) is ZytUser) {
                                resp.success(message)
                                return
                            }
                        }
                    }
                    // A missing "data" key and an explicit JSON null are both reported as empty.
                    val dataJson: JsonElement? = root["data"]
                    if (dataJson == null || dataJson.isJsonNull) {
                        resp.empty("请求返回为空")
                        return
                    }
                    // Array data goes to ZytJson.json with UserInfoResponseType1, which captures
                    // ZytUser itself; a null result is reported as a type mismatch.
                    if (dataJson.isJsonArray) {
                        val jsonStr = dataJson as JsonArray
                        val result = ZytJson.json<ZytUser>(
                            jsonStr,
                            UserInfoResponseType1().type
                        )
                        if (null != result) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }

                    if (dataJson.isJsonObject) {
                        val jsonStr = dataJson as JsonObject
                        val result = ZytJson.json<ZytUser>(
                            jsonStr,
                            UserInfoResponseType2().type
                        )
                        if (null != result) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }

                    // A primitive is reported as success only if its Boolean, Number or String
                    // value is a ZytUser; otherwise it is the mismatch failure.
                    if (dataJson.isJsonPrimitive) {
                        val primitive = dataJson as JsonPrimitive
                        if (primitive.isBoolean) {
                            val dataStr = primitive.asBoolean
                            if ((dataStr as Any) is ZytUser) {
                                resp.success(dataStr)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        if (primitive.isNumber) {
                            val dataStr = primitive.asNumber
                            if ((dataStr as Any?) is ZytUser) {
                                resp.success(dataStr)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        if (primitive.isString) {
                            val dataStr = primitive.asString
                            if ((dataStr as Any?) is ZytUser) {
                                resp.success(dataStr)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
                "201" -> {
                    // Under status 201, checkCode "004" decodes an object "data" with
                    // UserInfoResponseType3; any other checkCode fails with the server's message.
                    val checkCode = ZytApi.checkReq("getUserInfo")
                    when (checkCode) {
                        "004" -> {
                            // Only an object data is decoded under "004".
                            val dataJson: JsonElement = root["data"]
                            if (dataJson.isJsonObject) {
                                val jsonStr = dataJson as JsonObject
                                val result = ZytJson.json<ZytUser>(
                                    jsonStr,
                                    UserInfoResponseType3().type
                                )
                                if (null != result) {
                                    resp.success(result)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                        else -> resp.fail(Throwable(message))
                    }
                }
                else -> {
                    // Any status other than "0" and "201" fails with the server message, which may
                    // be null when "message" is absent.
                    resp.fail(Throwable(message))
                }
            }
        }

        return
        } finally {
            // This runs on every return and on thrown exceptions, so onFinally is always the last
            // call on resp from onResponse.
            resp.onFinally()
        }
    }
}
