/*
 * Turns a Retrofit response for the tencentIMVideoCallBack request into calls on an IZytApiResp.
 * Transport errors go to fail. A missing, blank or unparsable body goes to empty. A missing
 * status, or a status other than 0 or 201, goes to fail. Decoded data goes to success. onResponse
 * reads the body as text, logs it, parses it with ZytJson and saves two optional description
 * strings through ZytSp. It then branches on status and on the code ZytApi.checkReq gives for this
 * request name. onFailure calls resp.onFinally directly, and onResponse calls it from a finally
 * block, so it also runs after early returns and after exceptions thrown while parsing.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only resp, and every parsing value is local to onResponse, so the callback carries no
 * state between calls.
 */
class TencentIMVideoCallBackCallback(private val resp: IZytApiResp<String>): Callback<ResponseBody>  {
    /**
     * Retrofit calls this for transport errors such as a lost connection; the throwable reaches
     * fail unchanged, before onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        // Retrofit gives a null body for non-2xx HTTP codes, so an HTTP error status reaches resp
        // as empty rather than as fail.
        val body = response.body()
        if (body == null){
            resp.empty("请求返回为空")
        }else{
            // string() reads the whole body and closes it, and a ResponseBody can be consumed only
            // once, so bodyStr is the only copy used below.
            val bodyStr = body.string()
            ZytLog.d("req_url","tencentIMVideoCallBack返回结果==$bodyStr")
            // A zero-length body is reported as empty, the same as a null body.
            if(TextUtils.isEmpty(bodyStr)){
                resp.empty("请求返回为空")
            }else{
                // A null result from ZytJson.jsonToObj is also reported as empty.
                val jsonObject = ZytJson.jsonToObj(bodyStr)
                if (jsonObject == null){
                    resp.empty("请求返回为空")
                }else{
                    // status and message are read before any check; a missing status is reported
                    // as a failure below, and a missing message reads as null.
                    val status = jsonObject["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jsonObject["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both description strings are saved before status is checked, so they are
                    // stored even when the response ends in failure; for example
                    // {"status":"500","xueyizhaoDesc":"a"} stores a under xyz_open_vip_desc and
                    // then fails.
                    val xyzDesc = jsonObject["xueyizhaoDesc"]
                    if(xyzDesc != null && !xyzDesc.isJsonNull){
                        ZytSp.put("xyz_open_vip_desc",xyzDesc.asString)
                    }
                    val scDesc = jsonObject["shangchengDesc"]
                    if(scDesc != null && !scDesc.isJsonNull){
                        ZytSp.put("sc_open_vip_desc",scDesc.asString)
                    }
                    // A missing key and an empty string both fail here, so the when below only
                    // sees non-empty status values.
                    if(TextUtils.isEmpty(status)){
                        resp.fail(Throwable("status 状态码不存在！"))
                    }else{
                        when (status) {
                            "0" -> {
                                // The code ZytApi.checkReq returns for this request name decides
                                // whether status 0 ends early. 001 reports the fixed text success,
                                // and 003 reports message when it is present. Any other code, or
                                // 003 with a null message, goes on to parse data.
                                val tcp = ZytApi.run { checkReq("tencentIMVideoCallBack") }
                                Log.d("tencentIMVideoCallBack", "checkCode=$tcp")
                                when (tcp) {
                                    "001" -> {
                                        resp.success("success")
                                        // Returning inside try still runs the finally block, so
                                        // onFinally is still called on this path.
                                        return
                                    }
                                    "003" -> {
                                        if(message is String){
                                            resp.success(message)
                                            return
                                        }
                                    }
                                }
                                // A missing data key or an explicit JSON null is
                                // reported as empty.
                                val dataElement = jsonObject["data"]
                                if (dataElement == null || dataElement.isJsonNull){
                                    resp.empty("请求返回为空")
                                }else if (dataElement.isJsonArray){
                                    val jsonArray = dataElement.asJsonArray
                                    val result = ZytJson.json<Any>(jsonArray, TencentVideoType1().type)
                                    if (result != null){
                                        resp.success(result)
                                    }else{
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                }else if(dataElement.isJsonObject){
                                    val jsonObj = dataElement.asJsonObject
                                    val result = ZytJson.json<Any>(jsonObj, TencentVideoType2().type)
                                    if (result != null){
                                        resp.success(result)
                                    }else{
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                }else if (dataElement.isJsonPrimitive){
                                    val jsonPri = dataElement.asJsonPrimitive
                                    if (jsonPri.isBoolean){
                                        val result = jsonPri.asBoolean
                                        if((result as Any) is String){
                                            resp.success(result)
                                        }else{
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }else if(jsonPri.isNumber){
                                        val result = jsonPri.asNumber
                                        if((result as Any) is String){
                                            resp.success(result)
                                        }else{
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }else if(jsonPri.isString){
                                        // A string primitive is forwarded to success as is.
                                        val result = jsonPri.asString
                                        if(result is String){
                                            resp.success(result)
                                        }else{
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                // For status 201, data is read only when checkReq returns 004, and
                                // it is decoded as an object with the type of TencentVideoType3.
                                // Every other code fails with message, which is null when that key
                                // was absent.
                                val c = ZytApi.checkReq("tencentIMVideoCallBack")
                                when (c) {
                                    "004" -> {
                                        val dataJson = jsonObject["data"]
                                        if (dataJson.isJsonObject){
                                            val jsonObject = dataJson.asJsonObject
                                            val result = ZytJson.json<Any>(jsonObject, TencentVideoType3().type)
                                            if (result != null){
                                                resp.success(result)
                                            }else{
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Any status other than 0 or 201 fails with the server's message
                                // as the throwable text.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Runs after every branch, early return or exception inside the try, so the caller's
            // onFinally follows whatever outcome was reported.
            resp.onFinally()
        }
    }
}
