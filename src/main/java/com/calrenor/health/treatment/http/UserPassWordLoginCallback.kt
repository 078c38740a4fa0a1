/*
 * Parses the Retrofit response of the userPassWordLogin request and turns it into a ZytUser result
 * for the IZytApiResp passed in, calling onFinally at the end of every path. onResponse reads the
 * body as text, parses it with ZytJson, stores optional description fields through ZytSp and then
 * branches on the status string. Status "0" first consults ZytApi.checkReq for a shortcut, then
 * converts the data field according to its JSON kind. Status "201" converts data only when
 * checkReq returns "004", and any other status fails with the server message. onFailure handles
 * transport errors with fail and onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytUser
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
 * resp receives the outcome of each call; the class keeps no other state.
 */
class UserPassWordLoginCallback(val resp: IZytApiResp<ZytUser>): Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Wrapping the parse in try lets finally call onFinally even after the early returns and
        // after exceptions from Gson accessors.
        try {
        response.body()?.let {
            // The body stream can be consumed only once, so it is read here into a single string.
            val resultStr = it.string()
            ZytLog.d("req_url", "userPassWordLogin返回结果==" + resultStr.toString())
            // Null or "" both skip parsing and report empty.
            if (!TextUtils.isEmpty(resultStr)) {
                val jsonObj = ZytJson.jsonToObj(resultStr)
                // When jsonToObj yields null, the elvis after this block reports empty.
                jsonObj?.let {
                    // A missing or JSON null status or message reads as null. A null or empty
                    // status is caught by the check below.
                    val jsonStatus = it["status"]?.takeUnless { it.isJsonNull }?.asString
                    val jsonMessage = it["message"]?.takeUnless { it.isJsonNull }?.asString
                    val jsonXueYiZhaoDesc = it["xueyizhaoDesc"]
                    // These descriptions are written before the status is examined, so a failing
                    // login still updates them.
                    if (jsonXueYiZhaoDesc != null && !jsonXueYiZhaoDesc.isJsonNull){
                        ZytSp.put("xyz_open_vip_desc",jsonXueYiZhaoDesc.asString)
                    }
                    if (it["shangchengDesc"]?.isJsonNull == false){
                        ZytSp.put("sc_open_vip_desc",it["shangchengDesc"].asString)
                    }
                    // Status is matched as text, so a JSON number 201 read through asString takes
                    // the "201" branch.
                    if (!TextUtils.isEmpty(jsonStatus)) {
                        when(jsonStatus){
                            //如果请求成功
                            "0" -> {
                                // The code from checkReq chooses how status "0" is answered: "003"
                                // and "001" try a direct answer and return, and any other code
                                // goes on to the data field.
                                val checkCode = ZytApi.checkReq("userPassWordLogin")
                                Log.d("userPassWordLogin", "checkCode=" + checkCode)
                                when (checkCode){
                                    "003" -> {
                                        // Success here requires the message to pass an is ZytUser
                                        // check; otherwise control continues to the data parsing
                                        // below.
                                        if ((jsonMessage as Any?) is ZytUser) {
                                            resp.success(jsonMessage)
                                            return
                                        }
                                    }
                                    "001" -> {
                                        if (("success" as Any?) is ZytUser) {
                                            resp.success("success")
                                            return
                                        }
                                    }
                                }
                                // data is dispatched by JSON kind, and missing or JSON null data
                                // is reported as empty.
                                val jsonData = it["data"]
                                when{
                                    jsonData == null || jsonData.isJsonNull ->{
                                        resp.empty("请求返回为空")
                                    }
                                    jsonData.isJsonArray -> {
                                        // The array is converted with a ZytUser type token, and a
                                        // null result is reported as a type mismatch.
                                        val any = ZytJson.json<Any>(jsonData as JsonArray,
                                                object : TypeToken<ZytUser>(){}.type)
                                        if (any != null) {
                                            resp.success(any)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    jsonData.isJsonObject -> {
                                        // An object is converted to ZytUser, and a null result
                                        // reports a type mismatch.
                                        val any = ZytJson.json<Any>(jsonData as JsonObject,
                                                object : TypeToken<ZytUser>(){}.type)
                                        if (any != null) {
                                            resp.success(any)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    // Each primitive value is passed on only if it passes an is
                                    // ZytUser check, and otherwise fail reports a type mismatch.
                                    jsonData.isJsonPrimitive -> {
                                        val jsonPrimitive = jsonData as JsonPrimitive
                                        when{
                                            jsonPrimitive.isBoolean ->{
                                                val value = jsonPrimitive.asBoolean
                                                if ((value as Any?) is ZytUser) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jsonPrimitive.isNumber ->{
                                                val value = jsonPrimitive.asNumber
                                                if ((value as Any?) is ZytUser) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            jsonPrimitive.isString ->{
                                                val value = jsonPrimitive.asString
                                                if ((value as Any?) is ZytUser) {
                                                    resp.success(value)
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                        }
                                        // Returning here still triggers the finally block.
                                        return
                                    }
                                }
                            }
                            "201" ->{
                                // Status 201 is answered from data only when checkReq returns
                                // "004" and data is a JSON object. Every other code fails with the
                                // message, which can be null.
                                when(ZytApi.checkReq("userPassWordLogin")){
                                    "004" -> {
                                        val jsonData = it["data"]
                                        if (jsonData.isJsonObject){
                                            val any = ZytJson.json<Any>(jsonData as JsonObject,
                                                    object : TypeToken<ZytUser>(){}.type)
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
                            else ->resp.fail(Throwable(jsonMessage))
                        }
                    } else {
                        // Status was missing, JSON null or empty.
                        resp.fail(Throwable("status 状态码不存在！"))
                    }
                } ?: resp.empty("请求返回为空")
            } else {
                // A body existed but read as empty text.
                resp.empty("请求返回为空")
            }
        } ?: resp.empty("请求返回为空")
        } finally {
            // Guarantees onFinally after the outcome callback, whichever branch ran.
            resp.onFinally()
        }
    }

    /**
     * Transport failure. onFinally is called here and at the end of onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // fail comes before onFinally, matching the order used in onResponse.
        resp.fail(t)
        resp.onFinally()
    }
}
