/*
 * Turns the raw Retrofit body of the getActList request into calls on an IZytApiResp typed to
 * ZytPageData<ZytActItem>. Transport errors and bad statuses go to fail. A null body, blank text
 * or a null parse go to empty. A success carries the data field converted through Gson type
 * tokens. The body is read once as text and parsed to a JSON object, and two VIP hint strings are
 * saved to ZytSp before the status is examined. For status "0" and "201" the code from
 * ZytApi.checkReq("getActList") also steers the path. onFinally is called last on both Retrofit
 * callbacks.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytActItem
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetActListCallback(private val resp: IZytApiResp<ZytPageData<ZytActItem>>) : Callback<ResponseBody> {
    /**
     * A failure before any body arrives passes the throwable straight to fail, then calls
     * onFinally so the listener gets the same closing call as after onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try spans every early return, so the finally at the end calls onFinally once per
        // response after success, empty or fail, and still runs if parsing throws before the
        // exception propagates.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // OkHttp's string() reads and closes the body, so it can be consumed only once; the text
        // is kept in resultJson for both the log line and parsing.
        val resultJson = body.string()
        ZytLog.d("req_url", "getActList返回结果==$resultJson")
        if (TextUtils.isEmpty(resultJson)) {
            resp.empty("请求返回为空")
            return
        }
        // A null from jsonToObj is reported exactly like a null body or blank text, with the same
        // empty message.
        val data = ZytJson.jsonToObj(resultJson)
        if (data == null) {
            resp.empty("请求返回为空")
            return
        }
        // Checking isJsonNull first matters because asString throws on Gson's JsonNull, while a
        // missing key already yields null through the safe call; both "status": null and no status
        // end up null here.
        val status = data["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = data["message"]?.takeUnless { it.isJsonNull }?.asString
        //保存开通VIP的提示语
        data["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.let {
            // These writes run before the status check, so a hint is stored even when the response
            // then fails, e.g. status "500" with xueyizhaoDesc set still updates
            // xyz_open_vip_desc.
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        data["shangchengDesc"]?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        // TextUtils.isEmpty catches both a null status and "", failing with a fixed text instead
        // of the server message.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // Only "0" and "201" have their own paths; any other status, such as "500", falls through
        // to the fail after this when.
        when (status) {
            "0" -> {
                // The code returned by checkReq is logged under the getActList tag before it is
                // matched.
                when (ZytApi.checkReq("getActList").also {
                    Log.d(
                        "getActList",
                        "checkCode=$it"
                    )
                }) {
                    "001" -> when ("success" as Any) {
                        is ZytPageData<*> -> {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> when (message as Any?) {
                        is ZytPageData<*> -> {
                            resp.success(message)
                            return
                        }
                    }
                }
                // A missing key and an explicit JSON null are both reported as empty, e.g.
                // {"status":"0"} ends in empty.
                data["data"].let {
                    if (it == null || it.isJsonNull) {
                        resp.empty("请求返回为空")
                        return
                    } else {
                        // The anonymous TypeToken subclass keeps the full ZytPageData<ZytActItem>
                        // type at runtime, which erasure would otherwise drop; a null conversion
                        // result is reported as a type mismatch, not as empty.
                        if (it.isJsonArray) {
                            // 把json数组data，转化成所需类型的对象返回
                            ZytJson.json<ZytPageData<ZytActItem>>(
                                it.asJsonArray,
                                object : TypeToken<ZytPageData<ZytActItem>>() {}.type
                            )?.let {
                                resp.success(it)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        } else if (it.isJsonObject) {
                            // 把json对象data，转化成所需类型的对象返回
                            ZytJson.json<ZytPageData<ZytActItem>>(
                                it.asJsonObject,
                                object : TypeToken<ZytPageData<ZytActItem>>() {}.type
                            )?.let {
                                resp.success(it)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        } else if (it.isJsonPrimitive) {
                            it.asJsonPrimitive.let {
                                if (it.isBoolean) {
                                    when (java.lang.Boolean.valueOf(it.asBoolean) as Any) {
                                        is ZytPageData<*> -> {
                                            resp.success(it.asBoolean)
                                            return
                                        }
                                        else -> {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }
                                } else if (it.isNumber) {
                                    when (it.asNumber as Any) {
                                        is ZytPageData<*> -> {
                                            resp.success(it.asNumber)
                                            return
                                        }
                                        else -> {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }
                                } else if (it.isString) {
                                    when (it.asString as Any) {
                                        is ZytPageData<*> -> {
                                            resp.success(it.asString)
                                            return
                                        }
                                        else -> {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when no branch above answered; no success/empty/fail call.
                        return
                    }
                }
            }
            "201" -> {
                // For "201", only check code "004" with an object in data produces a result. Any
                // other check code fails with the server message.
                when (ZytApi.checkReq("getActList")) {
                    "004" -> {
                        data["data"].let {
                            if (it.isJsonObject) {
                                // 把json对象data，转化成所需类型的对象返回
                                ZytJson.json<ZytPageData<ZytActItem>>(
                                    it.asJsonObject,
                                    object : TypeToken<ZytPageData<ZytActItem>>() {}.type
                                )?.let {
                                    resp.success(it)
                                    return
                                }
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
                // Returning here keeps a "201" response from also reaching the generic fail below,
                // so it gets at most one outcome.
                return
            }
        }
        // Throwable(message) carries the server message as its text; with no message field the
        // throwable's message is null.
        resp.fail(Throwable(message))
        } finally {
            resp.onFinally()
        }
    }
}
