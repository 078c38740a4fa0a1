/*
 * Handles the Retrofit response for the getPlayRecord request and turns the raw body into a
 * ZytPlayRecordData result, reported through IZytApiResp. onResponse reads the body text, parses
 * it as a JSON object and stores two optional description strings with ZytSp. It then branches on
 * "status" and, for statuses "0" and "201", on the code from ZytApi.checkReq. The "data" element
 * is decoded with the PlayRecordResultAnalysis type tokens. Most paths report one of success,
 * empty or fail, and onFinally follows in both callbacks.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPlayRecordData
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

/**
 * resp is the only state this class holds. All outcomes of a call are reported to it.
 */
class PlayRecordCallback(private val resp: IZytApiResp<ZytPlayRecordData>) : Callback<ResponseBody> {
    /**
     * Transport failures skip parsing entirely: fail is called with the error, then onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, thr: Throwable) {
        resp.fail(thr)
        resp.onFinally()
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // The finally block makes onFinally run after every return below and after any exception,
        // which is not caught and still propagates.
        try {
        // Retrofit gives a null body for non-2xx responses, so those responses are reported as
        // empty by the else branch at the end.
        val body = response.body()
        if (body != null) {
            // string() consumes the body, so this is the only read of it.
            val content = body.string()
            ZytLog.d("req_url", "getPlayRecord返回结果==$content")//返回结果
            if (TextUtils.isEmpty(content)) {
                resp.empty("请求返回为空")
            } else {
                // A body that jsonToObj cannot turn into an object gives null and is treated like
                // empty content.
                val ctObj = ZytJson.jsonToObj(content)
                if (ctObj == null) {
                    resp.empty("请求返回为空")
                } else {
                    // A missing status and a JSON null status both give null. A numeric status is
                    // read as its string form, so 0 matches "0".
                    val status = ctObj["status"]?.takeUnless { it.isJsonNull }?.asString
                    // Unlike status, the message falls back to "", so every fail call that uses
                    // msg gets a non-null message.
                    val msg = ctObj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
                    // The descriptions are saved before the status check, so a failing status
                    // still updates them. A JSON object value would make asString throw.
                    val xueyizhaoDesc = ctObj["xueyizhaoDesc"]
                    if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
                    }
                    val shangchengDesc = ctObj["shangchengDesc"]
                    if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
                    }
                    // A null status and an empty status both fail here, before checkReq is called.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {//业务主流程
                            "0" -> {
                                // For "001" and "003" a shortcut is tried. If the shortcut value
                                // is not a ZytPlayRecordData, or the code is anything else,
                                // control falls through to decode "data".
                                val checkCode = ZytApi.checkReq("getPlayRecord")
                                Log.d("getPlayRecord", "checkCode=$checkCode")
                                when (checkCode) {
                                    "001" -> if (("success" as Any) is ZytPlayRecordData) {
                                        resp.success("success")
                                        return
                                    }

                                    "003" -> if ((msg as Any?) is ZytPlayRecordData) {
                                        resp.success(msg)
                                        return
                                    }
                                }
                                // For example, {"status":"0","data":[...]} is decoded through the
                                // array branch. A missing "data" or a null "data" reports empty.
                                val dataElement = ctObj["data"]
                                when {
                                    dataElement == null || dataElement.isJsonNull -> {
                                        resp.empty("请求返回为空")
                                        return
                                    }
                                    dataElement.isJsonArray -> {
                                        val dataArray = dataElement as JsonArray
                                        //解析过程
                                        val dataT1: ZytPlayRecordData? = ZytJson.json(
                                            dataArray, PlayRecordResultAnalysis1().type
                                        )
                                        if (dataT1 != null) {
                                            resp.success(dataT1)
                                            return
                                        }
                                        // No return is needed after fail, because nothing else in
                                        // the method runs after this when.
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    dataElement.isJsonObject -> {
                                        val dataObject = dataElement as JsonObject
                                        //解析过程
                                        val dataT2: ZytPlayRecordData? = ZytJson.json(
                                            dataObject, PlayRecordResultAnalysis2().type
                                        )
                                        if (dataT2 != null) {
                                            resp.success(dataT2)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    // Gson primitives are only boolean, number or string, so
                                    // exactly one branch below matches. Each branch succeeds only
                                    // when the value itself is a ZytPlayRecordData.
                                    dataElement.isJsonPrimitive -> {
                                        val dataPrimitive = dataElement as JsonPrimitive
                                        when {
                                            dataPrimitive.isBoolean -> {
                                                val primitive = dataPrimitive.asBoolean
                                                if ((primitive as Any) is ZytPlayRecordData) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            dataPrimitive.isNumber -> {
                                                val primitive = dataPrimitive.asNumber
                                                if ((primitive as Any?) is ZytPlayRecordData) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                            dataPrimitive.isString -> {
                                                val primitive = dataPrimitive.asString
                                                if ((primitive as Any?) is ZytPlayRecordData) {
                                                    resp.success(primitive)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // For "201", only check code "004" with object data is parsed.
                                // Any other check code fails with the server's message.
                                val checkCode = ZytApi.checkReq("getPlayRecord")
                                when (checkCode) {
                                    "004" -> {
                                        // A "data" value that is not an object matches no branch.
                                        // Nothing is reported before the return, so only onFinally
                                        // reaches the caller.
                                        val dataElement = ctObj["data"]
                                        when {
                                            dataElement.isJsonObject -> {
                                                val dataObject = dataElement as JsonObject
                                                //解析过程
                                                val dataT2: ZytPlayRecordData? = ZytJson.json(
                                                    dataObject,
                                                    PlayRecordResultAnalysis3().type
                                                )
                                                if (dataT2 != null) {
                                                    resp.success(dataT2)
                                                    return
                                                }
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                        return
                                    }
                                    else -> resp.fail(Throwable(msg))
                                }
                            }
                            else -> {
                                // Statuses other than "0" and "201" fail with the server message,
                                // or with "" when none was sent.
                                resp.fail(Throwable(msg))
                            }
                        }
                    }
                }
            }
        } else {
            // A null body is reported as empty rather than as a failure.
            resp.empty("请求返回为空")
        }
        } finally {
            // Called once per onResponse, after the outcome, whichever path was taken.
            resp.onFinally()
        }
    }
}
