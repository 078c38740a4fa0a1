/*
 * Handles the Retrofit reply for the getRelaterCommodity request and reports it to an IZytApiResp
 * as success, empty or fail, with onFinally after every path. The raw body is read as text and
 * parsed into a JSON object. Two optional description strings are saved to ZytSp before the status
 * is checked. Status "0" asks ZytApi.checkReq for an early result and otherwise converts the data
 * element to ZytMallRecommend. Status "201" parses data only under check code "004", and any other
 * status fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMallRecommend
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
 * Wraps one listener, and each call path ends with exactly one onFinally call on it.
 */
class RelaterCommodityCallback(private val resp: IZytApiResp<ZytMallRecommend>) : Callback<ResponseBody> {
    /**
     * Transport or conversion failures skip all parsing: the throwable is reported first, then
     * onFinally, the same close-out order used for responses.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * Parsing runs inside try/finally so onFinally still runs when handleResponse throws; the
     * exception itself still propagates out of onResponse.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            handleResponse(response)
        } finally {
            resp.onFinally()
        }
    }

    private fun handleResponse(response: Response<ResponseBody>) {
        val resp = response.body()
        if (resp == null) {
            this@RelaterCommodityCallback.resp.empty("请求返回为空")
            return
        }

        // string() reads the whole body and closes it, so it can be called only once per response.
        val result = resp.string()
        ZytLog.d("req_url", "getRelaterCommodity返回结果==" + result.toString())

        if (TextUtils.isEmpty(result)) {
            this@RelaterCommodityCallback.resp.empty("请求返回为空")
            return
        }

        // When jsonToObj returns null, the listener gets the same empty notice as for a blank
        // body.
        val jsonObject = ZytJson.jsonToObj(result)
        if (jsonObject == null) {
            this@RelaterCommodityCallback.resp.empty("请求返回为空")
            return
        }

        // status and message are expected in every body. A missing or JSON null key reads as null,
        // and a null status fails at the isEmpty check below.
        val status = jsonObject.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString

        // These descriptions are stored before the status check, so a reply with a failing status
        // such as "500" still updates the saved values when the keys are present.
        var xueyizhaoDesc = jsonObject.get("xueyizhaoDesc")
        if(xueyizhaoDesc !=null && !xueyizhaoDesc.isJsonNull){
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }

        var shangchengDesc = jsonObject.get("shangchengDesc")
        if(shangchengDesc !=null && !shangchengDesc.isJsonNull){
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }

        // TextUtils.isEmpty covers both null and "", so a body like {"message":"x"} fails here
        // rather than reaching the status switch.
        if (TextUtils.isEmpty(status)) {
            this@RelaterCommodityCallback.resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        when (status) {
            "0" -> {

                // checkReq is keyed by the request name. Codes "001" and "003" can end handling
                // early, and any other code falls through to data parsing.
                val checkCode = ZytApi.checkReq("getRelaterCommodity")
                Log.d("getRelaterCommodity", "checkCode=" + checkCode)
                when (checkCode) {

                    "001" -> {
                        // Succeeds only if the literal is a ZytMallRecommend instance; when the
                        // check is false nothing is reported and control continues to the data
                        // parsing below.
                        if (("success" as Any?) is ZytMallRecommend) {
                            this@RelaterCommodityCallback.resp.success("success")
                            return
                        }
                    }

                    "003" -> {
                        // The message is passed on only if it is a ZytMallRecommend instance; a
                        // null message or a failed check falls through to data parsing.
                        if ((message as Any?) is ZytMallRecommend) {
                            this@RelaterCommodityCallback.resp.success(message)
                            return
                        }
                    }
                }



                val dataElement = jsonObject.get("data")
                when {

                    // A missing or JSON null data field is reported as empty even though the
                    // status was "0".
                    dataElement == null || dataElement.isJsonNull -> this@RelaterCommodityCallback.resp.empty("请求返回为空")

                    dataElement.isJsonArray -> {
                        val jsonArray = dataElement as JsonArray
                        // The anonymous TypeToken subclass keeps the generic target type at
                        // runtime for ZytJson.json, and a null result is reported as a type
                        // mismatch.
                        val type = object : TypeToken<ZytMallRecommend>() {}.type
                        val bean = ZytJson.json<ZytMallRecommend>(jsonArray, type)
                        if (bean != null) {
                            this@RelaterCommodityCallback.resp.success(bean)
                        } else {
                            this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }

                    // Object data takes the same conversion as array data; only the Gson element
                    // handed to ZytJson.json differs.
                    dataElement.isJsonObject -> {
                        val jsonObject = dataElement as JsonObject
                        val type = object : TypeToken<ZytMallRecommend>() {}.type
                        val bean = ZytJson.json<ZytMallRecommend>(jsonObject, type)
                        if (bean != null) {
                            this@RelaterCommodityCallback.resp.success(bean)
                        } else {
                            this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }

                    // Primitive data is passed on only when its Kotlin value is itself a
                    // ZytMallRecommend. For example, data true yields a Boolean, fails the check
                    // and reports the mismatch message.
                    dataElement.isJsonPrimitive -> {
                        val jsonPrimitive = dataElement as JsonPrimitive

                        when {

                            jsonPrimitive.isBoolean -> {
                                val data = jsonPrimitive.asBoolean
                                if ((data as Any?) is ZytMallRecommend) {
                                    this@RelaterCommodityCallback.resp.success(data)
                                } else {
                                    this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }

                            jsonPrimitive.isNumber -> {
                                val data = jsonPrimitive.asNumber
                                if ((data as Any?) is ZytMallRecommend) {
                                    this@RelaterCommodityCallback.resp.success(data)
                                } else {
                                    this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }

                            jsonPrimitive.isString -> {
                                val data = jsonPrimitive.asString
                                if ((data as Any?) is ZytMallRecommend) {
                                    this@RelaterCommodityCallback.resp.success(data)
                                } else {
                                    this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                    }
                }
            }

            "201" -> {
                // For status 201, only check code "004" with object data is parsed. Any other
                // check code fails with the server's message.
                when (ZytApi.checkReq("getRelaterCommodity")) {


                    "004" -> {
                        val dataElement = jsonObject.get("data")
                        if (dataElement.isJsonObject) {
                            val jsonObject = dataElement as JsonObject
                            val type = object : TypeToken<ZytMallRecommend>() {}.type
                            val bean = ZytJson.json<ZytMallRecommend>(jsonObject, type)
                            if (bean != null) {
                                this@RelaterCommodityCallback.resp.success(bean)
                            } else {
                                this@RelaterCommodityCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> this@RelaterCommodityCallback.resp.fail(Throwable(message))
                }
            }

            else -> this@RelaterCommodityCallback.resp.fail(Throwable(message))
        }

    }
}
