/*
 * Handles the Retrofit response of the userDelete request by reading the raw body as JSON and
 * reporting the result to the IZytApiResp it was built with, always followed by onFinally.
 * onResponse first saves optional description fields through ZytSp, then branches on the status
 * text. For "0" it asks ZytApi.checkReq for a shortcut, and otherwise converts the data field by
 * its JSON kind toward a String result. For "201" it converts data only when checkReq gives "004",
 * and any other status fails with the server message. Missing bodies, empty text, a null parse
 * result and null data all go to empty, while onFailure covers transport errors.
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
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is the only state held; every outcome callback and onFinally go to it.
 */
class UserDeleteCallback(val resp: IZytApiResp<String>): Callback<ResponseBody> {
    /**
     * 数据解析逻辑
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The whole parse sits in try so the finally below runs on every exit, including the early
        // returns inside the branches and any exception thrown while reading JSON.
        try {
        response.body()?.let {
            // string() reads the entire body into memory, and an OkHttp body can be read only
            // once, so everything below works on resultStr.
            val resultStr = it.string()
            ZytLog.d("req_url", "userDelete返回结果==" + resultStr.toString())
            // isEmpty is true for both null and "", and either one ends in the empty callback
            // further down.
            if (!TextUtils.isEmpty(resultStr)) {
                // A null result from jsonToObj falls through to the elvis after this block and is
                // reported as empty.
                val jsonObj = ZytJson.jsonToObj(resultStr)
                jsonObj?.let {
                    // A missing or JSON null status or message reads as null. A null or empty
                    // status reaches the fail branch below.
                    val jsonStatus = it["status"]?.takeUnless { it.isJsonNull }?.asString
                    val jsonMessage = it["message"]?.takeUnless { it.isJsonNull }?.asString
                    val jsonXueYiZhaoDesc = it["xueyizhaoDesc"]
                    // Both description fields are saved before the status is checked, so they are
                    // stored even when this response later ends in fail.
                    if (jsonXueYiZhaoDesc != null && !jsonXueYiZhaoDesc.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc", jsonXueYiZhaoDesc.asString)
                    }
                    if (it["shangchengDesc"]?.isJsonNull == false) {
                        ZytSp.put("sc_open_vip_desc", it["shangchengDesc"].asString)
                    }
                    // Status is compared as text: a JSON number 0 read through asString gives "0"
                    // and takes the success branch.
                    if (!TextUtils.isEmpty(jsonStatus)) {
                        when (jsonStatus) {
                            //如果请求成功
                            "0" -> {
                                // checkReq picks a shortcut: "003" answers with the message text,
                                // "001" answers with the literal "success", and any other code
                                // falls through to parse data. With "003" and a null message, the
                                // is String check fails and data is parsed instead.
                                val checkCode = ZytApi.checkReq("userDelete")
                                Log.d("userDelete", "checkCode=" + checkCode)
                                when (checkCode) {
                                    "003" -> {
                                        if (jsonMessage is String) {
                                            resp.success(jsonMessage)
                                            return
                                        }
                                    }
                                    "001" -> {
                                        if ("success" is String) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                }
                                // Missing or JSON null data gives empty, arrays and objects go
                                // through ZytJson.json, and primitives are checked kind by kind.
                                val jsonData = it["data"]
                                when {
                                    jsonData == null || jsonData.isJsonNull -> {
                                        resp.empty("请求返回为空")
                                    }
                                    jsonData.isJsonArray -> {
                                        // A null conversion result is reported as a type mismatch,
                                        // not as empty.
                                        val any = ZytJson.json<Any>(jsonData as JsonArray,
                                                object : TypeToken<String>() {}.type)
                                        if (any != null) {
                                            resp.success(any)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonData.isJsonObject -> {
                                        val any = ZytJson.json<Any>(jsonData as JsonObject,
                                                object : TypeToken<String>() {}.type)
                                        if (any != null) {
                                            resp.success(any)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    // Each primitive value reaches success only after an is String
                                    // check, and failing that check reports a type mismatch.
                                    jsonData.isJsonPrimitive -> {
                                        val jsonPrimitive = jsonData as JsonPrimitive
                                        when {
                                            jsonPrimitive.isBoolean -> {
                                                val value = jsonPrimitive.asBoolean
                                                if ((value as Any?) is String) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jsonPrimitive.isNumber -> {
                                                val value = jsonPrimitive.asNumber
                                                if ((value as Any?) is String) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jsonPrimitive.isString -> {
                                                val value = jsonPrimitive.asString
                                                if (value is String) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                        }
                                        // Leaves onResponse after the primitive case, and finally
                                        // still calls onFinally.
                                        return
                                    }
                                }
                            }
                            "201" ->{
                                // For status 201, checkReq is asked again. Only "004" reads data,
                                // and only a JSON object there reaches success or fail. Any other
                                // code fails with the server message, which may be null.
                                when(ZytApi.checkReq("userDelete")){
                                    "004" -> {
                                        val jsonData = it["data"]
                                        if (jsonData.isJsonObject){
                                            val any = ZytJson.json<Any>(jsonData as JsonObject,
                                                    object : TypeToken<String>() {}.type)
                                            if (any != null) {
                                                resp.success(any)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    else -> resp.fail(Throwable(jsonMessage))
                                }
                            }
                            else -> resp.fail(Throwable(jsonMessage))
                        }
                    } else {
                        // Reached when status is absent, JSON null or empty text.
                        resp.fail(Throwable("status 状态码不存在！"))
                    }
                } ?: resp.empty("请求返回为空")
            } else {
                // The body was present but its text was empty.
                resp.empty("请求返回为空")
            }
        } ?: resp.empty("请求返回为空")
        } finally {
            // Runs once per onResponse, after whatever outcome callback the path above made.
            resp.onFinally()
        }
    }

    /**
     * The call failed before any response was parsed. onFinally is called on this path too;
     * onResponse also calls it when it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The error is reported before onFinally, the same order onResponse keeps.
        resp.fail(t)
        resp.onFinally()
    }
}
