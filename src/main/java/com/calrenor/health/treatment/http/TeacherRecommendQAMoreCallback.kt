/*
 * Retrofit callback for the teacher-detail request that converts a raw response body into calls on
 * an IZytApiResp for ZytTeacherDetail. onResponse reads the body text, parses it into a JSON
 * object and stores two description strings in ZytSp. It then branches on "status" and on the code
 * ZytApi.checkReq gives for this endpoint. The "data" element is parsed into ZytTeacherDetail
 * through one of three TypeToken subclasses, ending in success, empty or fail. onFinally always
 * follows the outcome: via the finally block in onResponse, and right after fail in onFailure.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * 导师详情 callback
 */
class TeacherRecommendQAMoreCallback constructor(private val resp : IZytApiResp<ZytTeacherDetail>) : Callback<ResponseBody> {
    /**
     * Called by Retrofit when no HTTP response came back; no parsing happens, the throwable is
     * passed to fail, and onFinally closes the request as on the response path.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The finally block calls onFinally once for every early return below and also when an
        // exception propagates, such as an IOException from string() or a Gson exception from
        // asString.
        try {
        // Retrofit returns a null body() for non-2xx responses, so an HTTP error is reported as
        // empty rather than through fail.
        val body = response.body()
        if(body == null){
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the body; a second read is not possible, so result holds
        // the only copy of the text.
        val result = body.string()
        ZytLog.d("req_url", "getTeacherRecommendQAMore返回结果==$result")
        if(TextUtils.isEmpty(result)){
            resp.empty("请求返回为空")
            return
        }
        // A null parse result is treated like a blank body and reported as empty with the same
        // message.
        val jRoot: JsonObject? = ZytJson.jsonToObj(result)
        if(jRoot == null){
            resp.empty("请求返回为空")
            return
        }
        val status: String?
        val message: String?
        val jCode: JsonElement? = jRoot.get("status")
        // A JSON null status becomes Kotlin null and reaches the missing-status branch; a status
        // that is a JSON object makes asString throw, after which only onFinally runs.
        status = jCode?.takeUnless { it.isJsonNull }?.asString
        val jMessage: JsonElement? = jRoot.get("message")
        // message may remain null; it becomes the Throwable text on the failure paths, so fail can
        // receive an exception with no message.
        message = jMessage?.takeUnless { it.isJsonNull }?.asString
        val jVipDesc: JsonElement? = jRoot.get("xueyizhaoDesc")
        // The descriptions are saved before status is examined, so they persist even if this
        // request fails; a missing or null key leaves the stored ZytSp value as it was.
        if(null != jVipDesc && !jVipDesc.isJsonNull){
            val vipDesc: String = jVipDesc.asString
            ZytSp.put("xyz_open_vip_desc", vipDesc)
        }
        val jScDesc : JsonElement? = jRoot.get("shangchengDesc")
        if(null != jScDesc && !jScDesc.isJsonNull){
            val scDesc: String = jScDesc.asString
            ZytSp.put("sc_open_vip_desc", scDesc)
        }
        when {
            status.isNullOrEmpty() -> {
                val e = Throwable("status 状态码不存在！")
                resp.fail(e)
            }
            "0" == status -> {
                // checkReq's code for this endpoint name picks a branch; if no branch returns,
                // control continues into the "data" parsing below.
                val checkCode = ZytApi.checkReq("getTeacherRecommendQAMore")
                Log.d("getTeacherRecommendQAMore", "checkCode=$checkCode")
                when (checkCode){
                    "001" -> {
                        val data : Any = "success"
                        when (data) {
                            is ZytTeacherDetail -> {
                                resp.success(data)
                                return
                            }
                        }
                    }
                    "003" -> {
                        val data : Any? = message
                        when (data) {
                            is ZytTeacherDetail -> {
                                resp.success(data)
                                return
                            }
                        }
                    }
                }
                // A missing "data" key or a JSON null value is reported as empty.
                val jData: JsonElement? = jRoot.get("data")
                when  {
                    jData == null || jData.isJsonNull -> {
                        resp.empty("请求返回为空")
                        return
                    }
                    jData.isJsonArray -> {
                        // Array data is parsed with the ZytTeacherDetail type from
                        // TeacherRecommendQAMoreResultAnalysis1, the same target type as the
                        // object branch; a null result is a mismatch failure, not empty.
                        val type: Type = TeacherRecommendQAMoreResultAnalysis1().type
                        val teacherDetail: Any? = ZytJson.json(jData as JsonArray, type)
                        if (teacherDetail != null){
                            resp.success(teacherDetail)
                            return
                        }else{
                            val e = Throwable("数据返回的类型与所需类型不匹配")
                            resp.fail(e)
                            return
                        }
                    }
                    jData.isJsonObject -> {
                        //响应体为json类型
                        val type: Type = TeacherRecommendQAMoreResultAnalysis2().type
                        val teacherDetail: Any? = ZytJson.json(jData as JsonObject, type)
                        if (teacherDetail != null){
                            resp.success(teacherDetail)
                            return
                        }else{
                            val e = Throwable("数据返回的类型与所需类型不匹配")
                            resp.fail(e)
                            return
                        }
                    }
                    jData.isJsonPrimitive -> {
                        val prim = jData as JsonPrimitive
                        when {
                            prim.isBoolean -> {
                                val isSuccess: Any = prim.asBoolean
                                when (isSuccess){
                                    is ZytTeacherDetail -> {
                                        resp.success(isSuccess)
                                        return
                                    }
                                    else -> {
                                        val e = Throwable("数据返回的类型与所需类型不匹配")
                                        resp.fail(e)
                                        return
                                    }
                                }
                            }
                            prim.isNumber -> {
                                val isSuccess: Any = prim.asNumber
                                when (isSuccess){
                                    is ZytTeacherDetail -> {
                                        resp.success(isSuccess)
                                        return
                                    }
                                    else -> {
                                        val e = Throwable("数据返回的类型与所需类型不匹配")
                                        resp.fail(e)
                                        return
                                    }
                                }
                            }
                            prim.isString -> {
                                val isSuccess: Any = prim.asString
                                when (isSuccess){
                                    is ZytTeacherDetail -> {
                                        resp.success(isSuccess)
                                        return
                                    }
                                    else -> {
                                        val e = Throwable("数据返回的类型与所需类型不匹配")
                                        resp.fail(e)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }
            "201" == status -> {
                // Under "201", only checkCode "004" with an object "data" is parsed. Any other
                // checkCode fails with the server's message.
                val checkCode = ZytApi.checkReq("getTeacherRecommendQAMore")
                when (checkCode){
                    "004" -> {
                        val jData: JsonElement = jRoot.get("data")
                        when {
                            jData.isJsonObject -> {
                                //响应体为json类型
                                val type: Type = TeacherRecommendQAMoreResultAnalysis3().type
                                val teacherDetail: Any? = ZytJson.json(jData as JsonObject, type)
                                if (teacherDetail != null){
                                    resp.success(teacherDetail)
                                    return
                                }else{
                                    val e = Throwable("数据返回的类型与所需类型不匹配")
                                    resp.fail(e)
                                    return
                                }
                            }
                        }
                        return
                    }
                    else -> {
                        // Any checkCode other than "004" fails with the server message, without
                        // reading "data".
                        val e = Throwable(message)
                        resp.fail(e)
                    }
                }
                return
            }
            else -> {
                // Any other non-empty status, such as "500", is a failure carrying the server
                // message, and "data" is ignored.
                val e = Throwable(message)
                resp.fail(e)
            }
        }
        return
        } finally {
            resp.onFinally()
        }
    }

}
