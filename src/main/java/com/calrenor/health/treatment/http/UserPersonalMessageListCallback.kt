/*
 * Turns the raw Retrofit response for the user's personal message list into one outcome on the
 * IZytApiResp listener: empty, success with parsed ZytPageData of ZytAnswerMsgNotify, or fail. The
 * body is read once as text and parsed to a JSON object. The two VIP description fields are saved
 * to ZytSp before the status is checked. The status and the code from ZytApi.checkReq then decide
 * how the data field is parsed. Both onFailure and onResponse end with a single resp.onFinally
 * call.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the listener it reports to, and all parsing happens inside onResponse.
 */
class UserPersonalMessageListCallback(private val resp: IZytApiResp<ZytPageData<ZytAnswerMsgNotify>>) : Callback<ResponseBody> {
    /**
     * Retrofit calls this instead of onResponse when the request fails, and this path has no
     * finally block, so onFinally is called directly after fail.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally run after every early return. It also runs after any
        // exception thrown while parsing, which still propagates without a fail call.
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // An OkHttp body can be read only once, so the text is kept in this variable and used for
        // logging and parsing instead of being read again.
        val text = body.string()
        ZytLog.d("req_url","getUserPersonalMessageList返回结果=="+text.toString())
        if (TextUtils.isEmpty(text)) {
            resp.empty("请求返回为空")
            return
        }
        // A body that ZytJson does not turn into an object is reported as empty, not as a failure.
        val jsonObj = ZytJson.jsonToObj(text)
        if (null == jsonObj) {
            resp.empty("请求返回为空")
            return
        }
        val statusJsonElement = jsonObj.get("status")
        // A missing key or JSON null gives null. A numeric status such as 0 comes back from
        // asString as "0", so it still matches the string branches below.
        val status = statusJsonElement?.takeUnless { it.isJsonNull }?.asString
        val messageJsonElement = jsonObj.get("message")
        val message = messageJsonElement?.takeUnless { it.isJsonNull }?.asString
        // 是否可以开始vip 描述
        val xueyizhaoDescJsonElement = jsonObj.get("xueyizhaoDesc")
        // The description is stored before the status check, so it is saved even when the status
        // is missing or the request later fails.
        if (xueyizhaoDescJsonElement != null && !xueyizhaoDescJsonElement.isJsonNull){
            val xueyizhaoDesc = xueyizhaoDescJsonElement.asString
            ZytSp.put("xyz_open_vip_desc",xueyizhaoDesc)
        }
        // The safe call yields null for a missing key, and null == false is false, so this runs
        // only when the key exists with a non-null value.
        if (jsonObj.get("shangchengDesc")?.isJsonNull == false){
            val shangchengDesc = jsonObj.get("shangchengDesc").asString
            ZytSp.put("sc_open_vip_desc",shangchengDesc)
        }
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        // "0" is the normal path, "201" parses data only for check code "004" (other codes fail),
        // and any other status fails with the server's message.
        when (status) {
            "0" -> {
                // This is the code checkReq returns for this endpoint name; when no branch below
                // returns, execution goes on to parse data.
                val checkCode = ZytApi.checkReq("getUserPersonalMessageList")
                Log.d("getUserPersonalMessageList", "checkCode=" + checkCode)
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
                val dataJsonElement = jsonObj.get("data")
                // A missing or null data field counts as an empty result rather than an error, for
                // example {"status":"0","data":null}.
                if (dataJsonElement == null || dataJsonElement.isJsonNull) {
                    resp.empty("请求返回为空")
                    return
                }
                // Array and object payloads are parsed with separate type tokens,
                // ZytAnswerMsgNotifyPageType1 and
                // ZytAnswerMsgNotifyPageType2.
                if (dataJsonElement.isJsonArray) {
                    val dataJsonArray = dataJsonElement.asJsonArray
                    val t = ZytJson.json<ZytPageData<*>>(
                        dataJsonArray,
                        ZytAnswerMsgNotifyPageType1().type
                    )
                    // A null parse result is reported as a type mismatch, not as an empty result.
                    if (null != t) {
                        resp.success(t)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (dataJsonElement.isJsonObject) {
                    val dataJsonObj = dataJsonElement.asJsonObject
                    val t = ZytJson.json<ZytPageData<*>>(
                        dataJsonObj,
                        ZytAnswerMsgNotifyPageType2().type
                    )
                    if (null != t) {
                        resp.success(t)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (dataJsonElement.isJsonPrimitive){
                    val dataJsonPrimitive = dataJsonElement.asJsonPrimitive
                    if (dataJsonPrimitive.isBoolean){
                        val t = dataJsonPrimitive.asBoolean
                        if ((t as Any) is ZytPageData<*>) {
                            resp.success(t)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }else if (dataJsonPrimitive.isNumber){
                        val t = dataJsonPrimitive.asNumber
                        if ((t as Any) is ZytPageData<*>) {
                            resp.success(t)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }else if (dataJsonPrimitive.isString){
                        val t = dataJsonPrimitive.asString
                        if ((t as Any) is ZytPageData<*>) {
                            resp.success(t)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }

            "201" -> {
                // Under status 201, only check code "004" reads data, and only a JSON object value
                // is parsed, with a third type token. A present but non-object data value leads to
                // no listener call except onFinally.
                when (ZytApi.checkReq("getUserPersonalMessageList")) {
                    "004" -> {
                        val dataJsonElement = jsonObj.get("data")
                        if (dataJsonElement.isJsonObject) {
                            val dataJsonObj = dataJsonElement.asJsonObject
                            val t = ZytJson.json<ZytPageData<*>>(
                                dataJsonObj,
                                ZytAnswerMsgNotifyPageType3().type
                            )
                            if (null != t) {
                                resp.success(t)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }

            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }

}
