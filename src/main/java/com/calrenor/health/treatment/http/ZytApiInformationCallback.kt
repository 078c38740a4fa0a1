/*
 * Turns the raw response of the information request into calls on an IZytApiResp for a ZytPageData
 * of ZytInformation. onResponse reads and parses the body, stores two optional description strings
 * in ZytSp, then branches on status and on the code from ZytApi.checkReq. Array and object data
 * are decoded with the same anonymous TypeToken type, and a null decode result is reported as a
 * type mismatch. Most paths end in one call to success, empty or fail, and both callbacks finish
 * with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytInformation
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp gets each outcome; its generic type fixes what a successful decode must produce.
 */
internal class ZytApiInformationCallback(private val resp: IZytApiResp<ZytPageData<ZytInformation>>) : Callback<ResponseBody> {

    /**
     * Network-level failures skip all parsing, so the throwable goes to fail unchanged and
     * onFinally is then called once.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        // A null body, an empty string and JSON that ZytJson cannot parse all end in empty with
        // the same message.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // The body can be read only once, so its text is held in value for the log line and for
        // parsing.
        val value: String = body.string()
        ZytLog.d("req_url", "getInformation返回结果==${value}")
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
        // Both descriptions are written whenever present and not null, even if status turns out to
        // be missing or failing.
        jj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // Example: {"message":"x"} has no status, so it fails here with the missing status text
        // rather than with "x".
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // "0" decodes data, "201" decodes only for checkCode "004" (other codes fail), and
        // anything else fails with the server's message.
        when (status) {
            "0" -> {
                // checkReq gets the request name; codes 001 and 003 are tried first, and anything
                // else falls through to decoding data.
                val checkCode = ZytApi.checkReq("getInformation")
                Log.d("getInformation", "checkCode=${checkCode}")
                when (checkCode) {
                    "001" -> {
                        if (("success" as Any?) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> {
                        if ((message as Any?) is ZytPageData<*>) {
                            resp.success(message)
                            return
                        }
                    }
                }
                // A missing data key or a JSON null in data is reported through empty.
                val dd = jj.get("data")
                if (dd == null || dd.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                if (dd.isJsonArray) {
                    val jsonArray = dd.asJsonArray
                    // The anonymous TypeToken subclass keeps the generic argument ZytInformation
                    // at runtime, so ZytJson.json gets the full ZytPageData<ZytInformation> type
                    // and not a raw ZytPageData.
                    val type = object : TypeToken<ZytPageData<ZytInformation>>() {}.type
                    val obj = ZytJson.json<ZytPageData<ZytInformation>>(jsonArray, type)
                    if (obj === null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(obj)
                    return
                }
                if (dd.isJsonObject) {
                    val jsonObj = dd.asJsonObject
                    // Object data is decoded into the same target type as array data; which of the
                    // two fits depends on how the server shapes the page.
                    val type = object : TypeToken<ZytPageData<ZytInformation>>() {}.type
                    val obj = ZytJson.json<ZytPageData<ZytInformation>>(jsonObj, type)
                    if (obj === null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(obj)
                    return
                }
                // Primitive data is tested in order as boolean, number, then string; each value
                // reaches success only if it is a ZytPageData, otherwise it fails with the
                // mismatch message.
                if (dd.isJsonPrimitive) {
                    val jp = dd.asJsonPrimitive
                    if (jp.isBoolean) {
                        val ob = jp.asBoolean
                        if ((ob as Any?) is ZytPageData<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jp.isNumber) {
                        val ob = jp.asNumber
                        if ((ob as Any?) is ZytPageData<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jp.isString) {
                        val ob = jp.asString
                        if ((ob as Any?) is ZytPageData<*>) {
                            resp.success(ob)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            "201" -> {
                // Under "201", data is decoded only for checkCode "004" with object data; any other
                // checkCode fails with the server's message.
                val checkCode = ZytApi.checkReq("getInformation")
                // Example: status 201 with checkCode 004 and object data decodes as above, while
                // checkCode 002 fails with the server's message.
                when (checkCode) {
                    "004" -> {
                        val dd = jj.get("data")
                        // If data is not an object, nothing is reported apart from the onFinally
                        // call.
                        if (dd.isJsonObject) {
                            val jsonObj = dd.asJsonObject
                            val type = object : TypeToken<ZytPageData<ZytInformation>>() {}.type
                            val obj = ZytJson.json<ZytPageData<ZytInformation>>(jsonObj, type)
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
                // Every status except 0 and 201 fails with the message field, which can be null
                // when the key is absent.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            // Runs after every early return and also when an exception escapes, since there is no
            // catch block.
            resp.onFinally()
        }
    }

}
