/*
 * Turns a Retrofit response for the reflecting detail request into success, empty or fail calls on
 * an IZytApiResp<ZytReflectingDetail>, then calls onFinally. onResponse only wraps handleResponse
 * in try/finally. handleResponse reads the body once, parses it with ZytJson, saves the two
 * membership descriptions to ZytSp, and branches on the "status" field. Status "201" and unknown
 * codes return early, while "0" moves on to decoding "data" by its JSON shape, using a separate
 * ReflectingDetailTypeToken class for each decoding branch.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytReflectingDetail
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

internal class ReflectingDetailCallback(val resp: IZytApiResp<ZytReflectingDetail>) : Callback<ResponseBody> {
    /**
     * Errors before any response arrives land here; nothing is parsed, and onFinally follows fail
     * directly.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Keeping the logic in handleResponse lets every return there still reach this finally, so
        // onFinally runs once per response even if reading the body throws.
        try {
            handleResponse(call, response)
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Sends the outcome to resp through empty, fail or success, and leaves the onFinally call to
     * onResponse.
     */
    private fun handleResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        val responseBody: ResponseBody? = response.body() //返回的所有 ResponseBody 数据
        if (responseBody == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the body, so result is reused for both logging and parsing.
        val result = responseBody.string() //ResponseBody 数据转成字符串
        ZytLog.d(
            "req_url",
            "getReflectingDetail" + "返回结果==" + result.toString()
        )
        if (TextUtils.isEmpty(result)) {
            resp.empty("请求返回为空")
            return
        }
        // A null from ZytJson.jsonToObj is reported the same way as a missing or blank body,
        // through empty.
        val jsonObject = ZytJson.jsonToObj(result)
        if (jsonObject == null) {
            resp.empty("请求返回为空")
            return
        }
        //判断接口状态
        val statusCode = jsonObject["status"]?.takeUnless { it.isJsonNull }?.asString
        //请求返回的消息
        val message = jsonObject["message"]?.takeUnless { it.isJsonNull }?.asString
        //分别放两个会员描述数据
        val status2 = jsonObject["xueyizhaoDesc"]
        // The descriptions are written before status is checked, so an error or status-less reply
        // can still update them; a JSON null skips the write.
        status2?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        val statusShangchengDesc = jsonObject["shangchengDesc"]
        statusShangchengDesc?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // A status that is absent or JSON null is a fail, whereas a blank body was an empty.
        if (TextUtils.isEmpty(statusCode)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // For "0", any inner case that does not return continues to the generic decoding below;
        // the "201" branch and all other codes return inside this when.
        when (statusCode) {
            "0" -> {
                val checkCode = ZytApi.checkReq("getReflectingDetail")
                Log.d("getReflectingDetail", "checkCode=$checkCode")
                when (checkCode) {
                    "001" -> when ("success" as Any) {
                        is ZytReflectingDetail -> {
                            resp.success("success")
                            return
                        }
                        else -> {
                        }
                    }
                    "003" -> when (message as Any) {
                        is ZytReflectingDetail -> {
                            resp.success(message)
                            return
                        }
                        else -> {
                        }
                    }
                    else -> {
                    }
                }
            }
            "201" -> {
                // With "201", data is decoded with ReflectingDetailTypeToken3 only when checkReq
                // gives "004" and data is an object; other check results fail with message.
                when (ZytApi.checkReq("getReflectingDetail")) {
                    "004" -> {
                        val dataJson = jsonObject["data"]
                        when {
                            dataJson.isJsonObject -> {
                                val dataObj = dataJson as JsonObject
                                when (val baseRsp = ZytJson.json<ZytReflectingDetail?>(dataObj,
                                    ReflectingDetailTypeToken3().type)) {
                                    null -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    else -> resp.success(baseRsp)
                                }
                            }
                        }
                    }
                    else -> {
                        resp.fail(Throwable(message))
                    }
                }
                return
            }
            else -> {
                // Unrecognised status codes fail with message, which is null if the reply omitted
                // it.
                resp.fail(Throwable(message))
                return
            }
        }
        val keyData = "data"
        val dataJson = jsonObject[keyData]
        //判断空
        if (dataJson == null || dataJson.isJsonNull) {
            resp.empty("请求返回为空")
            return
        }
        when {
            // Arrays decode with ReflectingDetailTypeToken1 and objects with
            // ReflectingDetailTypeToken2; both name ZytReflectingDetail, and a null result from
            // either becomes a mismatch failure.
            dataJson.isJsonArray -> {
                val array: JsonArray = dataJson as JsonArray
                when (val rsp = ZytJson.json<ZytReflectingDetail?>(array,
                    ReflectingDetailTypeToken1().type)) {
                    null -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    else -> resp.success(rsp)
                }
            }
            dataJson.isJsonObject -> {
                val jsonObject2 = dataJson as JsonObject
                when (val baseRsp = ZytJson.json<ZytReflectingDetail?>(jsonObject2,
                    ReflectingDetailTypeToken2().type)) {
                    null -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    else -> resp.success(baseRsp)
                }

            }
            // Boolean and String are final classes and cannot be a ZytReflectingDetail, so those
            // primitive branches always report the mismatch.
            dataJson.isJsonPrimitive -> {

                val jsonPrimitive = dataJson as JsonPrimitive
                when {
                    //判断是否是boolean类型
                    jsonPrimitive.isBoolean ->
                        when (val data: Any = jsonPrimitive.asBoolean) {
                            is ZytReflectingDetail ->
                                resp.success(data)
                            else -> {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    jsonPrimitive.isNumber ->
                        when (val data: Any = jsonPrimitive.asNumber) {
                            is ZytReflectingDetail -> {
                                resp.success(data)
                            }
                            else -> {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    //判断是否是string类型
                    jsonPrimitive.isString ->
                        when (val data: Any = jsonPrimitive.asString) {
                            is ZytReflectingDetail ->
                                resp.success(data)
                            else -> {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                }
            }
        }
    }
}
