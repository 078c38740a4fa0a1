/*
 * Turns the raw Retrofit response for the health article list into exactly one outcome on
 * IZytApiResp. The body is read as text, parsed into a JSON object, its two VIP description fields
 * are saved through ZytSp, and then the status field chooses between empty, success and fail. For
 * status "0" and "201", the check code from ZytApi.checkReq steers routing before the data field
 * is deserialized into a page of ZytHealthScience. Every path through onResponse ends in
 * onFinally, and onFailure calls fail and then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytHealthScience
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
 * Each Retrofit callback reports at most one of empty, success or fail to resp, always followed by
 * onFinally.
 */
class HealthArticleCallback(private val resp: IZytApiResp<ZytPageData<ZytHealthScience>>) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block runs onFinally after every early return and after any exception from
        // reading or parsing; such exceptions are not caught here and still propagate.
        try {
        val responseBody = response.body()
        if (responseBody == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes the body stream, so the text is read once and reused for both logging
        // and parsing.
        val responseStr = responseBody.string()

        ZytLog.d("req_url", "getHealthArticleList返回结果==" + responseStr.toString())
        if (TextUtils.isEmpty(responseStr)) {
            resp.empty("请求返回为空")
            return
        }
        // A body that does not parse into a JSON object is reported as empty, not as a failure.
        val result = ZytJson.jsonToObj(responseStr) ?: run {
            resp.empty("请求返回为空")
            return
        }
        // A missing or JSON-null status becomes "", which the isEmpty check below turns into a
        // fail; message also falls back to "".
        val status = result.get("status")?.takeUnless { it.isJsonNull }?.asString ?: ""
        val message = result.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""

        // These descriptions are stored before status is checked, so they are saved even when the
        // request then fails or comes back empty.
        result.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        result.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }

        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
        } else {
            when (status) {
                "0" -> {
                    // Check codes other than "001" and "003" fall straight through to parsing
                    // data.
                    val checkCode = ZytApi.checkReq("getHealthArticleList")
                    Log.d("getHealthArticleList", "checkCode=$checkCode")
                    // Plain values are only handed on when they already have the expected result type
                    when (checkCode) {
                        "001" -> if (("success" as Any) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                        "003" -> if ((message as Any) is ZytPageData<*>) {
                            resp.success(message)
                            return
                        }
                    }
                    // Example: status "0", an unlisted check code and an object under data go to
                    // the isJsonObject branch and end in success if ZytJson.json returns a page.
                    val data = result.get("data")
                    when{
                        data == null || data.isJsonNull ->  resp.empty("请求返回为空")

                        data.isJsonArray ->  {
                            // A null from ZytJson.json becomes a fail; a non-null page returns at
                            // once, so the fail line is skipped.
                            ZytJson.json<ZytPageData<ZytHealthScience>>(data.asJsonArray, object : TypeToken<ZytPageData<ZytHealthScience>>() {}.type)?.let {
                                resp.success(it)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }

                        data.isJsonObject ->  {
                            ZytJson.json<ZytPageData<ZytHealthScience>>(data.asJsonObject, object : TypeToken<ZytPageData<ZytHealthScience>>() {}.type)?.let {
                                resp.success(it)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }

                        data.isJsonPrimitive ->  when {
                            data.asJsonPrimitive.isBoolean -> {
                                val dataJson = data.asJsonPrimitive.asBoolean
                                if ((dataJson as Any) is ZytPageData<*>) {
                                    resp.success(dataJson)
                                    return
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            data.asJsonPrimitive.isNumber ->  {
                                val dataJson = data.asJsonPrimitive.asNumber
                                if ((dataJson as Any) is ZytPageData<*>) {
                                    resp.success(dataJson)
                                    return
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            data.asJsonPrimitive.isString ->  {
                                val dataJson = data.asJsonPrimitive.asString
                                if ((dataJson as Any) is ZytPageData<*>) {
                                    resp.success(dataJson)
                                    return
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            else ->  Unit
                        }
                        else -> Unit
                    }

                }
                "201" -> {
                    // For status 201, only check code "004" with object data is parsed. Other
                    // check codes fail with the server's message.
                    val checkCode = ZytApi.checkReq("getHealthArticleList")
                    // With "004" and data that is not an object, nothing is reported and only
                    // onFinally runs.
                    when (checkCode) {
                        "004" -> {
                            val data = result.get("data")
                            if (data.isJsonObject) {
                                ZytJson.json<ZytPageData<ZytHealthScience>>(data.asJsonObject, object : TypeToken<ZytPageData<ZytHealthScience>>() {}.type)?.let {
                                    resp.success(it)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        else -> resp.fail(Throwable(message))
                    }

                }
                else -> {
                    // Any other status is a fail that carries the server message, which may be "".
                    resp.fail(Throwable(message))
                }
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Retrofit calls this when the request could not complete, so there is no body to parse and
     * the throwable is passed on unchanged.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // onFinally is called after fail on this transport-failure path as well.
        resp.fail(t)
        resp.onFinally()
    }

}
