/*
 * Turns the raw Retrofit response for the mall details request into calls on an
 * IZytApiResp<ZytMallDetails>. The body is read once as a string, logged, and parsed to a JSON
 * object, and its two VIP description fields are saved to ZytSp before the status is examined.
 * Status "0" consults ZytApi.checkReq and then usually decodes the "data" field according to its
 * JSON shape. Status "201" decodes data only when checkReq answers "004". Each path ends in
 * success, empty or fail, and onFinally is called afterwards, also on transport failure.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMallDetails
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state besides resp, so every outcome reaches the caller through that one IZytApiResp.
 */
class MallDetailsCallback(private val resp: IZytApiResp<ZytMallDetails>) : Callback<ResponseBody> {
    /**
     * Transport errors call onFinally after fail, as onResponse does when it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * The whole body sits inside try/finally, so onFinally follows every outcome, including the
     * early returns in the "001" and "003" branches and any exception thrown while parsing.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // string() consumes the OkHttp body, so it is read once here and the same string
            // serves both the log line and parsing.
            val bodyString = body.string()
            ZytLog.d("req_url", "getMallDetails返回结果==${bodyString}")
            // A missing body, a zero-length string and a null result from ZytJson.jsonToObj are
            // all reported through empty with the same text.
            if (TextUtils.isEmpty(bodyString)) {
                resp.empty("请求返回为空")
            } else {
                val jo = ZytJson.jsonToObj(bodyString)
                if (jo == null) {
                    resp.empty("请求返回为空")
                } else {
                    // A missing key and a JSON null both become the empty string; a numeric status
                    // such as 0 is read by asString as "0", so it still matches the "0" branch
                    // below.
                    val status = jo["status"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                    val message = jo["message"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                    // Both description fields are stored before the status is checked, so ZytSp is
                    // updated even by responses that later fail.
                    jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("xyz_open_vip_desc",it.asString)
                    }
                    jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("sc_open_vip_desc",it.asString)
                    }
                    // An empty status, from either a missing key or a null value, fails before any
                    // branch is tried.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // The answer selects a shortcut: "001" and "003" can end the call
                                // early, while any other code falls through to decoding data.
                                val checkCode = ZytApi.checkReq("getMallDetails")
                                Log.d("getMallDetails", "checkCode=$checkCode")
                                // When the type check fails, the "data" field is parsed instead
                                when (checkCode) {
                                    "001" -> {
                                        // The early return skips data decoding; the finally block
                                        // still calls onFinally.
                                        if (("success" as Any) is ZytMallDetails) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                    "003" -> {
                                        if ((message as Any) is ZytMallDetails) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                }
                                // A missing or null data field counts as empty, not as failure.
                                val dr = jo["data"]
                                if (dr == null || dr.isJsonNull) resp.empty("请求返回为空")
                                else {
                                    if (dr.isJsonArray) {
                                        // The anonymous subclass lets Gson's TypeToken capture
                                        // ZytMallDetails as the target type.
                                        val typ = object : TypeToken<ZytMallDetails>() {}.type
                                        val data =
                                            ZytJson.json<ZytMallDetails>(dr.asJsonArray, typ)
                                        // A null result from ZytJson.json is reported as a type
                                        // mismatch rather than as empty.
                                        if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        else resp.success(data as Any)
                                    } else {
                                        if (dr.isJsonObject) {
                                            val typ = object :
                                                TypeToken<ZytMallDetails>() {}.type
                                            val data = ZytJson.json<ZytMallDetails>(
                                                dr.asJsonObject,
                                                typ
                                            )
                                            if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            else resp.success(data as Any)
                                        } else {
                                            // Primitive data is passed on only if the Boolean,
                                            // Number or String value is itself a ZytMallDetails;
                                            // otherwise fail gets the mismatch text.
                                            if (dr.isJsonPrimitive) {
                                                with(dr.asJsonPrimitive) {
                                                    if (this.isBoolean) {
                                                        val data = this.asBoolean
                                                        if ((data as Any) is ZytMallDetails) resp.success(
                                                            data
                                                        )
                                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    } else {
                                                        if (this.isNumber) {
                                                            val data = this.asNumber
                                                            if ((data as Any) is ZytMallDetails) resp.success(
                                                                data
                                                            )
                                                            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        } else {
                                                            if (this.isString) {
                                                                val data = this.asString
                                                                if ((data as Any) is ZytMallDetails) resp.success(
                                                                    data
                                                                )
                                                                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // Under status 201 the answer from checkReq decides: "004" decodes
                                // data as an object, and any other code fails with the server
                                // message, which is the empty string when message was absent.
                                when (ZytApi.checkReq("getMallDetails")) {
                                    "004" -> {
                                        val dr = jo["data"]
                                        if (dr.isJsonObject) {
                                            val typ = object : TypeToken<ZytMallDetails>() {}.type
                                            val data =
                                                ZytJson.json<ZytMallDetails>(dr.asJsonObject, typ)
                                            if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            else resp.success(data as Any)
                                        } else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Any other status, for example "500" with message "busy", ends in
                                // fail(Throwable("busy")).
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Runs after every branch and after exceptions, so onFinally is the last call made for
            // a response.
            resp.onFinally()
        }
    }
}
