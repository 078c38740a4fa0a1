/*
 * Turns the raw Retrofit body of a getPositionBody call into calls on an IZytApiResp listener that
 * expects a list of ZytPart. The body is read once as text, logged, and parsed by ZytJson into a
 * JSON object, and two optional description fields are saved through ZytSp before the status is
 * examined. Status "0" converts the data payload according to its JSON shape, status "201"
 * converts an object payload only when ZytApi.checkReq gives "004", and any other status fails
 * with the server message. On both the failure path and the response path, onFinally is the last
 * call made on the listener.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPart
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

/**
 * Retrofit calls either onFailure or onResponse once for an enqueued call, so the listener held in
 * resp receives one completion sequence per request.
 */
class PositionBodyCallback(val resp: IZytApiResp<List<ZytPart>>) : Callback<ResponseBody> {
    /**
     * Reached when no HTTP response was produced; the throwable is passed on unchanged and
     * onFinally follows it, so the listener sees the error before the completion signal.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()

    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Everything below sits in this try so that the finally block runs onFinally on every
        // exit: after any result callback, after the early returns in the check-code branch, and
        // when reading or parsing throws, in which case the exception still leaves this method
        // afterwards.
        try {
        when {
            // Retrofit leaves body null for responses outside the 2xx range, so an HTTP error
            // status is reported through empty rather than fail.
            null == response.body() -> resp.empty("请求返回为空")
            else -> {
                // ResponseBody.string() reads the whole stream and closes it, and the body can be
                // consumed only once, so the text is kept in jsonString for both logging and
                // parsing.
                val jsonString = response.body()!!.string()
                ZytLog.d("req_url", "getPositionBody返回结果==$jsonString")
                if (TextUtils.isEmpty(jsonString)) {
                    resp.empty("请求返回为空")
                } else {
                    when (val jsonObject = ZytJson.jsonToObj(jsonString)) {
                        // A null result from ZytJson.jsonToObj is treated like a blank body and
                        // reported as empty, not as a failure.
                        null -> resp.empty("请求返回为空")
                        else -> {
                            // A missing or JSON null status or message reads as null, so the
                            // emptiness check below covers a missing status as well as one that is
                            // present but empty.
                            val status = jsonObject["status"]?.takeUnless { it.isJsonNull }?.asString
                            val message = jsonObject["message"]?.takeUnless { it.isJsonNull }?.asString
                            // Both description strings are saved before status is checked, so a
                            // response that later fails still updates them; a missing key gives
                            // null, which is not false, so only keys present with a non-null value
                            // are written.
                            if (jsonObject["xueyizhaoDesc"]?.isJsonNull == false) {
                                ZytSp.put("xyz_open_vip_desc", jsonObject["xueyizhaoDesc"].asString)
                            }
                            if (jsonObject["shangchengDesc"]?.isJsonNull == false) {
                                ZytSp.put("sc_open_vip_desc", jsonObject["shangchengDesc"].asString)
                            }
                            when {
                                // For example, {"message":"busy"} with no status lands here and
                                // fails with the fixed status message, without reading data or the
                                // server message.
                                TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))
                                else -> when (status) {
                                    "0" -> {
                                        // Raw values are only handed back when they already have the expected result type
                                        when (val checkCode = ZytApi.checkReq("getPositionBody")) {
                                            "001" -> {
                                                if (("success" as Any) is MutableList<*>) {
                                                    resp.success("success")
                                                    return
                                                }
                                            }
                                            "003" -> {
                                                if ((message as Any) is MutableList<*>) {
                                                    resp.success(message)
                                                    return
                                                }
                                            }
                                        }
                                        // checkReq is called again only for this log line; any
                                        // check code other than "001" and "003", and either of
                                        // those whose value fails the type test, falls through to
                                        // the data parsing below.
                                        Log.d("getPositionBody", "checkCode=${ZytApi.checkReq("getPositionBody")}")
                                        when {
                                            // A missing data key or a JSON null
                                            // counts as empty, not as a failure.
                                            jsonObject["data"] == null || jsonObject["data"].isJsonNull -> {
                                                resp.empty("请求返回为空")
                                            }
                                            // Example: {"status":"0","data":[]} takes this branch;
                                            // the array is converted with the type from
                                            // PositionBodyType1, and a null from ZytJson.json is
                                            // reported as a type mismatch rather than as empty.
                                            jsonObject["data"].isJsonArray -> {
                                                val element: JsonArray = jsonObject["data"].asJsonArray
                                                val desType = PositionBodyType1().type
                                                val des = ZytJson.json<List<*>>(element, desType)
                                                when {
                                                    null != des -> resp.success(des)
                                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            // An object payload is converted the same way but with
                                            // the type from PositionBodyType2, keeping the rule
                                            // that a null conversion means a mismatch.
                                            jsonObject["data"].isJsonObject -> {
                                                val element: JsonObject = jsonObject["data"].asJsonObject
                                                val desType = PositionBodyType2().type
                                                val des = ZytJson.json<List<*>>(element, desType)
                                                when {
                                                    null != des -> resp.success(des)
                                                    else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }

                                            // A bare boolean, number or string is passed to
                                            // success only when the value itself passes the
                                            // MutableList type test; otherwise the listener gets
                                            // the mismatch failure.
                                            jsonObject["data"].isJsonPrimitive -> {
                                                val element: JsonPrimitive = jsonObject["data"].asJsonPrimitive
                                                when {
                                                    element.isBoolean -> {
                                                        val des = element.asBoolean
                                                        when (des as Any) {
                                                            is MutableList<*> -> resp.success(des)
                                                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        }
                                                    }
                                                    element.isNumber -> {
                                                        val des = element.asNumber
                                                        when (des as Any) {
                                                            is MutableList<*> -> resp.success(des)
                                                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        }

                                                    }
                                                    element.isString -> {
                                                        val des = element.asString
                                                        when (des as Any) {
                                                            is MutableList<*> -> resp.success(des)
                                                            else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                    "201" -> {
                                        // Status "201" yields a result only for check code "004"
                                        // with an object payload, which is parsed with the third
                                        // TypeToken subclass. Other check codes fail with the
                                        // server's message.
                                        when (ZytApi.checkReq("getPositionBody")) {
                                            "004" -> {
                                                // If data is not an object here, none of success,
                                                // fail or empty is called, and the onFinally in the
                                                // finally block is the only notification the
                                                // listener gets.
                                                if (jsonObject["data"].isJsonObject) {
                                                    val element: JsonObject = jsonObject["data"].asJsonObject
                                                    val des = ZytJson.json<List<*>>(element, PositionBodyType3().type)
                                                    when {
                                                        null != des -> resp.success(des)
                                                        else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                }
                                            }
                                            else -> resp.fail(Throwable(message))
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Because this runs after the try body however it ended, callers can treat onFinally
            // as the closing notification for the response, after any success, empty or fail.
            resp.onFinally()
        }
    }

}
