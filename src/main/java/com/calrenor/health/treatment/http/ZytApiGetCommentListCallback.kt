/*
 * Turns a raw Retrofit response for the comment list into success, empty or fail calls on an
 * IZytApiResp typed to ZytPageData<ZytComment>, followed by onFinally. The body text is parsed
 * into a JSON object through ZytJson, two optional description fields are saved to ZytSp, and only
 * then is the status field examined. Statuses "0" and "201" consult ZytApi.checkReq and then
 * decode the data field by its JSON shape; any other status fails with the server message.
 * Transport errors arrive in onFailure instead, which also ends with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytComment
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The same resp receives the outcome call and then onFinally, whichever Retrofit method runs.
 */
class ZytApiGetCommentListCallback(private val resp: IZytApiResp<ZytPageData<ZytComment>>) : Callback<ResponseBody> {
    /**
     * A transport failure also calls onFinally, as onResponse does when it ends, and it does so
     * after fail.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try covers every early return below, so onFinally still fires after empty, fail or
        // success, and before any parsing exception leaves this method.
        try {
        val body = response.body()
        // Retrofit leaves body null for non-2xx responses, so an HTTP error reaches empty, not
        // fail.
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes the OkHttp body, so the text is read once and reused for logging and
        // parsing.
        val resStr = body.string()
        ZytLog.d("req_url", "getCommentList返回结果==${resStr.toString()}")
        if (TextUtils.isEmpty(resStr)) {
            resp.empty("请求返回为空")
            return
        }
        // A null from jsonToObj is treated like a blank body.
        val resObj = ZytJson.jsonToObj(resStr)
        if (resObj == null) {
            resp.empty("请求返回为空")
            return
        }
        // Absent and JSON-null fields both give Kotlin null here, which the isEmpty check below
        // catches for status.
        val status = resObj.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = resObj.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Cached before status is checked, so the value is stored even when this response then
        // fails.
        val xueyizhaoDesc = resObj.get("xueyizhaoDesc")
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }
        val shangchengDesc = resObj.get("shangchengDesc")
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        // Example: {"status":"500","message":"x"} goes to else and calls fail with "x"; without a
        // message the Throwable carries null.
        when (status) {

            "201" -> {
                // Status 201 is handled only when checkReq gives "004"; any other code fails
                // with the server's message.
                val req = ZytApi.checkReq("getCommentList")
                if (!req.equals("004")) {
                    resp.fail(Throwable(message))
                    return
                }
                val element = resObj.get("data")
                // Only an object payload is parsed for 201; any other data shape makes no
                // success/empty/fail call.
                if (element.isJsonObject) {
                    val t = object : TypeToken<ZytPageData<ZytComment>>() {}.type
                    val res = ZytJson.json<ZytPageData<ZytComment>>(element as JsonObject, t)
                    if (res != null) {
                        resp.success(res)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
            }

            "0" -> {
                // Only "001" and "003" are tested; any other code falls through to decoding data.
                val req = ZytApi.checkReq("getCommentList")
                Log.d("getCommentList", "checkCode=" + req)
                // The raw answer is delivered only when the expected type matches it
                when (req) {
                    "001" -> if (("success" as Any) is ZytPageData<*>) {
                        resp.success("success")
                        return
                    }
                    "003" -> if ((message as Any) is ZytPageData<*>) {
                        resp.success(message)
                        return
                    }
                }
                // Example: "data":null or no data key calls empty; an array or object goes to the
                // matching ZytJson.json overload, whose null result becomes fail with the mismatch
                // message.
                val element = resObj.get("data")
                if (element == null || element.isJsonNull) {
                    resp.empty("请求返回为空")
                } else if (element.isJsonArray) {
                    val t = object : TypeToken<ZytPageData<ZytComment>>() {}.type
                    val res = ZytJson.json<ZytPageData<ZytComment>>(element as JsonArray, t)
                    if (res != null) {
                        resp.success(res)
                    } else
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                } else if (element.isJsonObject) {
                    val t = object : TypeToken<ZytPageData<ZytComment>>() {}.type
                    val res = ZytJson.json<ZytPageData<ZytComment>>(element as JsonObject, t)
                    if (res != null) {
                        resp.success(res)
                    } else
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                } else if (element.isJsonPrimitive) {
                    // A bare boolean, number or string goes to success only if it is itself a
                    // ZytPageData; otherwise fail is called.
                    val priJson = element.asJsonPrimitive
                    if (priJson.isBoolean) {             //判断json对象是否为boolean
                        val asBoolean = priJson.asBoolean
                        if ((asBoolean as Any) is ZytPageData<*>) {
                            resp.success(asBoolean)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (priJson.isNumber) {       //判断是否为数字(byte, double, float, in, long, short)
                        val number = priJson.asNumber
                        if ((number as Any) is ZytPageData<*>) {
                            resp.success(number)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (priJson.isString) {        //判断josn对象是否为字符串
                        val asString = priJson.asString
                        if ((asString as Any) is ZytPageData<*>) {
                            resp.success(asString)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }

            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }


}
