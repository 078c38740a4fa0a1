/*
 * Handles the Retrofit response for the getPicCode request and turns the raw body into a
 * ZytPicCode result, reported through IZytApiResp. onResponse reads the body text, parses it as a
 * JSON object and saves two optional description strings with ZytSp. It then branches on the
 * "status" field and, for statuses "0" and "201", on the code returned by ZytApi.checkReq. The
 * "data" element is decoded according to its JSON shape. Most paths report one of success, empty
 * or fail, and both callbacks call onFinally after the outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPicCode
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
 * resp receives every outcome. The class keeps no other state, so each callback depends only on
 * its arguments and resp.
 */
class PicCodeCallback(private val resp: IZytApiResp<ZytPicCode>) : Callback<ResponseBody> {
    /**
     * Failures that produce no HTTP response, such as a network error or a canceled call, go
     * straight to fail with no parsing, then to onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, thr: Throwable) {
        resp.fail(thr)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // The try/finally makes onFinally run after every exit from onResponse, including the
        // early returns below and any exception thrown while parsing. Exceptions are not caught
        // here and still propagate.
        try {
        // Retrofit gives a null body for non-2xx responses, so those responses end in the empty
        // branch at the bottom.
        val body = response.body()
        if (body != null) {
            // string() reads and consumes the whole body, so it can be read only once per
            // response.
            val content = body.string()
            ZytLog.d("req_url", "getPicCode返回结果==$content")//返回结果
            if (TextUtils.isEmpty(content)) {
                resp.empty("请求返回为空")
            } else {
                // jsonToObj yields a JsonObject or null. A null result is reported the same way as
                // an empty body.
                val contentObj = ZytJson.jsonToObj(content)
                if (contentObj == null) {
                    resp.empty("请求返回为空")
                } else {
                    // A missing key and an explicit JSON null both give null here. Any other value
                    // is read as a string, so a numeric 0 also becomes "0" and matches the branch
                    // below.
                    val status = contentObj["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = contentObj["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both description fields are saved before the status is checked, so they are
                    // stored even when the request then fails. A value that is a JSON object makes
                    // asString throw.
                    val xueyizhaoDesc = contentObj["xueyizhaoDesc"]
                    if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
                    }
                    val shangchengDesc = contentObj["shangchengDesc"]
                    if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
                    }
                    // TextUtils.isEmpty covers both null and "", so {"status":""} fails here in
                    // the same way as a missing status.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {//业务主流程
                            "0" -> {
                                // The check code is looked up by request name. Codes "001" and
                                // "003" try a shortcut result. Any other code, or a shortcut value
                                // that is not a ZytPicCode, falls through to decoding "data".
                                val checkCode = ZytApi.checkReq("getPicCode")
                                Log.d("getPicCode", "checkCode=$checkCode")
                                when (checkCode) {
                                    "001" -> if (("success" as Any) is ZytPicCode) {
                                        resp.success("success")
                                        return
                                    }

                                    "003" -> if ((message as Any?) is ZytPicCode) {
                                        resp.success(message)
                                        return
                                    }
                                }
                                // "data" is decoded by its shape. An array and an object both go
                                // through ZytJson.json with the ZytPicCode type, and a null result
                                // is reported as a type mismatch. For example,
                                // {"status":"0","data":{...}} takes the object branch.
                                val dataElement = contentObj["data"]
                                when {
                                    // A missing "data" key or an explicit JSON null in "data" is
                                    // reported as empty.
                                    dataElement == null || dataElement.isJsonNull -> {
                                        resp.empty("请求返回为空")
                                        return
                                    }
                                    dataElement.isJsonArray -> {
                                        val dataArray = dataElement as JsonArray//Array
                                        val dataT1: ZytPicCode? = ZytJson.json(
                                            dataArray, object :
                                                TypeToken<ZytPicCode>() {}.type
                                        )
                                        if (dataT1 != null) {
                                            resp.success(dataT1)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                    dataElement.isJsonObject -> {
                                        val dataObject = dataElement as JsonObject//JsonObject
                                        val dataT2: ZytPicCode? = ZytJson.json(
                                            dataObject, object : TypeToken<ZytPicCode>() {}.type
                                        )
                                        if (dataT2 != null) {
                                            resp.success(dataT2)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                    // A Gson primitive is always a boolean, a number or a string,
                                    // so one of the three branches below matches. Each branch
                                    // succeeds only when the value itself is a ZytPicCode.
                                    dataElement.isJsonPrimitive -> {
                                        val dataPrimitive = dataElement as JsonPrimitive//JsonPrimitive
                                        when {
                                            dataPrimitive.isBoolean -> {
                                                val primitive = dataPrimitive.asBoolean
                                                if ((primitive as Any) is ZytPicCode) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                return
                                            }
                                            dataPrimitive.isNumber -> {
                                                val primitive = dataPrimitive.asNumber
                                                if ((primitive as Any?) is ZytPicCode) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                return
                                            }

                                            dataPrimitive.isString -> {
                                                val primitive = dataPrimitive.asString
                                                if ((primitive as Any?) is ZytPicCode) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // For "201", only check code "004" with object data is parsed.
                                // Any other check code fails with the server's message.
                                val checkCode = ZytApi.checkReq("getPicCode")
                                when (checkCode) {
                                    "004" -> {
                                        // When "data" is not a JSON object, this branch returns
                                        // without calling success, empty or fail, so the caller
                                        // sees only onFinally.
                                        val dataElement = contentObj["data"]
                                        if (dataElement.isJsonObject) {
                                            val dataObject = dataElement as JsonObject
                                            //解析过程
                                            val dataT2: ZytPicCode? = ZytJson.json(
                                                dataObject,
                                                object : TypeToken<ZytPicCode>() {}.type
                                            )
                                            if (dataT2 != null) {
                                                resp.success(dataT2)
                                                return
                                            }
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                        return
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Any status other than "0" or "201" fails with the server's
                                // message. Here message can be null, which gives a Throwable with
                                // no message.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        } else {
            // A null body is reported as empty, not as a failure.
            resp.empty("请求返回为空")
        }
        } finally {
            // Runs once per onResponse, after whichever outcome was reported.
            resp.onFinally()
        }
    }
}
