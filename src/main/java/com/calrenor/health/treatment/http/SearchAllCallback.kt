/*
 * Turns the raw HTTP reply of the searchAll request into calls on an IZytApiResp<ZytSearchData>,
 * and calls its onFinally after every Retrofit callback. onFailure passes transport errors
 * straight to fail. onResponse reads the body text once, parses it into a JSON object, and stores
 * the two membership hint strings through ZytSp. The status field then picks the path. Status "0"
 * consults checkReq and then converts the data field with json, "201" converts data only for code
 * "004", and every other status fails with the server's message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytSearchData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp gets one outcome call per handled reply, and onFinally follows it from both onFailure and
 * the finally block of onResponse.
 */
class SearchAllCallback(private val resp: IZytApiResp<ZytSearchData>) : Callback<ResponseBody> {
    /**
     * onResponse is never called for this request once onFailure runs, so onFinally has to be
     * called here too.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Because of this try/finally, onFinally also runs after the early returns and after
        // exceptions thrown while reading or parsing the body.
        try {
        // For non-2xx replies Retrofit leaves body() null, so server error codes are reported as
        // empty here.
        val body = response.body()
        if (null == body) {
            resp.empty("请求返回为空")
            return
        } else {
            // The body stream can be read only once, so its text is kept in results for logging
            // and parsing.
            val results: String = body.string()

            ZytLog.d("req_url", "searchAll返回结果==$results")

            if (TextUtils.isEmpty(results)) {
                resp.empty("请求返回为空")
                return
            }
            // When jsonToObj yields null, the reply is treated as empty; return inside run exits
            // onResponse, and finally still calls onFinally.
            val jo = ZytJson.jsonToObj(results) ?: run {
                resp.empty("请求返回为空")
                return
            }
            ZytJson.apply {
                // Null-safe reads: a missing key or a JSON null gives null instead of calling
                // asString on a JsonNull.
                val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString //状态码
                val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString //返回信息
                //xueyizhaoDesc为会员开通提示信息
                //shangchengDesc为会员开通提示信息
                jo["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.run {
                    // These ZytSp writes happen for every parsed reply, whatever its status turns
                    // out to be.
                    ZytSp.put("xyz_open_vip_desc", asString)
                }
                jo["shangchengDesc"]?.takeIf { !it.isJsonNull }?.run {
                    ZytSp.put("sc_open_vip_desc", asString)
                }
                //解析返回的数据
                ZytApi.apply {
                    // Both a null status and an empty one fail here, before any data is examined.
                    if (TextUtils.isEmpty(status))
                        resp.fail(Throwable("status 状态码不存在！"))
                    else when (status) {
                        "0" -> {
                            // The code returned for "searchAll" decides whether to finish early;
                            // codes other than "001" and "003" go straight to the data parsing.
                            val reqType = checkReq("searchAll")
                            Log.d("searchAll", "checkCode=$reqType")
                            when (reqType) {
                                "001" -> {
                                    val data = "success" as? ZytSearchData
                                    // When this value is null, the "001" branch does not return
                                    // and parsing continues with data.
                                    if (null != data) {
                                        resp.success(data)
                                        return@onResponse
                                    }
                                }
                                "003" -> {
                                    val data = (message as? ZytSearchData)
                                    // As with "001", a null here lets execution continue to the
                                    // data field instead of returning.
                                    if (null != data) {
                                        resp.success(data)
                                        return@onResponse
                                    }
                                }
                            }
                            //获取具体数据
                            val data = jo["data"]
                            // Example: for {"status":"0","data":{...}}, with a code that does not
                            // finish early, the object branch converts data to ZytSearchData
                            // through json.
                            when {
                                // A data field that is absent or JSON null is reported as empty
                                // rather than as a failure.
                                data == null || data.isJsonNull -> {
                                    resp.empty("请求返回为空")
                                    return@onResponse
                                }
                                data.isJsonArray -> {
                                    // Arrays and objects are both handed to json with the
                                    // ZytSearchData type; a null result becomes the type-mismatch
                                    // fail.
                                    val res1 = json<ZytSearchData>(
                                        e = data.asJsonArray,
                                        type = object : TypeToken<ZytSearchData>() {}.type
                                    )
                                    if (null != res1) resp.success(res1)
                                    else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return@onResponse
                                }
                                data.isJsonObject -> {
                                    val res1 = json<ZytSearchData>(
                                        e = data.asJsonObject,
                                        type = object : TypeToken<ZytSearchData>() {}.type
                                    )
                                    if (null != res1) resp.success(res1)
                                    else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return@onResponse
                                }
                                data.isJsonPrimitive -> {
                                    val primitive = data.asJsonPrimitive
                                    if (primitive.isBoolean) {
                                        val d = primitive.asBoolean as? ZytSearchData
                                        if (null != d) resp.success(d)
                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return@onResponse
                                    }
                                    if (primitive.isNumber) {
                                        val d = primitive.asNumber as? ZytSearchData
                                        if (null != d) resp.success(d)
                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return@onResponse
                                    }
                                    if (primitive.isString) {
                                        val d = primitive.asString as? ZytSearchData
                                        if (null != d) resp.success(d)
                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return@onResponse
                                    }
                                    // Other primitives return with no success/empty/fail call.
                                    return@onResponse
                                }
                                else -> return@onResponse
                            }
                        }
                        "201" -> {
                            // For status 201, data is parsed only when the code is "004" and data
                            // is an object. Any other code fails with the server's message.
                            val reqCode = checkReq("searchAll")
                            // Code "004" is the only one that reads data; every other code fails
                            // with message, which may be null.
                            when (reqCode) {
                                "004" -> {
                                    val data = jo["data"]
                                    if (data.isJsonObject) {
                                        val js = data.asJsonObject
                                        val res2 = json<ZytSearchData>(
                                            e = js,
                                            type = object : TypeToken<ZytSearchData>() {}.type
                                        )
                                        if (null != res2) resp.success(res2)
                                        else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                }
                                else -> resp.fail(Throwable(message))
                            }
                            // The 201 path ends here for every code, whether or not an outcome
                            // call was made.
                            return@onResponse
                        }
                        else -> {
                            // Statuses other than "0" and "201", such as "500", fail with the
                            // server's message text.
                            resp.fail(Throwable(message))
                            return@onResponse
                        }
                    }
                }
            }
        }
        } finally {
            // onFinally always comes last, after any success, empty or fail call made above.
            resp.onFinally()
        }
    }
}
