/*
 * Handles a Retrofit reply for getEBookDetail: the body text is parsed into a JSON object with
 * ZytJson, two description fields are cached through ZytSp, and the top-level status decides the
 * outcome. Status "0" deserializes data into ZytEBookDetail, "201" does so only when
 * ZytApi.checkReq returns "004", and other statuses fail with the server message. resp gets at
 * most one of success, empty or fail, then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytEBookDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit invokes only one of onFailure or onResponse per call, and each of them ends with
 * onFinally, so resp sees one onFinally per request.
 */
class EBookDetailCallback(val resp: IZytApiResp<ZytEBookDetail>):Callback<ResponseBody>{
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // body() is read before the try, so the finally covers only the steps after it. A non-2xx
        // reply gives a null body and is reported as empty.
        val body=response.body()
        try {
        ZytApi.run {
            if (body==null){
                resp.empty("请求返回为空")
                return
            }
            // The body text can be read only once; a read error propagates out of onResponse after
            // the finally has called onFinally.
            val json=body.string()
            ZytLog.d("req_url","getEBookDetail返回结果==${json.toString()}")
            if (TextUtils.isEmpty(json)){
                resp.empty("请求返回为空")
                return
            }
            // Failing to produce a JSON object is reported the same way as an empty body.
            val jo= ZytJson.jsonToObj(json)
            if (jo==null){
                resp.empty("请求返回为空")
                return
            }
            val status=jo.get("status")?.takeUnless { it.isJsonNull }?.asString
            // Unlike a defaulted value, message stays null when absent, so the fail calls in the
            // non-zero branches may carry a Throwable with no message.
            val message=jo.get("message")?.takeUnless { it.isJsonNull }?.asString
            // These keys are written before status is validated, so any parsed reply carrying the
            // fields updates them.
            if (jo.get("xueyizhaoDesc")?.isJsonNull==false){
                ZytSp.put("xyz_open_vip_desc", jo.get("xueyizhaoDesc").asString)
            }
            if (jo.get("shangchengDesc")?.isJsonNull==false){
                ZytSp.put("sc_open_vip_desc", jo.get("shangchengDesc").asString)
            }
            if (TextUtils.isEmpty(status)){
                resp.fail(Throwable("status 状态码不存在！"))
                return
            }
            when (status){
                "0" -> {
                    val checkCode=ZytApi.checkReq("getEBookDetail")
                    Log.d("getEBookDetail","checkCode="+checkCode)
                    // Codes 001 and 003 leave early with return@run only when the value is a
                    // ZytEBookDetail at runtime; otherwise the data element is read next.
                    when (checkCode) {
                        "001" -> {
                            if (("success" as Any) is ZytEBookDetail){
                                resp.success("success")
                                return@run
                            }
                        }
                        "003" -> {
                            if ((message as Any) is ZytEBookDetail){
                                resp.success(message)
                                return@run
                            }
                        }
                    }
                    val dataEl=jo.get("data")
                    // Missing and JSON-null data both end as empty; all other JSON kinds are
                    // handled below.
                    if (dataEl == null || dataEl.isJsonNull){
                        resp.empty("请求返回为空")
                        return
                    }
                    if(dataEl.isJsonArray){
                        val data2=dataEl.asJsonArray
                        // The anonymous subclass is needed so that Gson sees ZytEBookDetail as the
                        // target type; ZytJson.json returning null turns into a type-mismatch
                        // fail.
                        val t =object : TypeToken<ZytEBookDetail>(){}.type
                        val datas=ZytJson.json<ZytEBookDetail>(data2,t)
                        if (datas!=null){
                            resp.success(datas)
                        }else{
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if(dataEl.isJsonObject){
                        val data1=dataEl.asJsonObject
                        val t =object : TypeToken<ZytEBookDetail>(){}.type
                        val datas=ZytJson.json<ZytEBookDetail>(data1,t)
                        if (datas!=null){
                            resp.success(datas)
                        }else{
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    // Each primitive kind is checked against ZytEBookDetail at runtime; a mismatch
                    // fails with the type-mismatch message, and every branch returns.
                    if(dataEl.isJsonPrimitive){
                        val data0=dataEl.asJsonPrimitive
                        if (data0.isBoolean){
                            val data0_1=data0.asBoolean
                            if ((data0_1 as Any) is ZytEBookDetail){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (data0.isNumber){
                            val data0_1=data0.asNumber
                            if ((data0_1 as Any) is ZytEBookDetail){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (data0.isString){
                            val data0_1=data0.asString
                            if ((data0_1 as Any) is ZytEBookDetail){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                    }
                }
                "201" -> {
                    // With status 201, data is read only for checkReq result 004 and must be
                    // present; data that is not an object reports nothing before onFinally.
                    val checkCode=ZytApi.checkReq("getEBookDetail")
                    when (checkCode) {
                        "004" -> {
                            val dataEl=jo.get("data")
                            if (dataEl.isJsonObject){
                                val data=dataEl.asJsonObject
                                val t =object : TypeToken<ZytEBookDetail>(){}.type
                                val datas=ZytJson.json<ZytEBookDetail>(data,t)
                                if (datas!=null){
                                    resp.success(datas)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                        else -> resp.fail(Throwable(message))
                    }
                }
                else -> resp.fail(Throwable(message))
            }
        }
        } finally {
            // Runs on every exit from the try, including the bare returns inside run.
            resp.onFinally()
        }
    }
}
