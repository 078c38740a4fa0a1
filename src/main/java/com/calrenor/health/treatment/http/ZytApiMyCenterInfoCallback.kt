/*
 * Handles the Retrofit reply for the personal-center request and reports the outcome on the
 * IZytApiResp as empty, fail or success. The body is read as text, parsed into a JSON object, and
 * its status and message are taken out; two VIP description strings are stored through ZytSp
 * before any status check. Status "0" goes on to decode the data field by its JSON shape, "201"
 * decodes only when ZytApi.checkReq gives "004", and any other status fails with the server
 * message. Each path through onResponse, early returns included, ends in onFinally from the
 * finally block, and onFailure calls fail and then onFinally in that same order.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//获取个人信息
class ZytApiMyCenterInfoCallback(private val resp: IZytApiResp<ZytMyPageInfo>) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        // Retrofit leaves body() null for a non-2xx reply, so such a reply is reported as empty
        // rather than as fail.
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes the response stream, so the text is read once here and reused for both
        // logging and parsing.
        val returnStr = body.string()
        ZytLog.d("req_url", "getMyCenterInfo返回结果==$returnStr")
        if (TextUtils.isEmpty(returnStr)) {
            resp.empty("请求返回为空")
            return
        }
        val jsonObj = ZytJson.jsonToObj(returnStr)
        if (jsonObj == null) {
            resp.empty("请求返回为空")
            return
        }
        // The reply is expected to carry status and message as primitives; an absent or JSON
        // null key reads as null here.
        val statusJ = jsonObj.get("status")
        val status = statusJ?.takeUnless { it.isJsonNull }?.asString
        val messageJ = jsonObj.get("message")
        val message = messageJ?.takeUnless { it.isJsonNull }?.asString
        //vip描述
        val xyzDesc = jsonObj.get("xueyizhaoDesc")
        // The descriptions are saved before the status is checked, so they are kept even when this
        // reply later ends in fail.
        if (xyzDesc != null && !xyzDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xyzDesc.asString)
        }
        val scDesc = jsonObj.get("shangchengDesc")
        if (scDesc != null && !scDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", scDesc.asString)
        }
        // This catches both an absent or JSON-null status and an empty status string.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                //成功，继续解析 data
            }
            "201" -> {
                // With status "201", data is decoded only when checkReq returns "004"; for
                // example, status "201" with checkCode "003" fails with the server message.
                val checkCode = ZytApi.checkReq("getMyCenterInfo")
                if (checkCode == "004") {
                    val dataObj: JsonElement = jsonObj.get("data")
                    // If data is not an object here, neither success nor fail is sent, and only
                    // onFinally runs.
                    if (dataObj.isJsonObject) {
                        val data = ZytJson.json<ZytMyPageInfo>(
                            dataObj.asJsonObject,
                            MyCenterInfoType3().type
                        )
                        if (data != null) {
                            resp.success(data)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                } else {
                    resp.fail(Throwable(message))
                }
                return
            }
            else -> {
                resp.fail(Throwable(message))
                return
            }
        }
        // This is reached only for status "0", because every other branch of the when returns.
        val checkCode = ZytApi.checkReq("getMyCenterInfo")
        Log.d("getMyCenterInfo", "checkCode=" + checkCode)
        if (checkCode == "003" && (message as Any) is ZytMyPageInfo) {
            resp.success(message)
            return
        }
        if (checkCode == "001" && ("success" as Any) is ZytMyPageInfo) {
            resp.success("success")
            return
        }
        // An absent or JSON-null data field reports empty; otherwise the JSON shape chooses the
        // TypeToken, with an array decoded through MyCenterInfoType1 and an object through
        // MyCenterInfoType2.
        val dataObj: JsonElement? = jsonObj.get("data")
        if (dataObj == null || dataObj.isJsonNull) {
            resp.empty("请求返回为空")
            return
        }
        if (dataObj.isJsonArray) {
            val data = ZytJson.json<ZytMyPageInfo>(dataObj.asJsonArray, MyCenterInfoType1().type)
            if (data != null) {
                resp.success(data)
            } else {
                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                return
            }
        } else if (dataObj.isJsonObject) {
            val data = ZytJson.json<ZytMyPageInfo>(dataObj.asJsonObject, MyCenterInfoType2().type)
            if (data != null) {
                resp.success(data)
            } else {
                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                return
            }
        } else if (dataObj.isJsonPrimitive) {
            // A primitive data value is unwrapped as a Boolean, Number or String and tested
            // against ZytMyPageInfo before it is passed on; when the test fails, the type-mismatch
            // message is sent.
            if (dataObj.asJsonPrimitive.isBoolean) {
                val data = dataObj.asBoolean
                if ((data as Any) is ZytMyPageInfo) {
                    resp.success(data)
                } else {
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
            } else if (dataObj.asJsonPrimitive.isNumber) {
                val data = dataObj.asNumber
                if ((data as Any) is ZytMyPageInfo) {
                    resp.success(data)
                } else {
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
            } else if (dataObj.asJsonPrimitive.isString) {
                val data = dataObj.asString
                if ((data as Any) is ZytMyPageInfo) {
                    resp.success(data)
                } else {
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
            } else {
                return
            }
        } else {
            // This returns without success or fail, and the finally block still calls onFinally.
            return
        }
        } finally {
            // This runs after every return in the try and also when parsing throws, so the caller
            // gets onFinally once for each response.
            resp.onFinally()
        }
    }

    /**
     * A transport error or a cancelled call goes straight to fail with its Throwable, followed by
     * onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
