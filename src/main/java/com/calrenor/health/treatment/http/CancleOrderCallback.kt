/*
 * Turns the raw cancleOrder response body into at most one call of success, empty or fail on an
 * IZytApiResp<String>, with onFinally after it. onResponse reads the body once and parses it with
 * ZytJson. It then passes two optional description fields to ZytSp and branches on the string
 * status. For "0" and "201" it also branches on ZytApi.checkReq("cancleOrder"). Data under status
 * "0" is converted by its JSON shape, while every other status fails with the server message.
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
 * Retrofit callback for the cancleOrder request. Each outcome is reported to respHandler as
 * success, empty or fail. onFinally is called after a response and after a transport failure.
 */
class CancleOrderCallback(private val respHandler: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Transport errors such as timeouts or no connection arrive here instead of onResponse; the
     * throwable is passed on unchanged, and fail is called before onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        respHandler.fail(t)
        respHandler.onFinally()
    }

    /**
     * Retrofit gives a null body() for non-2xx HTTP codes, so such responses take the empty path
     * below rather than fail.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) { val body = response.body()
        // The try/finally makes onFinally run after each early return below, and also when an
        // exception escapes, for example from body.string() or asString.
        try {
        if (null == body) {
            respHandler.empty("请求返回为空")
            return
        }
        // string() reads and closes the whole body, so it can be consumed only once; the result is
        // reused for both logging and parsing.
        val content = body.string()
        ZytLog.d("req_url", "cancleOrder返回结果==$content")
        if (TextUtils.isEmpty(content)) {
            respHandler.empty("请求返回为空")
            return
        }
        val jRoot = ZytJson.jsonToObj(content)
        if (null == jRoot) {
            respHandler.empty("请求返回为空")
            return
        }
        val jStatus = jRoot.get("status")
        // An absent or JSON-null status becomes a Kotlin null, which the isEmpty check later turns
        // into a fail; a numeric status 0 becomes the string "0" through asString.
        val status = jStatus?.takeUnless { it.isJsonNull }?.asString

        val jMessage = jRoot.get("message")
        val message = jMessage?.takeUnless { it.isJsonNull }?.asString
        val jXueyizhaoDesc = jRoot.get("xueyizhaoDesc")
        // Both description fields go to ZytSp before status is checked, so they are passed on even
        // when status is missing or is not "0".
        if (null != jXueyizhaoDesc && !jXueyizhaoDesc.isJsonNull){
            ZytSp.put("xyz_open_vip_desc",jXueyizhaoDesc.asString)
        }
        val jShangchengDesc = jRoot.get("shangchengDesc")
        if (null != jShangchengDesc && !jShangchengDesc.isJsonNull){
            ZytSp.put("sc_open_vip_desc",jShangchengDesc.asString)
        }

        if (TextUtils.isEmpty(status)) {
            respHandler.fail(Throwable("status 状态码不存在！"))
            return
        }

        // Status is compared as a string; a status other than "0" or "201" fails with message,
        // which may itself be null.
        when (status) {
            "0" -> {
                val checkCode = ZytApi.checkReq("cancleOrder")
                Log.d("cancleOrder","checkCode=$checkCode")
                // Check code "001" reports the literal "success" and ignores data entirely.
                when(checkCode){
                    "001"-> {
                        respHandler.success("success")
                        return
                    }

                    "003"-> {
                        // When message is null, the "003" case falls through to the data parsing
                        // below, just like any other check code.
                        if (message is String) {
                            respHandler.success(message)
                            return
                        }
                    }
                }
                val jData = jRoot.get("data")
                when {
                    // Missing or explicit JSON null data is reported as empty rather than as a failure.
                    jData == null || jData.isJsonNull -> respHandler.empty("请求返回为空")
                    // Array data is handed to ZytJson.json with an anonymous String type token,
                    // and a null result becomes a type-mismatch fail.
                    jData.isJsonArray -> {
                        val jrE = jData as JsonArray
                        val ret = ZytJson.json<String>(jrE, object : TypeToken<String>() {}.type)
                        if (null != ret){
                            respHandler.success(ret)
                        }else{
                            respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    // Object data uses the same conversion and the same mismatch handling as
                    // arrays.
                    jData.isJsonObject -> {
                        val jrE = jData as JsonObject
                        val ret = ZytJson.json<String>(jrE, object : TypeToken<String>() {}.type)
                        if (null != ret){
                            respHandler.success(ret)
                        }else{
                            respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    jData.isJsonPrimitive -> {
                        val js = jData as JsonPrimitive
                        // Only a String result is expected; other primitives are reported as a type mismatch
                        when {
                            js.isBoolean -> {
                                val jsBoolean = js.asBoolean
                                if ((jsBoolean as Any) is String){
                                    respHandler.success(jsBoolean)
                                }else{
                                    respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            js.isNumber -> {
                                val jsNumber = js.asNumber
                                if ((jsNumber as Any) is String){
                                    respHandler.success(jsNumber)
                                }else{
                                    respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            // asString on a string primitive yields a String, so this branch
                            // reports the raw text as success.
                            js.isString -> {
                                val jsString = js.asString
                                if (jsString is String){
                                    respHandler.success(jsString)
                                }else{
                                    respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }

                    }
                }
            }
            "201" -> {
                // A "201" status is parsed only when checkReq returns "004" and data is an object.
                // Any other check code fails with the server message.
                val check = ZytApi.checkReq("cancleOrder")
                // When data is not a JSON object, none of success, empty or fail is called, and
                // only onFinally follows.
                when(check){
                    "004"->{
                        val jData = jRoot.get("data")
                        if (jData.isJsonObject){
                            val jrE = jData as JsonObject
                            val ret = ZytJson.json<String>(jrE, object : TypeToken<String>() {}.type)
                            if (null != ret){
                                respHandler.success(ret)
                            }else{
                                respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> respHandler.fail(Throwable(message))
                }

            }
            else -> respHandler.fail(Throwable(message))
        }
        } finally {
            // Runs once per onResponse, after whichever handler call was made or after an
            // exception.
            respHandler.onFinally()
        }
    }
}
