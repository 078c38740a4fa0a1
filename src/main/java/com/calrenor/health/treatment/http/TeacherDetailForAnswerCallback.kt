/*
 * Turns the raw body of a getTeacherDetailForAnswer call into a result on resp: success with a
 * parsed ZytTeacherDetail, empty, or fail, and then onFinally. onResponse reads the body once and
 * parses it to a JSON object. It stores two optional description strings through ZytSp as a side
 * effect, then branches on the status field and, for statuses "0" and "201", on the code from
 * ZytApi.checkReq. onFailure handles transport errors the same way, calling fail and then
 * onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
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
 * @desc Retrofit回调监听器，处理 getTeacherDetailForAnswer 接口的请求结果
 */
class TeacherDetailForAnswerCallback(private val resp: IZytApiResp<ZytTeacherDetail>) : Callback<ResponseBody> {
    /**
     * Every return below passes through the finally block, so onFinally runs after the outcome
     * callback. An exception thrown while reading or parsing also reaches onFinally and then
     * propagates, with no fail call.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        // Retrofit leaves body() null for non-2xx HTTP codes, so those responses are reported as
        // empty rather than as fail.
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() reads the whole stream and closes the body, so the body can be read only this
        // once.
        val dataString = body.string()//获取得到的原始数据
        ZytLog.d("req_url", "getTeacherDetailForAnswer返回结果==$dataString")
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
        val status = jsonObject["status"]?.takeIf { !it.isJsonNull }?.asString ?: ""
        //message:status不为0或201时作为失败信息返回
        val message = jsonObject["message"]?.takeIf { !it.isJsonNull }?.asString ?: ""
        // Both descriptions are saved before status is checked, so they are stored even when the
        // response later fails; an object value here makes asString throw.
        val xueyizhaoDesc = jsonObject["xueyizhaoDesc"]
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) {
            ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)//存储xueyizhaoDesc描述
        }
        val shangchengDesc = jsonObject["shangchengDesc"]
        // As with the field above, an explicit JSON null here is skipped, so the stored value is
        // kept.
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) {
            ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)//存储shangchengDesc描述
        }

        // status and message fall back to an empty string when they are missing or JSON null, so a
        // body such as {"data":{}} ends here as fail.
        if (TextUtils.isEmpty(status)){
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "0" -> {//请求成功
                // With "001" or "003", success is sent only if the literal or message passes the
                // ZytTeacherDetail type test; otherwise control falls through to parsing data.
                val checkCode = ZytApi.checkReq("getTeacherDetailForAnswer")
                Log.d("getTeacherDetailForAnswer", "checkCode=$checkCode")
                when (checkCode) {
                    "001" -> if (("success" as Any) is ZytTeacherDetail) {
                        resp.success("success")
                        return
                    }
                    "003" -> if ((message as Any) is ZytTeacherDetail) {
                        resp.success(message)
                        return
                    }
                }
                val dataJson = jsonObject["data"]
                // Under status "0", a missing or null data field, e.g. {"status":"0","data":null},
                // is reported as empty rather than fail.
                if (dataJson == null || dataJson.isJsonNull){
                    resp.empty("请求返回为空")
                    return
                }
                if (dataJson.isJsonArray){//{"data":[]}
                    // The array is handed to ZytJson with the single-object type; a null result is
                    // reported as a type-mismatch fail.
                    val data = ZytJson.json<ZytTeacherDetail>(dataJson as JsonArray, object:TypeToken<ZytTeacherDetail>(){}.type)
                    if (data != null){
                        resp.success(data)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if (dataJson.isJsonObject){//{"data":{}}
                    // Typical path: {"status":"0","data":{...}} with a check code other than "001"
                    // or "003" is parsed here and passed to success.
                    val data = ZytJson.json<ZytTeacherDetail>(dataJson as JsonObject, object:TypeToken<ZytTeacherDetail>(){}.type)
                    if (data != null){
                        resp.success(data)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if (dataJson.isJsonPrimitive){
                    // Boolean, number and string values each go to success only if they pass the
                    // ZytTeacherDetail type test; otherwise they are reported as a type mismatch.
                    val dataJsonPrimitive = dataJson.asJsonPrimitive
                    if (dataJsonPrimitive.isBoolean){//{"data":true or false}
                        val data = dataJsonPrimitive.asBoolean
                        if ((data as Any) is ZytTeacherDetail){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (dataJsonPrimitive.isNumber){//{"data":num}
                        val data = dataJsonPrimitive.asNumber
                        if ((data as Any) is ZytTeacherDetail){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (dataJsonPrimitive.isString){//{"data":"string"}
                        val data = dataJsonPrimitive.asString
                        if ((data as Any) is ZytTeacherDetail){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            "201" -> {//仅校验码为004时解析data对象
                // checkReq is called again here instead of reusing a stored value, and only "004"
                // leads to parsing data as an object; any other code fails with the server
                // message.
                if (ZytApi.checkReq("getTeacherDetailForAnswer") == "004"){
                    val dataJson = jsonObject["data"]
                    if (dataJson != null && dataJson.isJsonObject){
                        val data = ZytJson.json<ZytTeacherDetail>(dataJson as JsonObject, object:TypeToken<ZytTeacherDetail>(){}.type)
                        if (data != null){
                            resp.success(data)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))//数据与实体类不匹配
                    }
                } else {
                    resp.fail(Throwable(message))
                }
            }
            else -> {//其它状态：请求失败
                // Example: {"status":"500","message":"busy"} yields fail(Throwable("busy")); the
                // text is empty if the server omitted message.
                resp.fail(Throwable(message))//返回服务端给出的提示语
            }
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Network and conversion errors reported by Retrofit go straight to fail, followed by
     * onFinally, the same order onResponse keeps.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
