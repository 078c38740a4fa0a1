/*
 * Turns the Retrofit reply for the excellent-course list request into calls on an IZytApiResp
 * listener, ending with onFinally. The body is read to a string, logged, and parsed into a
 * JsonObject by ZytJson. Two description strings are then cached in ZytSp, and the reply is routed
 * by its status field. A check code from ZytApi.checkReq can settle the outcome early. Otherwise
 * the data field is converted to ZytPageData<ZytExcellentCourse> through a TypeToken. Transport
 * errors skip all of this and go straight to fail and onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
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
 * 获取精品课程列表
 */
class ExcellentCourseListCallback(private val resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) : Callback<ResponseBody> {

    /**
     * Called when no HTTP response arrived at all, for example on a connection error.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The throwable is forwarded unchanged, and onFinally then closes the request just as
        // onResponse does.
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The nested with scopes put checkReq (ZytApi), jsonToObj and json (ZytJson), and success,
        // empty and fail (resp) in scope without qualifiers.
        with(ZytApi) {
            with(ZytJson) {
                with(resp) {
                    // Retrofit gives a null body for non-2xx codes, so an error status such as 500
                    // reports empty rather than fail.
                    val body = response.body()
                    if (body == null) {
                        empty("请求返回为空")
                    } else {
                        // OkHttp's string() consumes the stream and can be called only once, so
                        // respStr is the single copy used for both logging and parsing.
                        val respStr = body.string()
                        ZytLog.d(
                            "req_url",
                            "getExcellentCourseList返回结果==$respStr"
                        )
                        // An empty body string gets the same empty message as a null body.
                        if (TextUtils.isEmpty(respStr)) {
                            empty("请求返回为空")
                        } else {
                            // A null result here, meaning the text did not parse to a JSON object,
                            // is also reported as empty.
                            val jo = jsonToObj(respStr)
                            if (jo == null) {
                                empty("请求返回为空")
                            } else {
                                // A missing key or JSON null gives null. A numeric 0 reads as "0"
                                // through asString, so it matches the same branch as the string
                                // "0".
                                val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString//状态码.
                                val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString//状态描述
                                // Both descriptions are stored on every parsed reply, before the
                                // status is checked, so failing replies update them too.
                                jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let { ZytSp.put("xyz_open_vip_desc", it.asString) }
                                jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let { ZytSp.put("sc_open_vip_desc", it.asString) }
                                when {
                                    // TextUtils.isEmpty treats null as empty, so both a missing
                                    // status and "" fail here.
                                    TextUtils.isEmpty(status) -> fail(Throwable("status 状态码不存在！"))
                                    else -> when (status) {
                                        "0" -> {
                                            // The apply only logs the code and passes it through
                                            // unchanged.
                                            when (checkReq("getExcellentCourseList").apply {
                                                Log.d("getExcellentCourseList", "checkCode=$this")
                                            }) {
                                                "003" -> if ((message as Any?) is ZytPageData<*>) {
                                                    // This branch runs only when the type check holds.
                                                    // Otherwise control falls through to the data
                                                    // dispatch below.
                                                    success(message)
                                                    // return@with leaves only the innermost with(resp)
                                                    // block, so the data dispatch is skipped but
                                                    // onFinally still runs.
                                                    return@with
                                                }
                                                "001" -> if (("success" as Any) is ZytPageData<*>) {
                                                    // As with "003", the literal reaches success only
                                                    // when the type check holds. Otherwise the data is
                                                    // dispatched normally.
                                                    success("success")
                                                    return@with
                                                }
                                            }
                                            // Data is handled by JSON kind. JsonNull is empty,
                                            // arrays and objects are deserialized as ZytPageData,
                                            // and primitives are type-checked. A missing key
                                            // matches no branch: no success/empty/fail call.
                                            when (val data = jo["data"]) {
                                                is JsonNull -> empty("请求返回为空")
                                                is JsonArray -> json<ZytPageData<ZytExcellentCourse>>(data, object :
                                                    TypeToken<ZytPageData<ZytExcellentCourse>>() {}.type)?.let { success(it) }
                                                    ?: fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                is JsonObject -> json<ZytPageData<ZytExcellentCourse>>(data, object :
                                                    TypeToken<ZytPageData<ZytExcellentCourse>>() {}.type)?.let { success(it) }
                                                    ?: fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                is JsonPrimitive -> when {
                                                    // Each primitive kind is unwrapped and passed to
                                                    // success only if it is a ZytPageData instance. Any
                                                    // other value fails with the type-mismatch message.
                                                    data.isBoolean -> data.asBoolean.let {
                                                        if ((it as Any) is ZytPageData<*>) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    data.isNumber -> data.asNumber.let {
                                                        if ((it as Any) is ZytPageData<*>) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    data.isString -> data.asString.let {
                                                        if ((it as Any) is ZytPageData<*>) success(it)
                                                        else fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                    else -> null
                                                }
                                            }
                                        }
                                        "201" -> if (checkReq("getExcellentCourseList") == "004") {
                                            // Status "201" is handled only when checkReq returns
                                            // "004", and only for object data. Any other check code
                                            // fails with the server message.
                                            when (val data = jo["data"]) {
                                                is JsonObject -> json<ZytPageData<ZytExcellentCourse>>(data, object :
                                                    TypeToken<ZytPageData<ZytExcellentCourse>>() {}.type)?.let {
                                                    // A null parse result falls to the mismatch failure.
                                                    // Array, null or primitive data under "201" matches
                                                    // no branch, so no outcome callback fires.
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
                // This sits outside with(resp), so it runs after every path that does not throw,
                // including the early return@with exits.
                resp.onFinally()
            }
        }
    }

}
