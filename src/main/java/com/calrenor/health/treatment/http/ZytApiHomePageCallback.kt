/*
 * Turns the raw response of the home page request into calls on an IZytApiResp for a list of
 * ZytHome. onResponse reads the body as text and parses it with ZytJson. It then stores two
 * optional description strings in ZytSp and branches on the status field and on the code returned
 * by ZytApi.checkReq. Most paths end in one call to success, empty or fail, and both callbacks
 * finish with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytHome
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp receives every outcome that either callback below reports.
 */
internal class ZytApiHomePageCallback(private val resp: IZytApiResp<List<ZytHome>>) : Callback<ResponseBody> {

    /**
     * Transport errors such as a lost connection arrive here; the throwable is passed on unchanged
     * and onFinally follows, matching the finally block in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        // A null body, an empty string and unparsable JSON are all reported the same way, through
        // empty with the same message.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // OkHttp's string() consumes the body, so the text is kept in value and reused for both
        // logging and parsing.
        val value: String = body.string()
        ZytLog.d("req_url", "getHomePage返回结果==${value}")
        if (TextUtils.isEmpty(value)) {
            resp.empty("请求返回为空")
            return
        }
        val jj = ZytJson.jsonToObj(value) ?: run {
            resp.empty("请求返回为空")
            return
        }
        // status and message are read unconditionally; a missing or JSON null key reads as
        // null.
        val status = jj.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jj.get("message")?.takeUnless { it.isJsonNull }?.asString
        // These descriptions are saved before status is checked, so they are stored even when the
        // response later fails.
        jj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // Example: a body of {"status":""}, or one with no status key, reaches fail here.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // "0" decodes data, "201" decodes only for checkCode "004" (other codes fail), and any
        // other status fails with the server's message.
        when (status) {
            "0" -> {
                // checkReq is called with the request name; codes 001 and 003 are tested first,
                // and any other code, or a test that does not pass, falls through to decoding
                // data.
                val checkCode = ZytApi.checkReq("getHomePage")
                Log.d("getHomePage", "checkCode=${checkCode}")
                when (checkCode) {
                    "001" -> {
                        if (("success" as Any?) is List<*>) {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> {
                        if ((message as Any?) is List<*>) {
                            resp.success(message)
                            return
                        }
                    }
                }
                // A missing data key or a JSON null gives empty, not fail.
                val dd = jj.get("data")
                if (dd == null || dd.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                if (dd.isJsonArray) {
                    val jsonArray = dd.asJsonArray
                    // The type from HomePageResultAnalysis1 tells ZytJson.json what to build from
                    // the array, and a null result counts as a type mismatch. Example:
                    // {"status":"0","data":[...]} ends in success with the decoded list.
                    val type = HomePageResultAnalysis1().type
                    val obj = ZytJson.json<List<*>>(jsonArray, type)
                    if (obj === null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(obj)
                    return
                }
                // Object data uses a separate type from HomePageResultAnalysis2 but keeps the same
                // rule that null means mismatch.
                if (dd.isJsonObject) {
                    val jsonObj = dd.asJsonObject
                    val type = HomePageResultAnalysis2().type
                    val obj = ZytJson.json<List<*>>(jsonObj, type)
                    if (obj === null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(obj)
                    return
                }
                // Primitive data is tested as boolean, then number, then string; each value goes
                // to success only if it is a List, otherwise to fail with the mismatch message.
                if (dd.isJsonPrimitive) {
                    val jp = dd.asJsonPrimitive
                    if (jp.isBoolean) {
                        val ob = jp.asBoolean
                        if ((ob as Any?) is List<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jp.isNumber) {
                        val ob = jp.asNumber
                        if ((ob as Any?) is List<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jp.isString) {
                        val ob = jp.asString
                        if ((ob as Any?) is List<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            "201" -> {
                // Under "201", data is decoded only when checkCode is "004" and data is an object;
                // any other checkCode fails with the server's message.
                val checkCode = ZytApi.checkReq("getHomePage")
                // Example: status 201 with checkCode 002 takes the else branch and fails with the
                // server's message, which may be null.
                when (checkCode) {
                    "004" -> {
                        val dd = jj.get("data")
                        // When data here is not an object, no result method runs and only
                        // onFinally is called.
                        if (dd.isJsonObject) {
                            val jsonObj = dd.asJsonObject
                            val type = HomePageResultAnalysis3().type
                            val obj = ZytJson.json<List<*>>(jsonObj, type)
                            if (obj === null) {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            resp.success(obj)
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> {
                // Any status other than 0 or 201, for example 500, fails with the message field as
                // the throwable's text.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            // onFinally runs after every return above and also when parsing throws, because there
            // is no catch; the exception still propagates.
            resp.onFinally()
        }
    }

}
