/*
 * Turns the raw Retrofit response of the getStartPage request into calls on a listener that
 * expects a List<ZytStartPicture>. It follows the same steps as SmsCodeCallback: it reads the body
 * text, parses it with ZytJson, stores the two description strings through ZytSp, then branches on
 * status and on ZytApi.checkReq("getStartPage"). Success needs ZytJson to turn data into the
 * picture list, using a TypeToken built in place. Missing data gives empty, and the other statuses
 * give fail carrying the message. Every return path in onResponse runs onFinally through finally,
 * and onFailure calls it after fail.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytStartPicture
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StartPageCallback(private val resp: IZytApiResp<List<ZytStartPicture>>) : Callback<ResponseBody> {

    /**
     * A transport failure calls fail and then onFinally. The onResponse paths below also end
     * with onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally run after each return below, and also when a step
        // throws.
        try {
        // Retrofit gives a null body for unsuccessful HTTP codes, and that case is reported as
        // empty.
        val respB = response.body()
        if (respB == null) {
            resp.empty("请求返回为空")
            return
        }
        // OkHttp's string() consumes the body, so the text is kept once and reused for the log and
        // the parse.
        val respStr = respB.string()
        ZytLog.d("req_url", "getStartPage返回结果==$respStr")
        if (TextUtils.isEmpty(respStr)) {
            resp.empty("请求返回为空")
        } else {
            val respObj = ZytJson.jsonToObj(respStr)
            // A null result from ZytJson for non-empty text is treated the same as a missing body.
            if (respObj == null) {
                resp.empty("请求返回为空")
                return
            }
            val statusE = respObj.get("status")
            // Unlike SmsCodeCallback, an absent or JSON-null status or message becomes "" here
            // instead of null. message is therefore never null when it is passed to Throwable
            // below, and an empty status still fails at the isEmpty check.
            val status = if (statusE == null || statusE.isJsonNull) "" else statusE.asString
            val messageE = respObj.get("message")
            val message = if (messageE == null || messageE.isJsonNull) "" else messageE.asString
            val xueyizhaoDescE = respObj.get("xueyizhaoDesc")
            // Both descriptions are stored before status is examined, so they persist even on a
            // failing status.
            if (xueyizhaoDescE != null && !xueyizhaoDescE.isJsonNull) ZytSp.put("xyz_open_vip_desc", xueyizhaoDescE.asString)
            val shangchengDescE = respObj.get("shangchengDesc")
            if (shangchengDescE != null && !shangchengDescE.isJsonNull) ZytSp.put("sc_open_vip_desc", shangchengDescE.asString)
            if (TextUtils.isEmpty(status)) {
                resp.fail(Throwable("status 状态码不存在！"))
            } else {
                when (status) {
                    "0" -> {
                        //当状态为成功的时候，看一下是不是正确的
                        val checkReq = ZytApi.checkReq("getStartPage")
                        Log.d("getStartPage", "checkCode=$checkReq")
                        when (checkReq) {
                            "001" -> {
                                //返回结果为String类型
                                if (("success" as Any) is List<*>) {
                                    resp.success("success")
                                    return
                                }
                            }
                            "003" -> {
                                if ((message as Any) is List<*>) {
                                    resp.success(message)
                                    return
                                }
                            }
                        }
                        // data is read next, and a missing key or JSON null gives empty.
                        val dataE = respObj.get("data")
                        //根据返回结果，得到对应的解析类型
                        if (dataE == null || dataE.isJsonNull) {
                            resp.empty("请求返回为空")
                            return
                        }
                        // An anonymous TypeToken subclass is needed so that the generic
                        // List<ZytStartPicture> survives erasure and token.type carries the
                        // element type to ZytJson. Each branch that uses token assigns it first.
                        var token: TypeToken<List<ZytStartPicture>>?
                        if (dataE.isJsonArray) {
                            token = object : TypeToken<List<ZytStartPicture>>() {}
                            // An array such as two picture objects is parsed into a two-element
                            // list. A null result from ZytJson is reported as a type mismatch.
                            val data = ZytJson.json<List<ZytStartPicture>>(dataE.asJsonArray, token.type)
                            if (data != null) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        if (dataE.isJsonObject) {
                            token = object : TypeToken<List<ZytStartPicture>>() {}
                            // An object is passed with the same list type. Whatever non-null value
                            // ZytJson returns becomes success, and null becomes a mismatch.
                            val data = ZytJson.json<List<ZytStartPicture>>(dataE.asJsonObject, token.type)
                            if (data != null) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        if (dataE.isJsonPrimitive) {
                            val p = dataE.asJsonPrimitive
                            if (p.isBoolean) {
                                val data = p.asBoolean
                                if ((data as Any) is List<*>) {
                                    resp.success(data)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            if (p.isNumber) {
                                val data = p.asNumber
                                if (data is List<*>) {
                                    resp.success(data)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            if (p.isString) {
                                val data = p.asString
                                if ((data as Any) is List<*>) {
                                    resp.success(data)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                    }
                    "201" -> {
                        // Status "201" succeeds only when checkReq gives "004" and data is an
                        // object that ZytJson parses into the list. Any other code, or "004" with
                        // non-object data, falls through to the fail below.
                        val checkReq = ZytApi.checkReq("getStartPage")
                        when (checkReq) {
                            "004" -> {
                                val dataE = respObj.get("data")
                                if (dataE.isJsonObject) {
                                    var token: TypeToken<List<ZytStartPicture>> = object : TypeToken<List<ZytStartPicture>>() {}
                                    val data = ZytJson.json<List<ZytStartPicture>>(dataE.asJsonObject, token.type)
                                    if (data != null) {
                                        resp.success(data)
                                        return
                                    }
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                            }
                        }
                        // Because message defaults to "", a response without a message fails with
                        // an empty Throwable message rather than a null one.
                        resp.fail(Throwable(message))
                    }
                    else -> {
                        // Any status other than "0" or "201" fails with the server text: status
                        // "500" with message "busy" gives fail(Throwable("busy")).
                        resp.fail(Throwable(message))
                    }
                }
            }
        }
        } finally {
            // Runs after every return above, so onFinally always follows the outcome call.
            resp.onFinally()
        }
    }
}
