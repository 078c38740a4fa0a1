/*
 * Converts the Retrofit reply to the confirm-order request into exactly one outcome on an
 * IZytApiResp<String>: success with a string, empty, or fail. onResponse reads and parses the
 * body, stores the two VIP description texts in ZytSp, then checks "status" together with
 * ZytApi.checkReq("doConfirmOrder"). The "data" field is decoded with
 * DoConfirmOrderResultAnalysis1 when it is an array, Analysis2 when it is an object, and Analysis3
 * when status is "201". onFinally runs after every outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
class DoConfirmOrderCallback(private val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Used when no reply arrives at all. fail and onFinally are called in this order, which
     * matches the order of the finally path.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally at the end depends on this try. It guarantees onFinally after each of the
        // many early returns, even if ZytJson or asString throws.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // The body stream can be read only once, so the logged text is also the text that gets
        // parsed.
        val str = body.string()
        ZytLog.d("req_url", "doConfirmOrder返回结果==$str")
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }
        val resBean = ZytJson.jsonToObj(str!!)
        if (resBean == null) {
            resp.empty("请求返回为空")
            return
        }
        val statusE = resBean.get("status")
        // A null or JSON-null status becomes null, which the isEmpty check below turns into a
        // fail. A number such as 0 reads as "0".
        val status = if (statusE == null || statusE.isJsonNull) null else statusE.asString
        val msgE = resBean.get("message")
        val msg = if (msgE == null || msgE.isJsonNull) null else msgE.asString
//        返回开通VIP的显示标题
        val open_xyz_desc_json = resBean.get("xueyizhaoDesc")
        // The texts are saved whatever the status is, so a failed confirm still updates both
        // stored descriptions.
        if (open_xyz_desc_json != null && !open_xyz_desc_json.isJsonNull) {
           ZytSp.put("xyz_open_vip_desc", open_xyz_desc_json.asString)
        }
//        商城中开通VIP的显示标题
        val open_sc_desc_json = resBean.get("shangchengDesc")
        if (open_sc_desc_json != null && !open_sc_desc_json.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", open_sc_desc_json.asString)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                // The check code takes priority over the data. "001" always gives "success", and
                // "003" gives the message only when it is non-null. Otherwise the data field
                // decides.
                val code = ZytApi.checkReq("doConfirmOrder")
                Log.d("doConfirmOrder","checkCode=${code}")
                when (code) {
                    "001" -> {
                        resp.success("success")
                        return
                    }
                    "003" -> {
                        if (msg is String) {
                            resp.success(msg)
                            return
                        }
                    }
                }
                val data = resBean.get("data")
                // A status of "0" with no data counts as empty rather than success.
                if (data == null || data.isJsonNull){
                    resp.empty("请求返回为空")
                } else if (data.isJsonArray) {
                    val result = ZytJson.json<String>(data as JsonArray, DoConfirmOrderResultAnalysis1().type as Type)
                    if (result != null) {
                        resp.success(result)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                } else if (data.isJsonObject) {
                    // Object-shaped data uses the second token. A null conversion becomes a
                    // mismatch failure instead of a null success.
                    val result = ZytJson.json<String>(data as JsonObject, DoConfirmOrderResultAnalysis2().type as Type)
                    if (result != null) {
                        resp.success(result)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                } else if (data.isJsonPrimitive) {
                    val s = data.asJsonPrimitive as JsonPrimitive
                    if (s.isBoolean) {
                        val obj = s.asBoolean as Any
                        if (obj is String) {
                            resp.success(obj)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (s.isNumber) {
                        val obj = s.asNumber as Any
                        if (obj is String) {
                            resp.success(obj)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    } else if (s.isString) {
                        // Only a JSON string reaches success in this primitive branch, and it
                        // passes its own text through unchanged.
                        val obj = s.asString
                        if (obj is String) {
                            resp.success(obj)
                            return
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
                // This return stops the empty case above from also reaching the fail at the end of
                // the method.
                return
            }
            "201"-> {
                 // Status "201" succeeds only when the check code is "004" and data is an object.
                 // Otherwise it fails at once with the server message.
                 if (ZytApi.checkReq("doConfirmOrder") == "004") {
                    val data = resBean.get("data")
                    if (data.isJsonObject) {
                        val result = ZytJson.json<String>(data as JsonObject, DoConfirmOrderResultAnalysis3().type as Type)
                        if (result != null) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
                resp.fail(Throwable(msg))
                return
            }
        }
        // Any status other than "0" or "201" fails with the message, whose text may be null.
        resp.fail(Throwable(msg))
        } finally {
            // Runs exactly once per reply, after success, empty or fail has been reported.
            resp.onFinally()
        }
    }
}
