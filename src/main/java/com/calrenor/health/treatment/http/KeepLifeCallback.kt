/*
 * Converts the raw Retrofit reply of the keep-life request into at most one outcome on an
 * IZytApiResp<List<ZytKeepfit>>. It follows the same path as KeepDetailCallback: it reads and logs
 * the body text and parses it with ZytJson. It then caches two optional descriptions in ZytSp and
 * branches on status and the ZytApi.checkReq code to call success, empty or fail. onFailure
 * handles transport errors, and every path ends in resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytKeepfit
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KeepLifeCallback : Callback<ResponseBody> {

    /**
     * Sole receiver of outcomes for this call; it is assigned once in the constructor.
     */
    private val resp: IZytApiResp<List<ZytKeepfit>>

    constructor(resp: IZytApiResp<List<ZytKeepfit>>) {
        this.resp = resp
    }

    /**
     * Runs when no HTTP response arrived; fail precedes onFinally, so listeners see the error
     * before cleanup.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // onFinally sits in finally, so early returns and thrown parse errors still reach it; the
        // exception propagates after it runs.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // string() consumes the body, so the text is read once and kept for logging and parsing.
        val str = body.string()
        ZytLog.d("req_url", "getKeepLife返回结果==" + str.toString())
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }
        // A reply that ZytJson cannot turn into an object is reported as empty rather than fail.
        val jObject = ZytJson.jsonToObj(str)
        if (jObject == null) {
            resp.empty("请求返回为空")
            return
        }



        // orEmpty reduces both fields to non-null strings, so a missing status, a JSON null and ""
        // all reach the isEmpty branch alike. An object or array status makes Gson's asString
        // throw.
        jObject.get("status")?.takeUnless { it.isJsonNull }?.asString.orEmpty().also { status ->
            jObject.get("message")?.takeUnless { it.isJsonNull }?.asString.orEmpty().also { msg ->
                jObject["xueyizhaoDesc"].also { xyz ->
                    if (xyz != null && !xyz.isJsonNull) {
                        // The cache is written for every parsed reply, whatever its status; a null
                        // or JSON-null field skips the write.
                        ZytSp.put("xyz_open_vip_desc", xyz.asString)
                    }
                }
                jObject["shangchengDesc"].also { sc ->
                    if (sc != null && !sc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", sc.asString)
                    }
                }
                when {
                    // Example: {"status":null,"message":"x"} fails with the fixed text here, not
                    // with "x".
                    TextUtils.isEmpty(status) -> {
                        resp.fail(Throwable("status 状态码不存在！"))
                    }
                    "0" == status -> {
                        // Unless code "001" or "003" returns early, parsing continues with the
                        // data field below.
                        val checkCode = ZytApi.checkReq("getKeepLife")
                        Log.d("getKeepLife", "checkCode=$checkCode")
                        // A value is only passed on when it matches the expected result type
                        when (checkCode) {
                            "001" -> {
                                if (("success" as Any) is List<*>) {
                                    resp.success("success")
                                    return
                                }
                            }
                            "003" -> {
                                if ((msg as Any) is List<*>) {
                                    resp.success(msg)
                                    return
                                }
                            }
                        }
                        // Missing or JSON-null data is reported as empty, for example
                        // {"status":"0"}.
                        jObject.get("data").also { data ->
                            if (data == null || data.isJsonNull) {
                                resp.empty("请求返回为空")
                                return
                            }

                            // Array data is parsed with the List<ZytKeepfit> token; a null result
                            // from ZytJson is reported as a type mismatch.
                            if (data.isJsonArray) {
                                val json = ZytJson.json<List<ZytKeepfit>>(
                                    data.asJsonArray,
                                    object : TypeToken<List<ZytKeepfit>>() {}.type
                                )
                                if (json == null) {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                                resp.success(json)
                                return
                            }

                            // Object data is also parsed with the List token; ZytJson.json decides
                            // whether that yields a list, and a null result fails with the
                            // mismatch message.
                            if (data.isJsonObject) {
                                val json = ZytJson.json<List<ZytKeepfit>>(
                                    data.asJsonObject,
                                    object : TypeToken<List<ZytKeepfit>>() {}.type
                                )
                                if (json == null) {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                }
                                resp.success(json)
                                return
                            }

                            // A boolean, number or string passes to success only if it is a List
                            // instance; otherwise fail reports the mismatch.
                            if (data.isJsonPrimitive) {
                                data.asJsonPrimitive.also { ps ->
                                    when {
                                        ps.isBoolean -> {
                                            ps.asBoolean.also { b ->
                                                if ((b as Any) is List<*>) {
                                                    resp.success(b)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            return
                                        }
                                        ps.isNumber -> {
                                            ps.asNumber.also { n ->
                                                if (n is List<*>) {
                                                    resp.success(n)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            return
                                        }
                                        ps.isString -> {
                                            ps.asString.also { s ->
                                                if ((s as Any) is List<*>) {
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
                        // A "201" status yields data only when checkReq returns "004" and data is
                        // a JSON object; any other check code fails with the server's message.
                        val checkCode = ZytApi.checkReq("getKeepLife")
                        // Example: {"status":"201","message":"limit"} fails with
                        // Throwable("limit") unless checkReq returns "004". With "004", only
                        // JSON-object data reaches the parser.
                        if ("004" == checkCode) {
                            jObject.get("data").also { data ->
                                if (data.isJsonObject) {
                                    val json = ZytJson.json<List<ZytKeepfit>>(
                                        data.asJsonObject,
                                        object : TypeToken<List<ZytKeepfit>>() {}.type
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
                        // Other statuses fail with message, or with "" when the reply has none.
                        resp.fail(Throwable(msg))
                    }
                }
            }
        }
        } finally {
            // Called once per response, after any outcome, early return or exception.
            resp.onFinally()
        }
    }
}
