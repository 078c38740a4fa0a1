/*
 * Decodes the raw Retrofit response of the banner request into a List<ZytMallBanner> and reports
 * success, empty or fail to an IZytApiResp. onResponse reads the body once, parses the envelope
 * with ZytJson, stores the optional xueyizhaoDesc and shangchengDesc texts through ZytSp, then
 * chooses a path by status and, for "201" and "0", by what ZytApi.checkReq returns for
 * "getEBoolkBanner". onFailure and the finally block both finish with resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytMallBanner
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
class EBoolkBannerCallback(private val resp: IZytApiResp<List<ZytMallBanner>>) : Callback<ResponseBody> {

    /**
     * No parsing happens for transport failures; fail is called with the throwable, then
     * onFinally, in the same order as onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Because of this try/finally, onFinally follows every return below, and still runs when
        // decoding or a resp callback throws.
        try {
        val body: ResponseBody? = response.body()
        if (null == body) {
            resp.empty("请求返回为空")
            return
        }
        // The body stream can be consumed only once, so its text is held in responseStr for the
        // log and for parsing.
        val responseStr = body.string()
        ZytLog.d("req_url", "getEBoolkBanner返回结果==$responseStr")
        if (TextUtils.isEmpty(responseStr)) {
            resp.empty("请求返回为空")
            return
        }
        val obj = ZytJson.jsonToObj(responseStr)
        if (obj == null) {
            resp.empty("请求返回为空")
            return
        }
        /*{status:状态码,message:{"试试获取相应数据内容或错误说明"},data:{"数据内容",注意data数据的类型，有可能是人才的json，也有可能是任意类型}}*/
        val status = obj["status"]?.takeUnless { it.isJsonNull }?.asString
        // A status given as a JSON number is converted by asString, so 0 still selects the "0"
        // branch; a JSON null status or message reads as null.
        val message = obj["message"]?.takeUnless { it.isJsonNull }?.asString
        //这里多插入一个可能的文字，开通权益文案
        val xueyizhaoDesc = obj["xueyizhaoDesc"]
        // Both texts are written to ZytSp ahead of the status check, so a response that later
        // fails still updates them.
        xueyizhaoDesc?.takeIf { !it.isJsonNull }?.run {
            ZytSp.put("xyz_open_vip_desc", asString)
        }
        val shangchengDesc = obj["shangchengDesc"]
        shangchengDesc?.takeIf { !it.isJsonNull }?.run {
            ZytSp.put("sc_open_vip_desc", asString)
        }
        // status is required: without it the call fails here and data is never looked at.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        kotlin.run lit@{
            when (status) {
                "201" -> {
                    // Under status "201", the only decode path is checkReq code "004" with an
                    // object in data; other codes fail with the envelope's message.
                    when (ZytApi.checkReq("getEBoolkBanner")) {
                        "004" -> {
                            val element = obj["data"]
                            if (element.isJsonObject) {
                                val json =
                                    ZytJson.json<List<ZytMallBanner>>(element as JsonObject, object : TypeToken<List<ZytMallBanner>>() {}.type )
                                if (null != json) {
                                    resp.success(json)
                                } else {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                        else -> {
                            resp.fail(Throwable(message))
                        }
                    }
                }
                "0" -> {
                    // checkReq is logged under the tag getEBoolkBanner; any code besides "001" and
                    // "003" moves straight on to reading data.
                    when (ZytApi.checkReq("getEBoolkBanner").also { Log.d("getEBoolkBanner", "checkCode=$it") }) {
                        "001" -> {
                            if (("success" as Any) is List<*>) {
                                resp.success("success")
                                return
                            }
                        }
                        "003" -> {
                            if ((message as Any) is List<*>) {
                                resp.success(message)
                                return
                            }
                        }
                    }
                    val element = obj["data"]
                    // A missing data key or a literal JSON null in data counts as empty, not as failure.
                    if (element == null || element.isJsonNull) {
                        resp.empty("请求返回为空")
                        return
                    }
                    // An array in data maps directly onto the List<ZytMallBanner> type; a null
                    // decode result is reported as a type mismatch.
                    if (element.isJsonArray) {
                        val json = ZytJson.json<List<ZytMallBanner>>(element as JsonArray, object : TypeToken<List<ZytMallBanner>>() {}.type)
                        if (null != json) {
                            resp.success(json)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    // A single object in data is passed to ZytJson with the same list type; if
                    // ZytJson returns null the call fails with the mismatch message.
                    if (element.isJsonObject) {
                        val json = ZytJson.json<List<ZytMallBanner>>(element as JsonObject, object : TypeToken<List<ZytMallBanner>>() {}.type)
                        if (null != json) {
                            resp.success(json)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    // A boolean, number or string in data is never a List, so each of these ends
                    // in fail with the mismatch message.
                    if (element.isJsonPrimitive) {
                        val jsonPrimitive = element as JsonPrimitive
                        if (jsonPrimitive.isBoolean) {
                            val data = jsonPrimitive.asBoolean
                            if ((data as Any) is List<*>) {
                                resp.success(data)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (jsonPrimitive.isNumber) {
                            val data = jsonPrimitive.asNumber
                            if (data is List<*>) {
                                resp.success(data)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (jsonPrimitive.isString) {
                            val data = jsonPrimitive.asString
                            if ((data as Any) is List<*>) {
                                resp.success(data)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                    }
                }
                else -> {
                    // Statuses other than "201" and "0", such as "401", fail with the message
                    // text, which is null when message was absent.
                    resp.fail(Throwable(message))
                    return@lit
                }
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
