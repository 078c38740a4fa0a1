/*
 * Turns the raw Retrofit response of the bindPhoneNumber request into calls on an
 * IZytApiResp<ZytBindPhoneEntity> listener. onResponse reads the body once, parses it into a JSON
 * object, saves any VIP description fields to ZytSp, then checks "status" and the check code from
 * ZytApi.checkReq. From there it decodes data into ZytBindPhoneEntity through ZytJson.json, or
 * reports empty or fail. onFailure and the finally block in onResponse both call resp.onFinally
 * after the other listener calls, so it follows every outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytBindPhoneEntity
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
import java.lang.reflect.Type

class BindPhoneNumberCallback(private val resp:IZytApiResp<ZytBindPhoneEntity>) : Callback<ResponseBody>{


    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Network-level errors are forwarded as they are; onFinally must follow fail, matching the
        // order used in onResponse.
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try spans the whole method, so each return, and any exception thrown while parsing,
        // still runs onFinally.
        try {
        val body = response.body()
        if(body==null){
            resp.empty("请求返回为空")
            return
        }
        // The body stream is consumed here and cannot be read again; the string is kept for both
        // the log line and the parse.
        val json = body.string()
        ZytLog?.d("req_url","bindPhoneNumber返回结果=="+json)
        if(TextUtils.isEmpty(json)){
            resp.empty("请求返回为空")
            return
        }
        val jsonObj = ZytJson.jsonToObj(json)
        // A body that ZytJson.jsonToObj cannot turn into an object is reported as empty, not as a
        // failure.
        if(jsonObj == null){
            resp.empty("请求返回为空")
            return
        }
        // takeUnless filters out JsonNull, which Gson's asString would reject with an exception,
        // so a null status becomes a Kotlin null.
        val status = jsonObj.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jsonObj.get("message")?.takeUnless { it.isJsonNull }?.asString
        /**
         * 商城和学医招开通VIP描述
         */
        jsonObj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            // These keys are written regardless of the status, so they are updated even for failed
            // or empty responses.
            ZytSp?.put("xyz_open_vip_desc",it.asString)
        }
        jsonObj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp?.put("sc_open_vip_desc",it.asString)
        }

        // Covers an absent status key, a JSON null and an empty string alike.
        if(TextUtils.isEmpty(status)){
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "201"->{
                // For status "201", check code "004" with an object in data is decoded as
                // ZytBindPhoneEntity; any other check code fails with the server message.
                when(ZytApi.checkReq("bindPhoneNumber")){
                    "004" -> {
                        val data = jsonObj.get("data")
                        // Unlike the "0" branch, a missing data key or a non-object data here is a
                        // failure, not an empty result.
                        if(data != null && data.isJsonObject){
                            // The anonymous TypeToken subclass keeps the generic type at runtime
                            // so Gson knows the target class.
                            val type: Type = object : TypeToken<ZytBindPhoneEntity>() {}.type
                            val result: Any? = ZytJson.json(data as JsonObject, type)
                            result?.let {
                                resp.success(it)
                            }?:let {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }else{
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            "0"-> {
                val checkCode = ZytApi.checkReq("bindPhoneNumber")
                Log.d("bindPhoneNumber","checkCode=$checkCode")
                // Each check-code case returns only if its value passes an is ZytBindPhoneEntity
                // test; otherwise control continues to the data handling below.
                when(checkCode){
                    "001" -> {
                        if(("success" as Any) is ZytBindPhoneEntity){
                                resp.success("success")
                                return
                        }
                    }
                    "003" -> {
                        if((message as Any?) is ZytBindPhoneEntity){
                            resp.success(message)
                            return
                        }
                    }
                }
                //根据data的返回类型判断调用哪一个onSuccess
                val data = jsonObj.get("data")
                // A missing data key or a JSON null in data is treated as an empty result.
                if(data == null || data.isJsonNull){
                    resp.empty("请求返回为空")
                    return
                }
                // An array in data is also decoded with the ZytBindPhoneEntity type; a null decode
                // result becomes a type-mismatch failure.
                if(data.isJsonArray){
                    val type: Type = object : TypeToken<ZytBindPhoneEntity>() {}.type
                    val result: Any? = ZytJson.json(data as JsonArray, type)
                    result?.let {
                        resp.success(it)
                    }?:let {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                // An object in data, e.g. the bound account's fields, is decoded into
                // ZytBindPhoneEntity and handed to success.
                if(data.isJsonObject){
                    val type: Type = object : TypeToken<ZytBindPhoneEntity>() {}.type
                    val result: Any? = ZytJson.json(data as JsonObject, type)
                    result?.let {
                        resp.success(it)
                    }?:let {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                // Boolean, number and string primitives reach success only if the value is a
                // ZytBindPhoneEntity; any other value fails with the type-mismatch message.
                if(data.isJsonPrimitive){
                    (data as JsonPrimitive).also {
                        if(it.isBoolean){
                            it.asBoolean.also {
                                if((it as Any) is ZytBindPhoneEntity){
                                    resp.success(it)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            return
                        }
                        if(it.isNumber){
                            it.asNumber.also {
                                if((it as Any) is ZytBindPhoneEntity){
                                    resp.success(it)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            return
                        }
                        if(it.isString){
                            it.asString.also {
                                if((it as Any?) is ZytBindPhoneEntity){
                                    resp.success(it)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            return
                        }
                    }
                }
            }
            else -> {
                // Every status other than "0" and "201" fails with the server's message, which may
                // be null.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            resp.onFinally()
        }

    }


}
