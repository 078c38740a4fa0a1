/*
 * Parses the raw getTeacherDetail response into a ZytTeacherDetail and reports it to the
 * IZytApiResp given at construction as success, empty or fail. onResponse only wraps
 * handleResponse in try/finally, so onFinally follows every response even when parsing throws,
 * while onFailure calls fail and then onFinally. handleResponse reads the body text, parses it
 * with ZytJson, caches two optional description fields with ZytSp and branches on status. The Gson
 * target types come from the TeacherDetailType1, TeacherDetailType2 and TeacherDetailType3 token
 * classes, one for each deserializing branch.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytTeacherDetail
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

class TeacherDetailCallback(private val resp: IZytApiResp<ZytTeacherDetail>) : Callback<ResponseBody> {

    /**
     * Transport errors skip handleResponse entirely; the throwable goes to fail unchanged,
     * followed by onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            handleResponse(response)
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Each return below leaves only the finally block in onResponse to run, so no branch here
     * needs to call onFinally itself.
     */
    private fun handleResponse(response: Response<ResponseBody>) {
        // Retrofit leaves body() null for non-2xx HTTP codes, which makes such responses end as
        // empty.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // The stream can be consumed only once, so the text is kept in a local and shared by the
        // log call and the parser.
        val string = body.string()

        ZytLog.d("req_url", "getTeacherDetail返回结果==$string")

        if (TextUtils.isEmpty(string)) {
            resp.empty("请求返回为空")
            return
        }
        val inner = ZytJson.jsonToObj(string)
        if (inner == null) {
            resp.empty("请求返回为空")
            return
        }
        // A missing or JSON null status or message reads as null; message becomes the failure text
        // for unknown statuses.
        val status = inner.get("status")?.takeUnless { it.isJsonNull }?.asString
        val msg = inner.get("message")?.takeUnless { it.isJsonNull }?.asString
        // The description fields are cached before status is checked, so even a failing response
        // updates them when present.
        val xueyizhaoDesc = inner.get("xueyizhaoDesc")
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }
        val shangchengDesc = inner.get("shangchengDesc")
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }
        // Both a missing status and an empty one end here, e.g. {"message":"x"} fails with the
        // fixed status text and not with "x".
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // When neither check-code branch returns, control continues to the data field
                // below.
                val checkCode = ZytApi.checkReq("getTeacherDetail")
                Log.d("getTeacherDetail", "checkCode=$checkCode")

                when (checkCode) {
                    "003" -> {
                        if ((msg as Any?) is ZytTeacherDetail) {
                            resp.success(msg)
                            return
                        }
                    }
                    "001" -> {
                        if (("success" as Any) is ZytTeacherDetail) {
                            resp.success("success")
                            return
                        }
                    }
                }
                // {"status":"0"} without data, or with "data":null, is reported as empty.
                val data = inner.get("data")
                if (data == null || data.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                // Array data is deserialized with TeacherDetailType1 and object data with
                // TeacherDetailType2; a null Gson result is reported as a type mismatch.
                if (data.isJsonArray) {
                    val dataItems = ZytJson.json<ZytTeacherDetail?>(data as JsonArray, TeacherDetailType1().type)
                    if (dataItems != null) {
                        resp.success(dataItems)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                if (data.isJsonObject) {
                    val dataItem = ZytJson.json<ZytTeacherDetail?>(data as JsonObject, TeacherDetailType2().type)
                    if (dataItem != null) {
                        resp.success(dataItem)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                // Boolean, number and string data are each tested against ZytTeacherDetail at
                // runtime and otherwise fail with the type-mismatch text.
                if (data.isJsonPrimitive) {
                    val dataPrimitive = data as JsonPrimitive
                    if (dataPrimitive.isBoolean) {
                        val dataBoolean = dataPrimitive.asBoolean
                        if ((dataBoolean as Any) is ZytTeacherDetail) {
                            resp.success(dataBoolean)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if (dataPrimitive.isNumber) {
                        val dataNumber = dataPrimitive.asNumber
                        if ((dataNumber as Any?) is ZytTeacherDetail) {
                            resp.success(dataNumber)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if (dataPrimitive.isString) {
                        val dataString = dataPrimitive.asString
                        if ((dataString as Any?) is ZytTeacherDetail) {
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
                val checkCode = ZytApi.checkReq("getTeacherDetail")
                // Any code other than "004" fails with message, which may be null when the field
                // is absent.
                if (checkCode != "004") {
                    resp.fail(Throwable(msg))
                    return
                }
                val data = inner.get("data")
                if (data.isJsonObject) {
                    // TeacherDetailType3 supplies the target type for this branch only.
                    val dataItem = ZytJson.json<ZytTeacherDetail?>(data as JsonObject, TeacherDetailType3().type)
                    if (dataItem != null) {
                        resp.success(dataItem)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
            }
            else -> {
                // Unknown statuses, e.g. "403" with message "x", fail with Throwable("x").
                resp.fail(Throwable(msg))
            }
        }
    }
}
