/*
 * Turns the raw body of the getMoreReflectingRegion call into an outcome on an IZytApiResp for a
 * list of ZytReflecting, then calls onFinally. The body is read once as text, logged and parsed
 * into a JSON object. Two description fields are cached in ZytSp before the status is examined.
 * Status "0" converts the data field by its JSON shape using the MoreReflectingRegionType tokens,
 * status "201" depends on the code ZytApi.checkReq returns for this request name, and any other
 * status fails with the server's message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytReflecting
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoreReflectingRegionCallback(private val resp: IZytApiResp<List<ZytReflecting>>) : Callback<ResponseBody> {

    /**
     * Retrofit calls this when no usable response arrived; the throwable is forwarded unchanged,
     * and onFinally is called directly because this path has no finally block.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally calls onFinally once after every early return below and also when
        // parsing throws; with no catch, such an exception still propagates.
        try {
        // Retrofit leaves body() null for non-2xx responses, so an HTTP error status is reported
        // as empty rather than as a failure.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() reads and closes the stream, so the body can be consumed only here.
        val str = body.string()
        ZytLog.d("req_url", "getMoreReflectingRegion返回结果==$str")
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }
        val dictObj = ZytJson.jsonToObj(str)
        if (dictObj == null) {
            resp.empty("请求返回为空")
            return
        }
        // A missing key or a JSON null leaves status or message null; isEmpty below treats null
        // and "" alike.
        val status = dictObj["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = dictObj["message"]?.takeUnless { it.isJsonNull }?.asString
        // Cache the VIP descriptions sent along with the response
        val xueyizhaoDesc = dictObj["xueyizhaoDesc"]
        // These are cached before the status check, so the descriptions are stored even when the
        // status is missing or is an error code.
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        val shangchengDesc = dictObj["shangchengDesc"]
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        // For example, {"message":"x"} with no status fails here, after the caching above.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                val data = dictObj["data"]
                // The string ZytApi.checkReq returns for this request name picks the special cases
                // below; any other code, or a value that fails its type test, falls through to
                // normal parsing of data.
                val checkCode = ZytApi.checkReq("getMoreReflectingRegion")
                Log.d("getMoreReflectingRegion", "checkCode=$checkCode")
                // Some request codes answer with a fixed value, but only when it has the expected type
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

                // Dispatch on the JSON shape of data: missing or null reports empty, an array uses
                // the first token, an object uses the second, and a primitive goes through a type
                // test on its value.
                if (data == null || data.isJsonNull) {
                    resp.empty("请求返回为空")
                } else if (data.isJsonArray) {
                    val asJsonArray = data.asJsonArray
                    // A null result from ZytJson.json is reported as a type mismatch failure, not
                    // as empty.
                    val list: List<*>? = ZytJson.json(asJsonArray, MoreReflectingRegionType1().type)
                    if (list != null) {
                        resp.success(list)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (data.isJsonObject) {
                    val asJsonObject = data.asJsonObject
                    val result: List<*>? = ZytJson.json(asJsonObject, MoreReflectingRegionType2().type)
                    if (result != null) {
                        resp.success(result)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (data.isJsonPrimitive) {
                    // A boolean, number or string reaches success only if the value passes the
                    // List type test; otherwise the call fails with the mismatch message.
                    val primitive = data.asJsonPrimitive
                    if (primitive.isBoolean) {
                        val asBoolean = primitive.asBoolean
                        if ((asBoolean as Any?) is List<*>) {
                            resp.success(asBoolean)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (primitive.isNumber) {
                        val asNumber = primitive.asNumber
                        if (asNumber is List<*>) {
                            resp.success(asNumber)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (primitive.isString) {
                        val asString = primitive.asString
                        if ((asString as Any?) is List<*>) {
                            resp.success(asString)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }
            "201" -> {
                // Under status "201" only request code "004" with object data is parsed; any other
                // code fails with the server's message.
                when (ZytApi.checkReq("getMoreReflectingRegion")) {
                    "004" -> {
                        val data = dictObj["data"]
                        if (data.isJsonObject) {
                            val asJsonObject = data.asJsonObject
                            // Object data here is converted with the third token, with the same
                            // null handling as under status "0".
                            val result: List<*>? = ZytJson.json(asJsonObject, MoreReflectingRegionType3().type)
                            if (result != null) {
                                resp.success(result)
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
        } finally {
            resp.onFinally()
        }
    }
}
