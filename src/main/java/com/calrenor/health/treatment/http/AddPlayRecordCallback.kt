/*
 * Turns the raw Retrofit response of the addPlayRecord request into calls on an
 * IZytApiResp<String> listener. onResponse reads the body as one string, parses it into a JSON
 * object and stores any VIP description fields in ZytSp. It then branches on the "status" field,
 * and then on the check code from ZytApi.checkReq, to choose between success, empty and fail. Both
 * callbacks end with resp.onFinally; in onResponse a finally block does this, so it also runs
 * after early returns and thrown exceptions.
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
import java.lang.reflect.Type

/**
 * Holds no state besides the listener; Retrofit calls either onResponse or onFailure on it, and
 * each path reports to resp.
 */
class AddPlayRecordCallback(private val resp:IZytApiResp<String>) : Callback<ResponseBody>{



    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Every early return below still passes through the finally block, so onFinally follows
        // each empty, fail or success call.
        try {
        val body = response.body()
        if(body==null){
            resp.empty("请求返回为空")
            return
        }
        // An OkHttp ResponseBody can be consumed only once, so the text is kept in json for
        // logging and parsing.
        val json = body.string()
        ZytLog?.d("req_url","addPlayRecord返回结果=="+json)
        if(TextUtils.isEmpty(json)){
            resp.empty("请求返回为空")
            return
        }
        // A null parse result from ZytJson.jsonToObj is reported the same way as a missing or
        // blank body.
        val jsonObj = ZytJson.jsonToObj(json)
        if(jsonObj == null){
            resp.empty("请求返回为空")
            return
        }
        // takeIf drops a JSON null first, because Gson's asString throws on JsonNull; a "status":
        // null therefore becomes a Kotlin null.
        val status = jsonObj.get("status")?.takeIf { !it.isJsonNull }?.asString
        val message = jsonObj.get("message")?.takeIf { !it.isJsonNull }?.asString
        /**
         * 商城和学医招开通VIP描述
         */
        jsonObj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            // The descriptions are saved before the status check, so they are stored even when
            // this request then fails.
            ZytSp?.put("xyz_open_vip_desc",it.asString)
        }
        jsonObj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp?.put("sc_open_vip_desc",it.asString)
        }

        // A missing key, a JSON null and an empty string all end here as a failure.
        if(TextUtils.isEmpty(status)){
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "201"->{
                // Under status "201", check code "004" with an object in data is decoded as
                // AddPlayRecordResultAnalysis3; any other check code fails with the server message.
                when(ZytApi.checkReq("addPlayRecord")){
                    "004" -> {
                        val data = jsonObj.get("data")
                        if(data.isJsonObject){
                            val type: Type = AddPlayRecordResultAnalysis3().type
                            val result: Any? = ZytJson.json(data as JsonObject, type)
                            result?.let {
                                resp.success(it)
                            }?:let {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            "0"-> {
                // Check code "001" answers with the literal "success" without reading data. "003"
                // answers with the server message if there is one; a null message falls through to
                // the data handling below.
                val checkCode = ZytApi.checkReq("addPlayRecord")
                Log.d("addPlayRecord","checkCode=$checkCode")
                when(checkCode){
                    "001" -> {
                        resp.success("success")
                        return
                    }
                    "003" -> {
                        if(message is String){
                            resp.success(message)
                            return
                        }
                    }
                }
                //根据data的返回类型判断调用哪一个onSuccess
                val data = jsonObj.get("data")
                // A missing key and a JSON null are both reported as empty rather than as a
                // failure.
                if(data == null || data.isJsonNull){
                    resp.empty("请求返回为空")
                    return
                }
                // The JSON shape of data picks the target type: an array decodes as
                // AddPlayRecordResultAnalysis1, an object as AddPlayRecordResultAnalysis2. A null decode
                // result is reported as a type mismatch.
                if(data.isJsonArray){
                    val type: Type = AddPlayRecordResultAnalysis1().type
                    val result: Any? = ZytJson.json(data as JsonArray, type)
                    result?.let {
                        resp.success(it)
                    }?:let {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    // Returning here keeps the object and primitive checks below from also running
                    // for the same data.
                    return
                }
                if(data.isJsonObject){
                    val type: Type = AddPlayRecordResultAnalysis2().type
                    val result: Any? = ZytJson.json(data as JsonObject, type)
                    result?.let {
                        resp.success(it)
                    }?:let {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                if(data.isJsonPrimitive){
                    (data as JsonPrimitive).also {
                        if(it.isBoolean){
                            it.asBoolean.also {
                                if((it as Any) is String){
                                    resp.success(it)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            return
                        }
                        if(it.isNumber){
                            it.asNumber.also {
                                if((it as Any) is String){
                                    resp.success(it)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            return
                        }
                        // A JSON string in data is passed on as that string, e.g. data "ok" calls
                        // resp.success("ok").
                        if(it.isString){
                            it.asString.also {
                                if(it is String){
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
                // Any other status, such as "500", fails with the server's message text, which is
                // null if the response has none.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Transport errors such as timeouts reach the listener unchanged, followed by onFinally,
        // as in onResponse.
        resp.fail(t)
        resp.onFinally()
    }


}
