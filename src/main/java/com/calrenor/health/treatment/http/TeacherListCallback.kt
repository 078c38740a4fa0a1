/*
 * Interprets the response of a getTeacherList call and reports a page of teacher details,
 * ZytPageData<ZytTeacherDetail>, through resp as success, empty or fail, always followed by
 * onFinally. onResponse reads the body once and parses it to a JSON object. It stores two optional
 * description strings via ZytSp, then branches on status and, for "0" and "201", on the code from
 * ZytApi.checkReq. Transport errors arrive in onFailure, which calls fail and then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @desc Retrofit回调监听器，处理 getTeacherList 接口（分页数据）的请求结果
 */
class TeacherListCallback(private val resp: IZytApiResp<ZytPageData<ZytTeacherDetail>>) : Callback<ResponseBody> {
    /**
     * The try/finally makes onFinally run after whichever outcome callback a return path chose; a
     * thrown exception still reaches onFinally before it propagates.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        // Retrofit gives a null body for non-2xx HTTP codes, so such responses end as empty, not
        // fail.
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the body, so it cannot be read a second time.
        val dataString = body.string()//获取得到的原始数据
        ZytLog.d("req_url", "getTeacherList返回结果==$dataString")
        if (TextUtils.isEmpty(dataString)) {
            resp.empty("请求返回为空")
            return
        }
        val jsonObject = ZytJson.jsonToObj(dataString)
        if (jsonObject == null) {
            resp.empty("请求返回为空")
            return
        }
        //status
        val status = jsonObject["status"]?.takeUnless { it.isJsonNull }?.asString
        //message:status不为0或201时作为失败信息返回
        val message = jsonObject["message"]?.takeUnless { it.isJsonNull }?.asString
        // These values are stored before the status check, so even a failing response updates
        // them; an object value would make asString throw.
        val xueyizhaoDesc = jsonObject["xueyizhaoDesc"]
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)//存储xueyizhaoDesc描述
        }
        val shangchengDesc = jsonObject["shangchengDesc"]
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)//存储shangchengDesc描述
        }

        // Here status and message stay null when missing or JSON null; TextUtils.isEmpty treats
        // null as empty, so a body with no status fails here.
        if (TextUtils.isEmpty(status)){
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "0" -> {//请求成功
                // For "001" or "003", success is sent only when the literal or message passes the
                // ZytPageData type test; otherwise parsing of data continues below.
                val checkCode = ZytApi.checkReq("getTeacherList")
                Log.d("getTeacherList", "checkCode=$checkCode")
                when (checkCode) {
                    "001" -> if (("success" as Any) is ZytPageData<*>) {
                        resp.success("success")
                        return
                    }
                    "003" -> if ((message as Any) is ZytPageData<*>) {
                        resp.success(message)
                        return
                    }
                }
                val dataJson = jsonObject["data"]
                // Under status "0", data that is absent or null, as in {"status":"0"}, is reported
                // as empty.
                if (dataJson == null || dataJson.isJsonNull){
                    resp.empty("请求返回为空")
                    return
                }
                if (dataJson.isJsonArray){//{"data":[]}
                    // The array is parsed with the page type; if ZytJson returns null, the result
                    // is a type-mismatch fail.
                    val data = ZytJson.json<ZytPageData<ZytTeacherDetail>>(dataJson as JsonArray, object:TypeToken<ZytPageData<ZytTeacherDetail>>(){}.type)
                    if (data != null){
                        resp.success(data)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if (dataJson.isJsonObject){//{"data":{}}
                    // Typical path: {"status":"0","data":{...}} with a check code other than "001"
                    // or "003" is parsed here into a page and sent to success.
                    val data = ZytJson.json<ZytPageData<ZytTeacherDetail>>(dataJson as JsonObject, object:TypeToken<ZytPageData<ZytTeacherDetail>>(){}.type)
                    if (data != null){
                        resp.success(data)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if (dataJson.isJsonPrimitive){
                    // Boolean, number and string values reach success only if they pass the
                    // ZytPageData type test; otherwise each is reported as a type mismatch.
                    val dataJsonPrimitive = dataJson.asJsonPrimitive
                    if (dataJsonPrimitive.isBoolean){//{"data":true or false}
                        val data = dataJsonPrimitive.asBoolean
                        if ((data as Any) is ZytPageData<*>){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (dataJsonPrimitive.isNumber){//{"data":num}
                        val data = dataJsonPrimitive.asNumber
                        if ((data as Any) is ZytPageData<*>){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (dataJsonPrimitive.isString){//{"data":"string"}
                        val data = dataJsonPrimitive.asString
                        if ((data as Any) is ZytPageData<*>){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            "201" -> {//仅校验码为004时解析data对象
                // The check code is fetched again here, and only "004" leads to parsing data as an
                // object.
                if (ZytApi.checkReq("getTeacherList") == "004"){
                    val dataJson = jsonObject["data"]
                    if (dataJson.isJsonObject){
                        val data = ZytJson.json<ZytPageData<ZytTeacherDetail>>(dataJson as JsonObject, object:TypeToken<ZytPageData<ZytTeacherDetail>>(){}.type)
                        if (data != null){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))//数据与实体类不匹配
                    }
                } else {
                    // message may be null here, which gives a Throwable with no message text.
                    resp.fail(Throwable(message))
                }
            }
            else -> {//其它状态：请求失败
                // Example: {"status":"500","message":"busy"} yields fail(Throwable("busy")).
                resp.fail(Throwable(message))//返回服务端给出的提示语
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Failures Retrofit reports without a response go directly to fail, then onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
