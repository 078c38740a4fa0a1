/*
 * Turns the Retrofit reply for the free-video request into calls on an IZytApiResp<ZytVersionInfo>
 * listener, ending with onFinally. The body string is logged and parsed into a JsonObject. The two
 * vip-description fields are then copied into ZytSp, and the status field picks the branch. For
 * status "0" or "201", the code from ZytApi.checkReq either settles the result early or lets the
 * data field be deserialized as ZytVersionInfo via a TypeToken. Network errors bypass parsing and
 * go to fail and onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytVersionInfo
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取免费视频
 */
class FreeVideoCallback(private val resp: IZytApiResp<ZytVersionInfo>) : Callback<ResponseBody> {

    /**
     * Called only when the call produced no HTTP response.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The error is passed on as is, followed by onFinally, so listeners always see the closing
        // call on this path too.
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The with scopes expose checkReq, the ZytJson parsers and the listener callbacks as bare
        // names.
        with(ZytApi) {
            with(ZytJson) {
                with(resp) {
                    // Retrofit leaves body() null for unsuccessful HTTP codes, so those replies
                    // end up as empty, not fail.
                    val body = response.body()
                    if (body == null) {
                        empty("请求返回为空")
                    } else {
                        // ResponseBody.string() drains the stream, so the text is kept in respStr
                        // and reused for the log and the parse.
                        val respStr = body.string()
                        ZytLog.d(
                            "req_url",
                            "getFreeVideo返回结果==$respStr"
                        )
                        // A blank reply body is reported through empty.
                        if (TextUtils.isEmpty(respStr)) {
                            empty("请求返回为空")
                        } else {
                            // If the text is not a JSON object, jsonToObj yields null and the
                            // reply is reported as empty.
                            val jo = jsonToObj(respStr)
                            if (jo == null) {
                                empty("请求返回为空")
                            } else {
                                // JSON null and an absent key both give null. A numeric status is
                                // read as its string form, so 0 matches "0".
                                val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString//状态码.
                                val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString//状态描述
                                // These writes happen for any parsed reply, whatever the status
                                // turns out to be.
                                jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let { ZytSp.put("xyz_open_vip_desc", it.asString) }
                                jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let { ZytSp.put("sc_open_vip_desc", it.asString) }
                                when {
                                    // Null and "" are both caught here, because TextUtils.isEmpty
                                    // accepts null.
                                    TextUtils.isEmpty(status) -> fail(Throwable("status 状态码不存在！"))
                                    else -> when (status) {
                                        "0" -> {
                                            // The apply block only logs. The when below switches
                                            // on the same check code.
                                            when (checkReq("getFreeVideo").apply {
                                                Log.d("getFreeVideo", "checkCode=$this")
                                            }) {
                                                "003" -> if ((message as Any?) is ZytVersionInfo) {
                                                    // This branch runs only if the instance check
                                                    // passes. Otherwise execution continues into the
                                                    // data dispatch.
                                                    success(message)
                                                    // The label targets with(resp), the innermost with,
                                                    // so this exit still reaches onFinally at the end of
                                                    // onResponse.
                                                    return@with
                                                }
                                                "001" -> if (("success" as Any) is ZytVersionInfo) {
                                                    // As in the "003" case, this branch runs only when
                                                    // the type check holds. Otherwise the data field is
                                                    // processed.
                                                    success("success")
                                                    return@with
                                                }
                                            }
                                            // Data is dispatched by JSON kind. JsonNull is empty,
                                            // arrays and objects become ZytVersionInfo, and
                                            // primitives are type-checked. An absent key matches
                                            // nothing, so no success/empty/fail call is made.
                                            when (val data = jo["data"]) {
                                                is JsonNull -> empty("请求返回为空")
                                                is JsonArray -> json<ZytVersionInfo>(data, object :
                                                    TypeToken<ZytVersionInfo>() {}.type)?.let { success(it) }
                                                    ?: fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                is JsonObject -> json<ZytVersionInfo>(data, object :
                                                    TypeToken<ZytVersionInfo>() {}.type)?.let { success(it) }
                                                    ?: fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                is JsonPrimitive -> when {
                                                    // Boolean, number and string data each go to success
                                                    // only when the unwrapped value is a ZytVersionInfo.
                                                    // Any other value fails with the mismatch message.
                                                    data.isBoolean -> data.asBoolean.let {
                                                        if ((it as Any) is ZytVersionInfo) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    data.isNumber -> data.asNumber.let {
                                                        if ((it as Any) is ZytVersionInfo) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    data.isString -> data.asString.let {
                                                        if ((it as Any) is ZytVersionInfo) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                        "201" -> if (checkReq("getFreeVideo") == "004") {
                                            // Under "201", data is parsed only when checkReq
                                            // returned "004", and only object data. Any other check
                                            // code fails with the server message.
                                            when (val data = jo["data"]) {
                                                is JsonObject -> json<ZytVersionInfo>(data, object :
                                                    TypeToken<ZytVersionInfo>() {}.type)?.let {
                                                    // A failed parse falls to the mismatch failure.
                                                    // Non-object data under "201" matches no case and
                                                    // produces no outcome callback.
                                                    success(
                                                        it
                                                    )
                                                } ?: fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        } else fail(Throwable(message))
                                        else -> fail(Throwable(message))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached after every path through onResponse that does not throw, since the
        // return@with exits leave only with(resp).
        resp.onFinally()
    }

}
