/*
 * Handles the Retrofit reply for the getSharePage request and reports a String result, an empty
 * notice or a failure to an IZytApiResp, with onFinally after each path. All parsing runs inline
 * in onResponse inside one try/finally. The body is read once and parsed to JSON, two optional
 * description strings are saved to ZytSp, and the status then picks the branch. Status "0" can end
 * early on ZytApi.checkReq codes "001" and "003" before converting the data element. Status "201"
 * converts object data only under code "004", and other statuses fail with the server message.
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
 * Each call path ends with exactly one onFinally call on the listener.
 */
class SharePageCallback(private val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Transport failures skip all parsing: fail is reported first, then onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val resp = response.body()
        if (resp == null) {
            this@SharePageCallback.resp.empty("请求返回为空")
            return
        }

        // string() consumes and closes the body, so it cannot be read again for this response.
        val result = resp.string()
        ZytLog.d("req_url", "getSharePage返回结果==" + result.toString())

        if (TextUtils.isEmpty(result)) {
            this@SharePageCallback.resp.empty("请求返回为空")
            return
        }

        val jsonObject = ZytJson.jsonToObj(result)
        if (jsonObject == null) {
            this@SharePageCallback.resp.empty("请求返回为空")
            return
        }

        // A missing or JSON null status or message reads as null; a null status fails at the
        // isEmpty check below.
        val status = jsonObject.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString

        // Saved ahead of the status check, so a reply with status "500" and a xueyizhaoDesc value
        // still overwrites the stored description.
        var xueyizhaoDesc = jsonObject.get("xueyizhaoDesc")
        if(xueyizhaoDesc !=null && !xueyizhaoDesc.isJsonNull){
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        }

        var shangchengDesc = jsonObject.get("shangchengDesc")
        if(shangchengDesc !=null && !shangchengDesc.isJsonNull){
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        }

        // Null and "" both land here, so the listener gets fail rather than empty for a body
        // without a status.
        if (TextUtils.isEmpty(status)) {
            this@SharePageCallback.resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        when (status) {
            "0" -> {

                // Code "001" reports the literal "success" without reading data, and "003" reports
                // the message string in place of data.
                val checkCode = ZytApi.checkReq("getSharePage")
                Log.d("getSharePage", "checkCode=" + checkCode)
                when (checkCode) {

                    "001" -> {
                        this@SharePageCallback.resp.success("success")
                        return
                    }

                    "003" -> {
                        // A null message fails the smart-cast check and falls through to data
                        // parsing.
                        if (message is String) {
                            this@SharePageCallback.resp.success(message)
                            return
                        }
                    }

                }



                val dataElement = jsonObject.get("data")
                when {

                    dataElement == null || dataElement.isJsonNull -> this@SharePageCallback.resp.empty("请求返回为空")

                    dataElement.isJsonArray -> {
                        val jsonArray = dataElement as JsonArray
                        // The anonymous TypeToken keeps String as the runtime target for
                        // ZytJson.json; a null result from it is reported as a type mismatch.
                        val type = object : TypeToken<String>() {}.type
                        val bean = ZytJson.json<String>(jsonArray, type)
                        if (bean != null) {
                            this@SharePageCallback.resp.success(bean)
                        } else {
                            this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }

                    dataElement.isJsonObject -> {
                        val jsonObject = dataElement as JsonObject
                        val type = object : TypeToken<String>() {}.type
                        val bean = ZytJson.json<String>(jsonObject, type)
                        if (bean != null) {
                            this@SharePageCallback.resp.success(bean)
                        } else {
                            this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }

                    dataElement.isJsonPrimitive -> {
                        val jsonPrimitive = dataElement as JsonPrimitive

                        when {

                            // A Boolean value never passes the String check, so this branch
                            // reports the mismatch; the Number branch below behaves the same way.
                            jsonPrimitive.isBoolean -> {
                                val data = jsonPrimitive.asBoolean
                                if ((data as Any?) is String) {
                                    this@SharePageCallback.resp.success(data)
                                } else {
                                    this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }

                            jsonPrimitive.isNumber -> {
                                val data = jsonPrimitive.asNumber
                                if ((data as Any?) is String) {
                                    this@SharePageCallback.resp.success(data)
                                } else {
                                    this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }

                            jsonPrimitive.isString -> {
                                val data = jsonPrimitive.asString
                                // asString always yields a String, so string data such as "abc" is
                                // reported as success("abc").
                                if (data is String) {
                                    this@SharePageCallback.resp.success(data)
                                } else {
                                    this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                    }
                }
            }

            "201" -> {

                // For status 201, only check code "004" with object data is parsed. Any other
                // check code fails with the server's message.
                when (ZytApi.checkReq("getSharePage")) {


                    "004" -> {
                        val dataElement = jsonObject.get("data")
                        if (dataElement.isJsonObject) {
                            val jsonObject = dataElement as JsonObject
                            val type = object : TypeToken<String>() {}.type
                            val bean = ZytJson.json<String>(jsonObject, type)
                            if (bean != null) {
                                this@SharePageCallback.resp.success(bean)
                            } else {
                                this@SharePageCallback.resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> this@SharePageCallback.resp.fail(Throwable(message))
                }
            }

            else -> this@SharePageCallback.resp.fail(Throwable(message))
        }
        } finally {
            // The body local is scoped to the try block, so resp here is the listener field. This
            // runs after every return above and after any thrown exception.
            resp.onFinally()
        }

    }
}
