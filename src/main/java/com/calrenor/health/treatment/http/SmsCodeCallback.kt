/*
 * Turns the raw Retrofit response of the getSmsCode request into calls on an IZytApiResp<String>
 * listener. onResponse reads the body as text, parses it into a JSON object with ZytJson, stores
 * any xueyizhaoDesc and shangchengDesc strings through ZytSp, then branches on the status field
 * and on the code ZytApi.checkReq gives for getSmsCode to choose success, empty or fail. onFailure
 * handles transport errors by calling fail. Both methods end with onFinally, which onResponse
 * reaches through a finally block on every return path.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the listener and keeps no other state, so every result goes straight to resp.
 */
class SmsCodeCallback(private val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * A transport failure calls fail and then onFinally. The onResponse paths below also end
     * with onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The whole body sits in try so that onFinally runs after any return below, and also when
        // a step throws; in that case the exception still propagates after onFinally.
        try {
        // Retrofit gives a null body for unsuccessful HTTP codes, and that case is reported as
        // empty rather than fail.
        val respB = response.body()
        if (respB == null) {
            resp.empty("请求返回为空")
            return
        }
        // OkHttp lets string() be read only once, so the text is kept in respStr and used for both
        // logging and parsing.
        val respStr = respB.string()
        ZytLog.d("req_url", "getSmsCode返回结果==$respStr")
        if (TextUtils.isEmpty(respStr)) {
            resp.empty("请求返回为空")
        } else {
            val respObj = ZytJson.jsonToObj(respStr)
            // When ZytJson returns null for non-empty text, the listener gets the same empty call
            // as for a missing body.
            if (respObj == null) {
                resp.empty("请求返回为空")
                return
            }
            val statusE = respObj.get("status")
            // status and message become null when the key is absent or holds JSON null. Gson's
            // asString turns a numeric 0 into "0", so a numeric status still matches the cases
            // below.
            val status = statusE?.takeUnless { it.isJsonNull }?.asString
            val messageE = respObj.get("message")
            val message = messageE?.takeUnless { it.isJsonNull }?.asString
            val xueyizhaoDescE = respObj.get("xueyizhaoDesc")
            // Both description strings are saved before status is checked, so they are stored even
            // when the status later leads to fail.
            if (xueyizhaoDescE != null && !xueyizhaoDescE.isJsonNull) ZytSp.put("xyz_open_vip_desc", xueyizhaoDescE.asString)
            val shangchengDescE = respObj.get("shangchengDesc")
            if (shangchengDescE != null && !shangchengDescE.isJsonNull) ZytSp.put("sc_open_vip_desc", shangchengDescE.asString)
            // TextUtils.isEmpty is true for both null and "", so a missing status and an empty one
            // both fail here.
            if (TextUtils.isEmpty(status)) {
                resp.fail(Throwable("status 状态码不存在！"))
            } else {
                when (status) {
                    "0" -> {
                        //当状态为成功的时候，看一下是不是正确的
                        val checkReq = ZytApi.checkReq("getSmsCode")
                        Log.d("getSmsCode", "checkCode=$checkReq")
                        // The checkReq code can settle the result before data is read: "001"
                        // reports the literal "success", and "003" reports message when it is not
                        // null. Any other code, or "003" with a null message, falls through to
                        // parsing data.
                        when (checkReq) {
                            "001" -> {
                                //返回结果为String类型
                                resp.success("success")
                                return
                            }
                            "003" -> {
                                if (message is String) {
                                    resp.success(message)
                                    return
                                }
                            }
                        }
                        // The JSON shape of data picks the parsing path. A missing key or JSON
                        // null ends in empty.
                        val dataE = respObj.get("data")
                        //根据返回结果，得到对应的解析类型
                        if (dataE == null || dataE.isJsonNull) {
                            resp.empty("请求返回为空")
                            return
                        }
                        // Arrays and objects go to ZytJson with the String type from
                        // SmsCodeResultType1 or SmsCodeResultType2, and a null result from ZytJson
                        // is reported as a type mismatch.
                        if (dataE.isJsonArray) {
                            val data = ZytJson.json<String>(
                                    dataE.asJsonArray, SmsCodeResultType1().type)
                            if (data != null) {
                                resp.success(data)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        if (dataE.isJsonObject) {
                            val data = ZytJson.json<String>(
                                    dataE.asJsonObject, SmsCodeResultType2().type)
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
                                if ((data as Any) is String) {
                                    resp.success(data)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            if (p.isNumber) {
                                val data = p.asNumber
                                if ((data as Any) is String) {
                                    resp.success(data)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            // A string data value is passed on unchanged, so data "123456" gives
                            // success("123456").
                            if (p.isString) {
                                val data = p.asString
                                if (data is String) {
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
                        // object that ZytJson parses with the SmsCodeResultType3 type. Any other
                        // code fails with message as the Throwable text.
                        val checkReq = ZytApi.checkReq("getSmsCode")
                        when (checkReq) {
                            "004" -> {
                                val dataE = respObj.get("data")
                                if (dataE.isJsonObject) {
                                    val data = ZytJson.json<String>(
                                            dataE.asJsonObject, SmsCodeResultType3().type)
                                    if (data != null) {
                                        resp.success(data)
                                        return
                                    }
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                            }
                            else -> resp.fail(Throwable(message))
                        }
                    }
                    else -> {
                        // Any status other than "0" or "201" fails with message as the Throwable
                        // text, and a null message gives a Throwable with no message.
                        resp.fail(Throwable(message))
                    }
                }
            }
        }
        } finally {
            // Runs after every return above, so the listener's onFinally follows whichever outcome
            // call was made.
            resp.onFinally()
        }
    }
}
