/*
 * Reads the response of the user order-list request and reports it to an
 * IZytApiResp<ZytPageData<ZytOrder>> as empty, fail or success. The body text is parsed into a
 * JSON object, two description strings are saved to ZytSp, and then "status" and the code from
 * ZytApi.checkReq for "getUserOrderList" choose how "data" is deserialized into a page of orders.
 * There is no try/finally here. onFinally is called once at the end of onResponse and explicitly
 * before each early return, and onFailure calls it after fail.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All results, including the closing onFinally, go to resp; the callback holds no other state.
 */
internal class GetUserOrderListCallback(private val resp: IZytApiResp<ZytPageData<ZytOrder>>) : Callback<ResponseBody> {
    /**
     * Transport or conversion errors from Retrofit are passed through as-is, then onFinally is
     * called, the same outcome-then-onFinally order onResponse keeps.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        this.resp.fail(t)
        this.resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>,
    ) {
        // A null body covers both an unsuccessful HTTP status (Retrofit leaves body() null then)
        // and a missing body, and both are reported as empty.
        val body = response.body()
        when {
            body == null -> this.resp.empty("请求返回为空")
            else -> {
                // The body stream is consumed here and cannot be read again, so the logged text in
                // result is the only copy the parsing below uses.
                val result = body.string()
                ZytLog.d("req_url", "getUserOrderList返回结果==$result")

                when {
                    // isEmpty is true for null and for "", so a zero-length body leads to empty.
                    TextUtils.isEmpty(result) -> this.resp.empty("请求返回为空")
                    else -> {
                        // If jsonToObj returns null, the response is treated as empty, the same as
                        // a missing body.
                        val jo = ZytJson.jsonToObj(result)
                        when {
                            jo == null -> this.resp.empty("请求返回为空")
                            else -> {
                                // Keys that are absent or hold JSON null yield null strings. A
                                // null status is then caught by the isEmpty check below and
                                // reported as a fail.
                                val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                                val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString

                                //开通vip描述
                                val xueyizhaoDesc = jo["xueyizhaoDesc"]
                                // The description values are written before the status is
                                // inspected, so a response that later fails still updates them.
                                if (null != xueyizhaoDesc && !xueyizhaoDesc.isJsonNull) {
                                    ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
                                }

                                //开通vip描述
                                val shangchengDesc = jo["shangchengDesc"]
                                if (null != shangchengDesc && !shangchengDesc.isJsonNull) {
                                    ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
                                }

                                when {
                                    // A missing status leads to fail, not empty. Statuses other
                                    // than "0" and "201" fail with message as the throwable's
                                    // text, which may be null.
                                    TextUtils.isEmpty(status) -> this.resp.fail(Throwable("status 状态码不存在！"))
                                    else -> when (status) {
                                        "0" -> {
                                            // The code from checkReq for this request name decides
                                            // whether a special branch runs. Codes other than
                                            // "001" and "003" go directly to the data parsing.
                                            val checkCode = ZytApi.checkReq("getUserOrderList")
                                            Log.d("getUserOrderList", "checkCode=$checkCode")

                                            // In "001" and "003", success is called only when the
                                            // is-check holds. If it does not, execution continues
                                            // to the data parsing below.
                                            when (checkCode) {
                                                "001" -> when {
                                                    ("success" as Any) is ZytPageData<*> -> {
                                                        this.resp.success("success")
                                                        // onFinally must be called here because the return
                                                        // skips the trailing call at the end of the method.
                                                        this.resp.onFinally()
                                                        return
                                                    }
                                                }
                                                "003" -> when {
                                                    (message as Any?) is ZytPageData<*> -> {
                                                        this.resp.success(message)
                                                        this.resp.onFinally()
                                                        return
                                                    }
                                                }
                                            }

                                            // The JSON kind of data chooses the path. Null or JSON
                                            // null gives empty, an array or object is deserialized
                                            // with a ZytPageData<ZytOrder> TypeToken, and a
                                            // primitive is dispatched by its kind.
                                            val data = jo["data"]
                                            when {
                                                data == null || data.isJsonNull -> {
                                                    //data == null
                                                    this.resp.empty("请求返回为空")
                                                }
                                                data.isJsonArray -> {
                                                    //data == array
                                                    val json = ZytJson.json<ZytPageData<ZytOrder>>(data.asJsonArray, object : TypeToken<ZytPageData<ZytOrder>>(){}.type)
                                                    when {
                                                        // A null result from ZytJson.json means the array
                                                        // could not be mapped to the page type, which is
                                                        // reported as a type-mismatch fail.
                                                        null != json -> this.resp.success(json)
                                                        else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                }
                                                data.isJsonObject -> {
                                                    // Object data is the usual page shape. A
                                                    // deserialization that yields null fails with the
                                                    // same type-mismatch message as the array case.
                                                    val json = ZytJson.json<ZytPageData<ZytOrder>>(data.asJsonObject, object : TypeToken<ZytPageData<ZytOrder>>(){}.type)
                                                    when {
                                                        null != json -> this.resp.success(json)
                                                        else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                    }
                                                }
                                                data.isJsonPrimitive -> {
                                                    // Each primitive kind is unwrapped to its Kotlin
                                                    // value and passed to success only when that value
                                                    // is a ZytPageData; otherwise the call fails with
                                                    // the type-mismatch message.
                                                    val primitive = data.asJsonPrimitive

                                                    when {
                                                        primitive.isBoolean -> {
                                                            val item = primitive.asBoolean
                                                            when {
                                                                (item as Any?) is ZytPageData<*> -> this.resp.success(item)
                                                                else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                        primitive.isNumber -> {
                                                            val item = primitive.asNumber
                                                            when {
                                                                (item as Any?) is ZytPageData<*> -> this.resp.success(item)
                                                                else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                        primitive.isString -> {
                                                            val item = primitive.asString
                                                            when {
                                                                (item as Any?) is ZytPageData<*> -> this.resp.success(item)
                                                                else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        "201" -> when (ZytApi.checkReq("getUserOrderList")) {
                                            "004" -> {
                                                // With status "201", data is read only when checkReq
                                                // returns "004", and only a JSON object is accepted.
                                                // Other shapes fail with the type-mismatch message,
                                                // and other check codes fail with the server
                                                // message.
                                                val data = jo["data"]
                                                when {
                                                    data.isJsonObject -> {
                                                        val json = ZytJson.json<ZytPageData<ZytOrder>>(data.asJsonObject, object : TypeToken<ZytPageData<ZytOrder>>(){}.type)
                                                        when {
                                                            null != json -> this.resp.success(json)
                                                            else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                        }
                                                    }
                                                    else -> this.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            else -> this.resp.fail(Throwable(message))
                                        }
                                        else -> this.resp.fail(Throwable(message))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs once for every path through onResponse that does not return early. The early
        // returns above make their own call, so onFinally is not called twice.
        this.resp.onFinally()
    }
}
