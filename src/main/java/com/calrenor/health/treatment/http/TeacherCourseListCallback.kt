/*
 * Parses the raw response body of the getTeacherCourseList request into a ZytPageData of
 * ZytExcellentCourse and reports the result to the IZytApiResp given at construction. Retrofit
 * calls onFailure for transport errors and onResponse otherwise, and both paths always end with
 * resp.onFinally. onResponse reads the body as text, parses it with ZytJson, stores two optional
 * description fields through ZytSp, then branches on the status field. Status "0" deserializes the
 * data field according to its JSON shape, "201" depends on ZytApi.checkReq, and any other status
 * fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytExcellentCourse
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

/**
 * Turns the raw getTeacherCourseList body into a ZytPageData of ZytExcellentCourse and
 * reports the outcome through resp as success, empty or fail.
 */
class TeacherCourseListCallback(private val resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) : Callback<ResponseBody> {

    /**
     * Errors such as a failed connection arrive here instead of onResponse; the throwable is
     * passed on unchanged.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block runs onFinally once for every response, including each early return
        // below and any exception thrown while reading or parsing the body.
        try {
        // In Retrofit, body() is null for non-2xx HTTP responses, so those are reported as empty
        // rather than as fail.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // string() consumes the body stream, so the text is read once and reused for both logging
        // and parsing.
        val string = body.string()

        ZytLog.d("req_url", "getTeacherCourseList返回结果==$string")

        if (TextUtils.isEmpty(string)) {
            resp.empty("请求返回为空")
            return
        }
        // A null result from jsonToObj is handled the same way as an empty body.
        val inner = ZytJson.jsonToObj(string)
        if (inner == null) {
            resp.empty("请求返回为空")
            return
        }
        // A missing or JSON null status or message reads as null; message also becomes the failure
        // text for unknown statuses.
        val status = inner.get("status")?.takeUnless { it.isJsonNull }?.asString
        val msg = inner.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Both description fields are saved before the status check, so they are cached even when
        // the status is missing or not "0".
        val xueyizhaoDesc = inner.get("xueyizhaoDesc")
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }
        val shangchengDesc = inner.get("shangchengDesc")
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }
        // isEmpty covers both a null status and "", so {"message":"x"} fails here with the fixed
        // status text rather than with "x".
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // The check code is looked up by this request's name; if no branch below returns,
                // handling falls through to the data field.
                val checkCode = ZytApi.checkReq("getTeacherCourseList")
                Log.d("getTeacherCourseList", "checkCode=$checkCode")

                when (checkCode) {
                    "003" -> {
                        if ((msg as Any?) is ZytPageData<*>) {
                            resp.success(msg)
                            return
                        }
                    }
                    "001" -> {
                        if (("success" as Any) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    }
                }
                // A missing data field and an explicit JSON null both end as empty, e.g.
                // {"status":"0","data":null}.
                val data = inner.get("data")
                if (data == null || data.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                // Array and object data go through Gson with an anonymous TypeToken, which keeps
                // the generic ZytPageData<ZytExcellentCourse?> type at runtime; a null result
                // becomes the type-mismatch failure.
                if (data.isJsonArray) {
                    val dataItems = ZytJson.json<ZytPageData<ZytExcellentCourse?>>(data as JsonArray, object : TypeToken<ZytPageData<ZytExcellentCourse?>?>() {}.type)
                    if (dataItems != null) {
                        resp.success(dataItems)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                // For example, {"status":"0","data":{...}} is deserialized here into one
                // ZytPageData and handed to success.
                if (data.isJsonObject) {
                    val dataItem = ZytJson.json<ZytPageData<ZytExcellentCourse?>>(data as JsonObject, object : TypeToken<ZytPageData<ZytExcellentCourse?>?>() {}.type)
                    if (dataItem != null) {
                        resp.success(dataItem)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                // Primitive data is tested by runtime type against ZytPageData and otherwise fails
                // with the type-mismatch text.
                if (data.isJsonPrimitive) {
                    val dataPrimitive = data as JsonPrimitive
                    if (dataPrimitive.isBoolean) {
                        val dataBoolean = dataPrimitive.asBoolean
                        if ((dataBoolean as Any) is ZytPageData<*>) {
                            resp.success(dataBoolean)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if (dataPrimitive.isNumber) {
                        val dataNumber = dataPrimitive.asNumber
                        if ((dataNumber as Any?) is ZytPageData<*>) {
                            resp.success(dataNumber)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if (dataPrimitive.isString) {
                        val dataString = dataPrimitive.asString
                        if ((dataString as Any?) is ZytPageData<*>) {
                            resp.success(dataString)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                }
            }
            "201" -> {
                // Only an object payload is handled, and only when the request check yields "004"
                val checkCode = ZytApi.checkReq("getTeacherCourseList")
                // A check code other than "004" fails with the server message, which is null when
                // message is absent.
                if (checkCode != "004") {
                    resp.fail(Throwable(msg))
                    return
                }
                val data = inner.get("data")
                if (data.isJsonObject) {
                    val dataItem = ZytJson.json<ZytPageData<ZytExcellentCourse?>>(data as JsonObject, object : TypeToken<ZytPageData<ZytExcellentCourse?>?>() {}.type)
                    if (dataItem != null) {
                        resp.success(dataItem)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
            }
            else -> {
                // Any other status, e.g. "500" with message "x", fails with Throwable("x").
                resp.fail(Throwable(msg))
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
