/*
 * Converts a Retrofit response for the column list request into at most one of empty, fail or
 * success on an IZytApiResp<ZytPageData<ZytColumn>>, always followed by onFinally. The body text
 * is parsed into a JsonObject, and two optional description strings are cached in ZytSp. The
 * result then depends on "status" and on ZytApi.checkReq("getColumnList"). For status 0 the "data"
 * field is deserialized through ZytJson with a generic TypeToken. For status 201 only check code
 * 004 parses data, and every other status fails with the server message. onFailure forwards
 * transport errors and then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytPageData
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

internal class ColumnListCallback(private val resp: IZytApiResp<ZytPageData<ZytColumn>>) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // try/finally ensures onFinally runs after each early return and after a thrown exception,
        // which is not caught and still propagates.
        try {
        // A null body, which Retrofit gives for non-2xx HTTP codes, is reported as empty.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes the body, so the text is kept in result and logged in full before
        // validation.
        val result = body!!.string()
        ZytLog.d("req_url", "getColumnList返回结果==" + result.toString())
        if (TextUtils.isEmpty(result)) {
            resp.empty("请求返回为空")
            return
        }
        // Unparseable text is treated as an empty response, not a failure.
        val jsonObject = ZytJson.jsonToObj(result) ?: run {
            resp.empty("请求返回为空")
            return
        }
        // Null JSON values are skipped because Gson's asString throws on JsonNull, so a missing or
        // null status ends as null and fails the isEmpty check below.
        val status = jsonObject.get("status")?.takeUnless { it.isJsonNull }?.asString
        // Unlike the detail callback, a missing message stays null, so each Throwable(msg) below
        // then carries a null message.
        val msg = jsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString
        val xueyizhaoDesc = jsonObject.get("xueyizhaoDesc")
        // The descriptions are saved before the status check, so they persist even when this
        // request ends in fail.
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }
        val shangchengDesc = jsonObject.get("shangchengDesc")
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // The check code is read only after status "0" is confirmed; it decides whether
                // data is parsed at all.
                val checkCode = ZytApi.checkReq("getColumnList")
                Log.d("getColumnList", "checkCode=$checkCode")
                // Check codes 001/003 only short-circuit when the value itself is of the result type
                when (checkCode) {
                    "001" -> if (("success" as Any) is ZytPageData<*>) {
                        resp.success("success")
                        return
                    }
                    "003" -> if ((msg as Any?) is ZytPageData<*>) {
                        resp.success(msg)
                        return
                    }
                }
                // A missing or JSON-null data field is reported as empty, not fail.
                val data = jsonObject.get("data")
                if (data == null || data.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                when {
                    data.isJsonArray -> {
                        // ZytPageData<ZytColumn> is generic, so the anonymous TypeToken subclass
                        // keeps the ZytColumn argument that type erasure would drop, and ZytJson
                        // receives the full Type; null from ZytJson counts as a type mismatch.
                        val json = ZytJson.json<ZytPageData<ZytColumn>>(data as JsonArray, object : TypeToken<ZytPageData<ZytColumn>>() {}.type)
                        if (json != null) {
                            resp.success(json)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    data.isJsonObject -> {
                        // The object branch uses the same TypeToken as the array branch, so both
                        // shapes are decoded into the same paged result type.
                        val json = ZytJson.json<ZytPageData<ZytColumn>>(data as JsonObject, object : TypeToken<ZytPageData<ZytColumn>>() {}.type)
                        if (json != null) {
                            resp.success(json)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    // A primitive is delivered only if the unwrapped Boolean, Number or String is
                    // itself a ZytPageData; otherwise it fails with the mismatch message.
                    data.isJsonPrimitive -> {
                        val primitive = data as JsonPrimitive
                        when {
                            primitive.isBoolean -> {
                                val value = primitive.asBoolean
                                if ((value as Any) is ZytPageData<*>) {
                                    resp.success(value)
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            primitive.isNumber -> {
                                val value = primitive.asNumber
                                if ((value as Any) is ZytPageData<*>) {
                                    resp.success(value)
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            primitive.isString -> {
                                val value = primitive.asString
                                if ((value as Any) is ZytPageData<*>) {
                                    resp.success(value)
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                    }
                }
            }
            "201" -> {
                // Status 201 only delivers data for check code 004
                when (ZytApi.checkReq("getColumnList")) {
                    "004" -> {
                        // For status 201 with check code 004, only object data is parsed. Any
                        // other check code fails with the server message.
                        val data = jsonObject.get("data")
                        // Data that is not an object reaches no listener method except onFinally.
                        if (data.isJsonObject) {
                            val json = ZytJson.json<ZytPageData<ZytColumn>>(data as JsonObject, object : TypeToken<ZytPageData<ZytColumn>>() {}.type)
                            if (json != null) {
                                resp.success(json)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> resp.fail(Throwable(msg))
                }
            }
            else -> resp.fail(Throwable(msg))
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Transport or conversion errors from Retrofit go to fail unchanged, and onFinally is called
     * afterwards just as on the response path.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
