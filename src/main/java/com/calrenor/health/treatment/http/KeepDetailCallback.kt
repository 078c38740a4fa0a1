/*
 * Turns the raw Retrofit reply for the keep-detail request into at most one outcome on an
 * IZytApiResp<ZytKeepDetail>: success with a parsed object, empty, or fail. onResponse reads the
 * body as text and parses it with ZytJson. It caches two optional descriptions in ZytSp, then
 * branches on the "status" field and, for "0" and "201", on the code from ZytApi.checkReq.
 * Transport errors go through onFailure instead, and both paths end with resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytKeepDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KeepDetailCallback : Callback<ResponseBody> {

    /**
     * Receiver of every outcome; it is set once in the constructor and never replaced.
     */
    private val resp: IZytApiResp<ZytKeepDetail>

    constructor(resp: IZytApiResp<ZytKeepDetail>) {
        this.resp = resp
    }

    /**
     * Retrofit calls this for network or conversion errors, before any body exists; fail comes
     * first and onFinally second, the same order onResponse keeps.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // The finally block runs onFinally after each early return below. It also runs when
        // parsing throws, and the exception still propagates afterwards.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // The body stream can be read only once, so its text is kept in str and reused for both
        // the log and the parse.
        val str = body.string()
        ZytLog.d("req_url", "getKeepDetail返回结果==" + str.toString())
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }
        // A null from ZytJson is reported as empty, the same as a blank reply, not as fail.
        val jObject = ZytJson.jsonToObj(str)
        if (jObject == null) {
            resp.empty("请求返回为空")
            return
        }

        // status stays nullable here, and TextUtils.isEmpty below covers both a missing field and
        // a JSON null. Gson's asString throws on an object or array value. message falls back to
        // "", so fail(Throwable(msg)) never gets a null message.
        jObject.get("status")?.takeUnless { it.isJsonNull }?.asString.also { status ->
            (jObject.get("message")?.takeUnless { it.isJsonNull }?.asString ?: "").also { msg ->
                jObject["xueyizhaoDesc"].also { xyz ->
                    if (xyz != null && !xyz.isJsonNull) {
                        // Both descriptions are stored before status is checked, so they are
                        // cached even for failing replies; a JSON null leaves any stored value as
                        // it was.
                        ZytSp.put("xyz_open_vip_desc", xyz.asString)
                    }
                }
                jObject["shangchengDesc"].also { sc ->
                    if (sc != null && !sc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", sc.asString)
                    }
                }
                when {
                    // Example: {"message":"x"} with no status ends here and fails with the fixed
                    // text, not with "x".
                    TextUtils.isEmpty(status) -> {
                        resp.fail(Throwable("status 状态码不存在！"))
                    }
                    "0" == status -> {
                        // For codes other than "001" and "003", or when their type checks do not
                        // match, control falls through to parsing data below.
                        val checkCode = ZytApi.checkReq("getKeepDetail")
                        Log.d("getKeepDetail", "checkCode=$checkCode")
                        // A value is only passed on when it matches the expected result type
                        when (checkCode) {
                            "001" -> {
                                if (("success" as Any) is ZytKeepDetail) {
                                    resp.success("success")
                                    return
                                }
                            }
                            "003" -> {
                                if ((msg as Any) is ZytKeepDetail) {
                                    resp.success(msg)
                                    return
                                }
                            }
                        }
                        // Example: {"status":"0","data":null} calls empty, then onFinally.
                        jObject.get("data").also { data ->
                            if (data == null || data.isJsonNull) {
                                resp.empty("请求返回为空")
                                return
                            }

                            // Array and object data both go through ZytJson.json with the
                            // ZytKeepDetail token; a null result means the shape did not fit, and
                            // it is reported as fail.
                            if (data.isJsonArray) {
                                val json = ZytJson.json<ZytKeepDetail>(
                                    data.asJsonArray,
                                    object : TypeToken<ZytKeepDetail>() {}.type
                                )
                                if (json == null) {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                                resp.success(json)
                                return
                            }

                            if (data.isJsonObject) {
                                val json = ZytJson.json<ZytKeepDetail>(
                                    data.asJsonObject,
                                    object : TypeToken<ZytKeepDetail>() {}.type
                                )
                                if (json == null) {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                                resp.success(json)
                                return
                            }

                            // A primitive is passed to success only when it is an instance of the
                            // result type; otherwise each kind reports the type-mismatch message.
                            if (data.isJsonPrimitive) {
                                data.asJsonPrimitive.also { ps ->
                                    when {
                                        ps.isBoolean -> {
                                            ps.asBoolean.also { b ->
                                                if ((b as Any) is ZytKeepDetail) {
                                                    resp.success(b)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            return
                                        }
                                        ps.isNumber -> {
                                            ps.asNumber.also { n ->
                                                if ((n as Any) is ZytKeepDetail) {
                                                    resp.success(n)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            return
                                        }
                                        ps.isString -> {
                                            ps.asString.also { s ->
                                                if ((s as Any) is ZytKeepDetail) {
                                                    resp.success(s)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "201" == status -> {
                        // With status "201", data is parsed only when checkReq returns "004" and
                        // data is a JSON object; any other check code fails with the server's
                        // message.
                        val checkCode = ZytApi.checkReq("getKeepDetail")
                        // Example: {"status":"201","message":"busy"} with any code other than
                        // "004" fails with Throwable("busy"). With "004" and data present but not
                        // a JSON object, only onFinally runs.
                        if ("004" == checkCode) {
                            jObject.get("data").also { data ->
                                if (data.isJsonObject) {
                                    val json = ZytJson.json<ZytKeepDetail>(
                                        data.asJsonObject,
                                        object : TypeToken<ZytKeepDetail>() {}.type
                                    )
                                    if (json == null) {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                    resp.success(json)
                                    return
                                }
                            }

                        } else {
                            resp.fail(Throwable(msg))
                        }
                    }
                    else -> {
                        // Any other non-empty status, such as "500", fails with the server
                        // message, which is "" when message is absent.
                        resp.fail(Throwable(msg))
                    }
                }
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
