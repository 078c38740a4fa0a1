/*
 * Turns the raw Retrofit reply to the getQQCustomer request into a callback on resp. onResponse
 * reads the body text and parses it with ZytJson into a JsonObject. It saves two optional
 * description strings through ZytSp, then branches on the status string and on the code
 * ZytApi.checkReq gives for getQQCustomer. Status 0 decodes the data field with a
 * QQCustomerResultAnalysis type token picked by its JSON shape, status 201 may use the third
 * token, and other statuses fail with the server message. Both Retrofit callbacks end by calling
 * resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * empty covers a missing body, blank text, unparseable JSON and null data; fail covers a missing
 * or non-success status and decoding mismatches.
 */
class QqCustomerCallback(private val resp: IZytApiResp<List<ZytQQCustomer>>) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // There is no catch: an exception from string(), ZytJson or a Gson accessor still
        // propagates out of onResponse, but only after the finally block has called
        // resp.onFinally.
        try {
        response.body()?.run {
            // OkHttp's string() reads the whole body and closes it, so it can run only once; the
            // text is kept for both logging and parsing.
            val logStr:String = string()
            ZytLog.d("req_url", "getQQCustomer返回结果==$logStr")
            if (TextUtils.isEmpty(logStr)) {
                resp.empty("请求返回为空")
                // Because run is inline, this return leaves onResponse itself, yet the finally
                // block still calls onFinally.
                return
            }
            // A null from ZytJson.jsonToObj is reported as empty, the same as a blank body, not as
            // fail.
            val jsonObj:JsonObject = ZytJson.jsonToObj(logStr)?:run {
                resp.empty("请求返回为空")
                return
            }
            //解析后端返回的状态码,0表示成功
            val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
            //解析后端返回的状态码对应的信息
            val message = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
            // Both description fields are saved before status is checked, so a reply that later
            // fails still updates them; an absent or JSON-null field leaves the stored value as it
            // was.
            var xueyizhaoDesc = jsonObj["xueyizhaoDesc"]
            if(xueyizhaoDesc!=null && !xueyizhaoDesc.isJsonNull){
                ZytSp.put("xyz_open_vip_desc",xueyizhaoDesc.asString)
            }
            var shangchengDesc = jsonObj["shangchengDesc"]
            if(shangchengDesc!=null && !shangchengDesc.isJsonNull){
                ZytSp.put("sc_open_vip_desc",shangchengDesc.asString)
            }
            when {
                // Example: a numeric status 0 and the string "0" both become "0" through asString
                // and match the success branch; an absent or JSON-null status gives null, which
                // isEmpty reports as missing.
                TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))
                else -> when (status) {
                    "0" -> {
                        //提前检测该请求返回是否需要特别处理
                        val checkReq = ZytApi.checkReq("getQQCustomer")
                        Log.d("getQQCustomer", "checkCode=$checkReq")
                        // When neither branch below returns, whatever the check code, control
                        // continues to the data parsing that follows.
                        when (checkReq) {
                            "001" -> if ("success"::class.java == List::class.java) {
                                resp.success("success")
                                return
                            }
                            "003" -> if (message::class.java == List::class.java) {
                                resp.success(message)
                                return
                            }
                        }
                        // An absent data key and an explicit JSON null both end in empty.
                        val data: JsonElement? = jsonObj["data"]
                        when {
                            data == null || data.isJsonNull -> {
                                resp.empty("请求返回为空")
                            }
                            // Array data is decoded with the type from QQCustomerResultAnalysis1;
                            // a null result from ZytJson.json is reported as a type mismatch
                            // through fail.
                            data.isJsonArray -> {
                                val analysis = ZytJson.json<Any>(
                                    data.asJsonArray,
                                    QQCustomerResultAnalysis1().type
                                )
                                analysis?.run {
                                    resp.success(this)
                                } ?: run {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            // Object data is decoded with QQCustomerResultAnalysis2's type
                            // instead, with the same null handling.
                            data.isJsonObject -> {
                                val analysis = ZytJson.json<Any>(
                                    data.asJsonObject,
                                    QQCustomerResultAnalysis2().type
                                )
                                analysis?.run {
                                    resp.success(this)
                                } ?: run {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            data.isJsonPrimitive -> {
                                val jsonPrimitive = data as JsonPrimitive
                                when {
                                    jsonPrimitive.isBoolean -> {
                                        val boolean = jsonPrimitive.asBoolean
                                        (boolean::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(boolean)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    jsonPrimitive.isNumber -> {
                                        val number = jsonPrimitive.asNumber
                                        (number::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(number)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    jsonPrimitive.isString -> {
                                        val string = jsonPrimitive.asString
                                        (string::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(string)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                            else -> Unit
                        }
                    }
                    "201" -> {
                        // Status 201 yields a result only when checkReq returns 004 and data is an
                        // object. Any other check code fails with the server's message.
                        val checkReq = ZytApi.checkReq("getQQCustomer")
                        when (checkReq) {
                            "004" -> {
                                val data: JsonElement = jsonObj["data"]
                                when {
                                    // Only object data is decoded here, with
                                    // QQCustomerResultAnalysis3's type; any other shape calls
                                    // neither success nor fail, so resp gets only onFinally.
                                    data.isJsonObject -> {
                                        val analysis = ZytJson.json<Any>(
                                            data.asJsonObject,
                                            QQCustomerResultAnalysis3().type
                                        )
                                        analysis?.run {
                                            resp.success(this)
                                        } ?: run {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                            else -> resp.fail(Throwable(message))
                        }
                    }
                    else -> {
                        // message falls back to an empty string, so a reply with a status other
                        // than 0 or 201 and no message fails with an empty Throwable message.
                        resp.fail(Throwable(message))
                    }
                }
            }
        } ?: run {
            // Retrofit returns a null body for non-2xx HTTP responses, so those end here as empty
            // rather than fail.
            resp.empty("请求返回为空")
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Retrofit calls this instead of onResponse, for example on a network error or cancellation;
     * fail is reported before onFinally, the same order as in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

}
