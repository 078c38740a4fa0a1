/*
 * Turns the raw checkCode response body into at most one call of success, empty or fail on an
 * IZytApiResp<String>, with onFinally after it. It reads and logs the body, parses it, and passes
 * two optional description fields to ZytSp. It then branches on status and on
 * ZytApi.checkReq("checkCode"). Array, object and "201" object data are converted with
 * CheckCodeResult1, CheckCodeResult2 and CheckCodeResult3 in turn, each a TypeToken<String>
 * subclass.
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
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for the checkCode request. Parsing matches cancleOrder, but each data shape
 * uses its own token class. onFinally is called after a response and after a transport failure.
 */
class CheckCodeCallback(private val respHandler: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Network-level failures skip all status handling; the original throwable goes to fail, and
     * onFinally follows.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        respHandler.fail(t)
        respHandler.onFinally()
    }

    /**
     * A null body() is what Retrofit returns for non-2xx responses, so those responses are
     * reported as empty.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) { val body = response.body()
        // Because of this try/finally, onFinally follows every early return and any exception
        // thrown while parsing.
        try {
        if (null == body) {
            respHandler.empty("请求返回为空")
            return
        }
        // The body stream can be read only once; string() consumes and closes it.
        val content = body.string()
        ZytLog.d("req_url", "checkCode返回结果==$content")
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
        // JSON null and a missing key both give a null status; the number 0 would read as "0".
        val status = jStatus?.takeUnless { it.isJsonNull }?.asString

        val jMessage = jRoot.get("message")
        val message = jMessage?.takeUnless { it.isJsonNull }?.asString
        val jXueyizhaoDesc = jRoot.get("xueyizhaoDesc")
        // These ZytSp calls happen before the status check, so even failing responses can pass on
        // the description texts.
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

        // Only "0" and "201" are handled specially; any other status fails with the server
        // message, possibly null.
        when (status) {
            "0" -> {
                val checkCode = ZytApi.checkReq("checkCode")
                Log.d("checkCode","checkCode=$checkCode")
                // "001" ends handling with the fixed text "success"; "003" ends it with message
                // only when message is non-null.
                when(checkCode){
                    "001"-> {
                        respHandler.success("success")
                        return
                    }

                    "003"-> {
                        if (message is String) {
                            respHandler.success(message)
                            return
                        }
                    }
                }
                val jData = jRoot.get("data")
                when {
                    // Both a missing data key and an explicit JSON null take the empty path.
                    null == jData || jData.isJsonNull -> respHandler.empty("请求返回为空")
                    jData.isJsonArray -> {
                        val jrE = jData as JsonArray
                        // A null from ZytJson.json is reported as a type mismatch; the same rule
                        // holds for object data below.
                        val ret = ZytJson.json<String>(jrE, CheckCodeResult1().type)
                        if (null != ret){
                            respHandler.success(ret)
                        }else{
                            respHandler.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    jData.isJsonObject -> {
                        val jrE = jData as JsonObject
                        val ret = ZytJson.json<String>(jrE, CheckCodeResult2().type)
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
                            js.isString -> {
                                val jsString = js.asString
                                // A string primitive always passes this check, so its text is
                                // reported as success.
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
                // A "201" status is parsed only when checkReq returns "004" and data is an object,
                // using CheckCodeResult3. Any other check code fails with the server message.
                val check = ZytApi.checkReq("checkCode")
                // For "004" with data that is not an object, only onFinally is reached, with no
                // success, empty or fail call.
                when(check){
                    "004"->{
                        val jData = jRoot.get("data")
                        if (jData.isJsonObject){
                            val jrE = jData as JsonObject
                            val ret = ZytJson.json<String>(jrE, CheckCodeResult3().type)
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
            // Called exactly once per response, after the handler call or after an exception.
            respHandler.onFinally()
        }
    }
}
