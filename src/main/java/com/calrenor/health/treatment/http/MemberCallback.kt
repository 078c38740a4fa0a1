/*
 * Delivers the result of the member request to an IZytApiResp<ZytMember>. It follows the same
 * decoding flow as the mall details callback, but uses the named TypeToken subclasses
 * MemberResultAnalysis1, 2 and 3 as target types. The raw body is read as a string, logged under
 * req_url, and parsed to a JSON object, and the VIP description fields are copied into ZytSp.
 * Status "0" consults ZytApi.checkReq for shortcuts before decoding data by its JSON shape. Status
 * "201" decodes data only when checkReq returns "004", any other status fails with the message,
 * and onFinally is called after every outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMember
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stateless apart from resp; all results reach the caller through it.
 */
class MemberCallback(private val resp: IZytApiResp<ZytMember>) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Transport errors call onFinally after fail, as onResponse does when it ends.
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * try/finally wraps all the parsing, so onFinally still runs after the early returns and after
     * exceptions from asString or ZytJson.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // string() reads the whole body into memory and consumes it, so the value is kept for
            // both logging and parsing.
            val bodyString = body.string()
            ZytLog.d("req_url", "getMember返回结果==${bodyString}")
            // A zero-length body is treated the same as no body at all.
            if (TextUtils.isEmpty(bodyString)) {
                resp.empty("请求返回为空")
            } else {
                val jo = ZytJson.jsonToObj(bodyString)
                if (jo == null) {
                    resp.empty("请求返回为空")
                } else {
                    // Both fields fall back to "" when missing or JSON null; a status given as the
                    // number 201 reads as "201".
                    val status = jo["status"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                    val message = jo["message"]?.takeIf { !it.isJsonNull }?.asString ?: ""
                    // These writes happen before the status check, so the stored descriptions
                    // change even when the response later fails.
                    jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("xyz_open_vip_desc",it.asString)
                    }
                    jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("sc_open_vip_desc",it.asString)
                    }
                    // Without a status, none of the branches below is tried.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // The checkCode is logged under the getMember tag to show which
                                // shortcut, if any, applies.
                                val checkCode = ZytApi.checkReq("getMember")
                                Log.d("getMember", "checkCode=$checkCode")
                                // When the type check fails, the "data" field is parsed instead
                                when (checkCode) {
                                    "001" -> {
                                        if (("success" as Any) is ZytMember) {
                                            resp.success("success")
                                            // The return inside try still triggers the finally
                                            // block, so onFinally follows success here as well.
                                            return
                                        }
                                    }
                                    "003" -> {
                                        // message here is the server text, or "" when it is
                                        // absent, and is passed on only if it is a ZytMember.
                                        if ((message as Any) is ZytMember) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                }
                                val dr = jo["data"]
                                // A missing or null data field yields empty, not fail.
                                if (dr == null || dr.isJsonNull) resp.empty("请求返回为空")
                                else {
                                    if (dr.isJsonArray) {
                                        // MemberResultAnalysis1 is a TypeToken subclass, so its
                                        // type carries ZytMember for Gson; the array branch uses
                                        // it, and the object branch uses MemberResultAnalysis2.
                                        val typ = MemberResultAnalysis1().type
                                        val data =
                                            ZytJson.json<ZytMember>(dr.asJsonArray, typ)
                                        // A null from ZytJson.json means the data could not be
                                        // read as a ZytMember, and it is reported as a type
                                        // mismatch.
                                        if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        else resp.success(data as Any)
                                    } else {
                                        if (dr.isJsonObject) {
                                            val typ = MemberResultAnalysis2().type
                                            val data = ZytJson.json<ZytMember>(
                                                dr.asJsonObject,
                                                typ
                                            )
                                            if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            else resp.success(data as Any)
                                        } else {
                                            // Gson primitives are always Boolean, Number or
                                            // String; each is passed to success only if it is a
                                            // ZytMember, and otherwise fails with the mismatch
                                            // text.
                                            if (dr.isJsonPrimitive) {
                                                with(dr.asJsonPrimitive) {
                                                    if (this.isBoolean) {
                                                        val data = this.asBoolean
                                                        if ((data as Any) is ZytMember) resp.success(
                                                            data
                                                        )
                                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    } else {
                                                        if (this.isNumber) {
                                                            val data = this.asNumber
                                                            if ((data as Any) is ZytMember) resp.success(
                                                                data
                                                            )
                                                            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        } else {
                                                            if (this.isString) {
                                                                val data = this.asString
                                                                if ((data as Any) is ZytMember) resp.success(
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
                                // With status 201, only checkReq code "004" leads to decoding data
                                // as an object via MemberResultAnalysis3; array or primitive data
                                // fails, and any other code fails with the server message.
                                when (ZytApi.checkReq("getMember")) {
                                    "004" -> {
                                        val dr = jo["data"]
                                        if (dr.isJsonObject) {
                                            val typ = MemberResultAnalysis3().type
                                            val data =
                                                ZytJson.json<ZytMember>(dr.asJsonObject, typ)
                                            if (data == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            else resp.success(data as Any)
                                        } else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Example: status "403" with message "denied" ends in
                                // fail(Throwable("denied")); with no message, the Throwable text
                                // is empty.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // This is the one place onFinally is called for responses, matching onFailure for
            // transport errors.
            resp.onFinally()
        }
    }
}
