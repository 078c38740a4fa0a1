/*
 * Converts the raw Retrofit response of the getCollectionCommodity request into a
 * ZytPageData<ZytMall> for the IZytApiResp held by the callback. The flow is: read the body as
 * text, parse it to a JSON object, store two optional descriptions through ZytSp, then branch on
 * status. Under status "0" the data member is deserialized with CollectionCommodityType1 or
 * CollectionCommodityType2, depending on whether it is an array or an object. Status "201" uses
 * CollectionCommodityType3 for one check code. The message field is kept nullable here, so
 * failures built from it may carry a null message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionCommodityCallback(val resp: IZytApiResp<ZytPageData<ZytMall>>) : Callback<ResponseBody> {
    /**
     * Called when no HTTP response arrived; the error is reported first and onFinally follows, the
     * same order the finally block keeps in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally guarantees onFinally after every early return below and after any
        // exception thrown while parsing.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // The body is consumed and closed by string(), so it cannot be read a second time; the
        // full text is logged before validation.
        val strBody = body.string()
        ZytLog.d("req_url", "getCollectionCommodity返回结果==${strBody}")
        if (TextUtils.isEmpty(strBody)) {
            // 返回为空
            resp.empty("请求返回为空")
            return
        }

        // jsonToObj yielding null is treated as an empty response rather than an error.
        val jsonObj = ZytJson.jsonToObj(strBody)
        if (jsonObj == null) {
            resp.empty("请求返回为空")
            return
        }

        // A missing or JSON null status or message reads as null, and the isEmpty check then
        // reports the missing status.
        val status = jsonObj.get("status")?.takeUnless { it.isJsonNull }?.asString
        // Unlike status, msg gets no fallback, so a Throwable built from it below has a null
        // message when the server sent none.
        val msg = jsonObj.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Saved ahead of the status check, so the stored descriptions update even when the
        // response is a failure; a missing or JSON null field leaves the store untouched.
        jsonObj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jsonObj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }
        if (TextUtils.isEmpty(status)) {
            // 返回状态码不存在
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        // Example: {"status":"0","data":[...]} takes the "0" branch. A status such as "500" goes
        // to else and fails with msg, possibly null.
        when (status) {
            "0" -> {
                // Check code for the "0" branch; the "201" branch calls checkReq again on its own.
                val checkCode = ZytApi.checkReq("getCollectionCommodity")
                Log.d("getCollectionCommodity", "checkCode=$checkCode")
                // Only a ZytPageData result is accepted, so these branches fall through to "data"
                when (checkCode) {
                    "003" -> {
                        if ((msg as Any) is ZytPageData<*>) {
                            resp.success(msg)
                            return
                        }
                    }
                    "001" -> {
                        if (("success" as Any) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    }
                }
                // A missing "data" or a JSON null is tested first and reported as empty.
                val data = jsonObj.get("data")
                when {
                    data == null || data.isJsonNull -> {
                        // 返回数据为空
                        resp.empty("请求返回为空")
                        return
                    }
                    // Example: "data":[...] is parsed with CollectionCommodityType1, and a
                    // non-null page is passed to success.
                    data.isJsonArray -> {
                        // 返回的类型与CollectionCommodityType1的泛型吻合
                        val obj = ZytJson.json<ZytPageData<ZytMall>>(data.asJsonArray, CollectionCommodityType1().type)
                        if (obj == null) {
                            // 数据返回的类型与所需类型不匹配
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }

                        resp.success(obj)
                        return
                    }
                    // Example: "data":{...} is parsed with CollectionCommodityType2; a null parse
                    // reports the same mismatch as the array case.
                    data.isJsonObject -> {
                        // 返回的类型与CollectionCommodityType2的泛型吻合
                        val obj = ZytJson.json<ZytPageData<ZytMall>>(data.asJsonObject, CollectionCommodityType2().type)
                        if (obj == null) {
                            // 数据返回的类型与所需类型不匹配
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }

                        resp.success(obj)
                        return
                    }
                    // Example: "data":"ok" reaches isString. No Boolean, Number or String is a
                    // ZytPageData, so every primitive case ends in the mismatch failure.
                    data.isJsonPrimitive -> {
                        val primitive = data.asJsonPrimitive
                        when {
                            primitive.isBoolean -> {
                                val obj = primitive.asBoolean
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            primitive.isNumber -> {
                                val obj = primitive.asNumber
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            primitive.isString -> {
                                val obj = primitive.asString
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                    }
                }
            }
            "201" -> {
                // "201" succeeds only with check code "004" and object data. Any other check code
                // fails with the server message.
                if (ZytApi.checkReq("getCollectionCommodity") == "004") {
                    val data = jsonObj.get("data")
                    if (data.isJsonObject) {
                        // Under "201" an object is parsed with CollectionCommodityType3 rather
                        // than the "0" branch's CollectionCommodityType2.
                        val obj3 = ZytJson.json<ZytPageData<ZytMall>>(data.asJsonObject, CollectionCommodityType3().type)
                        if (obj3 != null) {
                            // 返回的类型与CollectionCommodityType3的泛型吻合
                            resp.success(obj3)
                            return
                        }
                        // 数据返回的类型与所需类型不匹配
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                resp.fail(Throwable(msg))
            }
            else -> resp.fail(Throwable(msg))
        }
        } finally {
            // Called last, after the outcome callback or after an exception, which is not caught
            // here.
            resp.onFinally()
        }
    }
}
