/*
 * Handles the Retrofit result of the getQASearchDataForExperts request and delivers a
 * ZytPageData<ZytTeacherDetail> to the IZytApiResp passed in. onResponse reads the body text,
 * parses it with ZytJson, and saves the optional VIP description strings in ZytSp. It then picks
 * success, empty or fail from the status field and from ZytApi.checkReq. The Type for parsing
 * comes from ExpertsResultAnalysis1, 2 or 3 depending on the branch; all three capture the same
 * generic type. Both callbacks finish with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QASearchDataForExpertsCallback(private val resp: IZytApiResp<ZytPageData<ZytTeacherDetail>>) : Callback<ResponseBody?> {
    /**
     * Each stage stops at the first missing piece: body, text, JSON object, status, then data. The
     * try/finally keeps onFinally last even when a branch returns early or an exception escapes.
     */
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        try {
        // A non-2xx response has a null body() in Retrofit, so HTTP errors end up as empty here.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // The body stream can be consumed only once, so its text is read into content and then
            // used for both logging and parsing.
            val content = body.string()
            ZytLog.d("req_url", "getQASearchDataForExperts返回结果==" + content.toString())
            if (TextUtils.isEmpty(content)) {
                resp.empty("请求返回为空")
            } else {
                // If jsonToObj gives null, the call is reported as empty rather than fail.
                val re = ZytJson.jsonToObj(content)
                if (re == null) {
                    resp.empty("请求返回为空")
                } else {
                    // Missing keys and JSON nulls both yield a Kotlin null here, which avoids
                    // calling asString on JsonNull.
                    val status = re["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = re["message"]?.takeUnless { it.isJsonNull }?.asString
                    // These ZytSp writes happen whatever the status turns out to be, so a failed
                    // request can still update the stored descriptions.
                    val xueyizhao = re["xueyizhaoDesc"]
                    if (xueyizhao != null && !xueyizhao.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc",xueyizhao.asString)
                    }
                    val shungcheng = re["shangchengDesc"]
                    if (shungcheng != null && !shungcheng.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc",shungcheng.asString)
                    }
                    // An absent or empty status fails with the fixed text, even if the server sent
                    // a message.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // The request name selects the check code. Codes other than 001
                                // and 003, and those branches when they do not return, continue to
                                // the data parsing below.
                                val checkCode = ZytApi.checkReq("getQASearchDataForExperts")
                                Log.d("getQASearchDataForExperts", "checkCode=$checkCode")
                                when (checkCode) {
                                    "001" -> if (("success" as Any?) is ZytPageData<*>) {
                                        resp.success("success")
                                        return
                                    }
                                    "003" -> if ((message as Any?) is ZytPageData<*>) {
                                        resp.success(message)
                                        return
                                    }
                                }
                                val data = re["data"]
                                // A missing or JSON null data counts as empty.
                                if (data == null || data.isJsonNull) {
                                    resp.empty("请求返回为空")
                                } else {

                                    // An array and an object are parsed into the same page type,
                                    // each with its own TypeToken instance. A null result is
                                    // reported as a type mismatch.
                                    if (data.isJsonArray) {
                                        val temp = ZytJson.json<ZytPageData<ZytTeacherDetail>>(
                                            data.asJsonArray, ExpertsResultAnalysis1().type
                                        )
                                        if (temp != null) {
                                            resp.success(temp)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (data.isJsonObject) {
                                        val temp = ZytJson.json<ZytPageData<ZytTeacherDetail>>(
                                            data.asJsonObject, ExpertsResultAnalysis2().type
                                        )
                                        if (temp != null) {
                                            resp.success(temp)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if(data.isJsonPrimitive){
                                        // JsonPrimitive is always a boolean, number or string, so
                                        // one of the three branches below handles it.
                                        val temp = data.asJsonPrimitive
                                            if (temp.isBoolean) {
                                                if ((temp.asBoolean as Any?) is ZytPageData<*>) {
                                                    resp.success(temp.asBoolean)
                                                    return
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            } else if(temp.isNumber){
                                                if ((temp.asNumber as Any?) is ZytPageData<*>) {
                                                    resp.success(temp.asNumber)
                                                    return
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            } else if(temp.isString){
                                                if ((temp.asString as Any?) is ZytPageData<*>) {
                                                    resp.success(temp.asString)
                                                    return
                                                } else {
                                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }

                                    }
                                }
                            }
                            "201" -> when(ZytApi.checkReq("getQASearchDataForExperts")){
                                "004"->{
                                    // On status 201 only code 004 parses data, and only when it is
                                    // a JSON object. Any other code fails with the server message.
                                    val data = re["data"]
                                    if (data.isJsonObject) {
                                        val temp = ZytJson.json<ZytPageData<ZytTeacherDetail>>(
                                            data.asJsonObject, ExpertsResultAnalysis3().type
                                        )
                                        if (temp != null) {
                                            resp.success(temp)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                }
                                else -> resp.fail(Throwable(message))
                            }
                            else -> {
                                // Any status other than 0 or 201 fails with the server message.
                                // For example, {"status":"401","message":"login"} gives
                                // Throwable("login").
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Placed in finally so that onFinally runs once per response after whichever outcome
            // callback was made.
            resp.onFinally()
        }
    }

    /**
     * Called when no HTTP response was obtained. The error goes to fail, then onFinally, in the
     * same order as onResponse.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

}
