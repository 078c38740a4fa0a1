/*
 * Reports the outcome of the feedBack request to an IZytApiResp<String>, ending each path with
 * onFinally. onResponse reads the body once as text and parses it into a JsonObject with ZytJson.
 * It stores two optional description strings through ZytSp, then branches on the response "status"
 * and after that on a returnCode from ZytApi.checkReq. In the "0" branch the "data" field is
 * converted by its JSON shape, with FeedBackResultAnalysis1 and 2 supplying the Gson target types;
 * FeedBackResultAnalysis3 serves the "201" path. Transport errors skip all parsing and go through
 * onFailure.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp receives fail, empty or success and then onFinally; the class keeps no other state.
 */
internal class FeedBackCallback(val resp: IZytApiResp<String>) : Callback<ResponseBody?> {

    /**
     * Retrofit calls this when the call could not complete, so there is no body to parse; fail
     * comes before onFinally so resp sees the error before the closing call.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // The try/finally makes onFinally run after every return below, and also when
        // body.string() or parsing throws; in that case the exception still propagates after
        // onFinally.
        try {


        //获取到json串
        val body: ResponseBody? = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes the body stream, so responseStr is the only copy used from here on.
        val responseStr: String = body.string()
        ZytLog.d("req_url", "feedBack返回结果==${responseStr.toString()}")
        // Only a zero-length string is caught here; a body of spaces goes on to ZytJson.jsonToObj.
        if (TextUtils.isEmpty(responseStr)) {
            resp.empty("请求返回为空")
            return
        }
        //解析json串
        val obj: JsonObject? = ZytJson.jsonToObj(responseStr)
        // A null parse result is reported with empty, like a missing body, not with fail.
        if (obj == null) {
            resp.empty("请求返回为空")
            return
        }
        // A missing or JSON null "status" or "message" reads as "", so a missing status fails at
        // the empty-status check.
        val status: String = obj.get("status")?.takeUnless { it.isJsonNull }?.asString ?: ""
        val message: String = obj.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""


        // Both descriptions are stored before the status check, so they are saved even when the
        // status later leads to fail; a missing or JSON null field makes no put call.
        if (obj.get("xueyizhaoDesc")?.isJsonNull == false) {
            ZytSp.put("xyz_open_vip_desc", obj.get("xueyizhaoDesc").asString)
        }
        if (obj.get("shangchengDesc")?.isJsonNull == false) {
            ZytSp.put("sc_open_vip_desc", obj.get("shangchengDesc").asString)
        }

        // Past this check there are three cases: "201", "0", or anything else (for example "500"),
        // which calls fail with the message read above, even when that message is "".
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        //根据状态码逐一进行判断
        when (status) {
            "201" -> {
                //判断returnCode
                val returnCode: String = ZytApi.checkReq("feedBack")
                // Under "201", returnCode "004" with an object "data" is parsed through
                // FeedBackResultAnalysis3; any other returnCode fails with the server message.
                when (returnCode) {
                    "004" -> {
                        val data: JsonElement = obj.get("data")
                        if (data.isJsonObject) {
                            val jsonObject: JsonObject = data as JsonObject
                            // ZytJson.json converts the object to the String type captured by
                            // FeedBackResultAnalysis3; a null result counts as a type mismatch and
                            // goes to fail.
                            val user: Any? = ZytJson.json(
                                jsonObject,
                                FeedBackResultAnalysis3().type
                            )
                            if (user == null) {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            resp.success(user)
                            return
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            "0" -> {
                //判断returnCode
                val returnCode: String = ZytApi.checkReq("feedBack")
                // As in the "201" branch, the code comes from ZytApi.checkReq("feedBack"), not
                // from the JSON body.
                Log.d("feedBack","checkCode=" + returnCode)
                // "001" reports the literal "success" without reading data; "003" reports the
                // server message, e.g. "ok" for {"message":"ok"}. Any other code falls through to
                // parse data.
                when (returnCode) {
                    "001" -> {
                        //请求成功
                        resp.success("success")
                        return
                    }
                    "003" -> {
                       if (message is String) {
                            resp.success(message)
                            return
                        }
                    }
                }
                // A missing "data" key and an explicit data:null both end in empty.
                val data: JsonElement? = obj.get("data")
                if (data == null || data.isJsonNull) {
                    //如果data是个null, 即 data:null , 此种情况告诉用户返回结果为空
                    resp.empty("请求返回为空")
                    return
                }
                // Arrays use the FeedBackResultAnalysis1 type and objects the
                // FeedBackResultAnalysis2 type; each branch returns, so at most one conversion
                // runs.
                if (data.isJsonArray) {
                    val dataArray: JsonArray = data as JsonArray
                    val result: Any? =
                        ZytJson.json(dataArray, FeedBackResultAnalysis1().type)
                    if (result == null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(result)
                    return
                }
                if (data.isJsonObject) {
                    val dataObj: JsonObject = data as JsonObject
                    val result: Any? =
                        ZytJson.json(dataObj, FeedBackResultAnalysis2().type)
                    if (result == null) {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    resp.success(result)
                    return
                }
                if (data.isJsonPrimitive) {
                    val primitive: JsonPrimitive = data as JsonPrimitive
                    if (primitive.isBoolean) {
                        val result: Any = primitive.asBoolean
                        if (result is String) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (primitive.isNumber) {
                        val result: Any = primitive.asNumber
                        if (result is String) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    // A JSON string such as "data":"done" reaches success as done.
                    if (primitive.isString) {
                        val result: String = primitive.asString
                        if (result is String) {
                            resp.success(result)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            else -> resp.fail(Throwable(message))
        }
        } finally {
            // Runs once per response, whichever return or exception ended the try block.
            resp.onFinally()
        }


    }

}
