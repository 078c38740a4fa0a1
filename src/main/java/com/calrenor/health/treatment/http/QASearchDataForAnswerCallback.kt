/*
 * Handles the Retrofit result of the getQASearchDataForAnswer request. onResponse reads the body
 * as text and parses it with ZytJson into a JSON object. It saves two optional VIP description
 * strings through ZytSp, then branches on the status field and on ZytApi.checkReq to call success,
 * empty or fail on the IZytApiResp passed to the constructor. onFailure forwards transport errors
 * to fail. Both paths end with resp.onFinally, so any cleanup placed there runs after the outcome
 * callback.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback for getQASearchDataForAnswer. It parses the raw body into
 * ZytPageData<ZytQaRecommend> and reports the outcome through resp.
 */
class QASearchDataForAnswerCallback(private val resp: IZytApiResp<ZytPageData<ZytQaRecommend>>) : Callback<ResponseBody?> {
    /**
     * Checks run in order: body, text, JSON, status, data. The first missing piece ends the call
     * with empty or fail. The whole body sits in try/finally, so each early return after success,
     * and any exception thrown while parsing, still reaches onFinally.
     */
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        try {
        // Retrofit leaves body() null for non-2xx responses, so an HTTP error status is reported
        // here as empty rather than as fail.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // string() reads the whole stream and closes it, so the body can be read only once;
            // content is kept and reused for both the log line and parsing.
            val content = body.string()
            ZytLog.d("req_url", "getQASearchDataForAnswer返回结果==" + content.toString())
            if (TextUtils.isEmpty(content)) {
                resp.empty("请求返回为空")
            } else {
                // A null result from jsonToObj is reported as empty, the same as a missing or
                // blank body.
                val re = ZytJson.jsonToObj(content)
                if (re == null) {
                    resp.empty("请求返回为空")
                } else {
                    // A JSON null counts as absent: takeUnless turns it into Kotlin null, so
                    // status and message become null instead of asString being called on a
                    // JsonNull.
                    val status = re["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = re["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Both description strings are stored before status is checked, so they are
                    // saved even when the request then fails or is empty.
                    val xueyizhao = re["xueyizhaoDesc"]
                    if (xueyizhao != null && !xueyizhao.isJsonNull) {
                        ZytSp.put("xyz_open_vip_desc",xueyizhao.asString)
                    }
                    val shungcheng = re["shangchengDesc"]
                    if (shungcheng != null && !shungcheng.isJsonNull) {
                        ZytSp.put("sc_open_vip_desc",shungcheng.asString)
                    }
                    // TextUtils.isEmpty covers both null and an empty string. A body like
                    // {"message":"x"} with no status fails with the fixed text, not with x.
                    if (TextUtils.isEmpty(status)) {
                        resp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when (status) {
                            "0" -> {
                                // checkReq is looked up by the request name, and its code selects
                                // a special-case path before normal data parsing.
                                val checkCode = ZytApi.checkReq("getQASearchDataForAnswer")
                                Log.d("getQASearchDataForAnswer", "checkCode=$checkCode")
                                // When neither code branch returns, control falls through to
                                // reading data below.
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
                                if (data == null || data.isJsonNull) {
                                    resp.empty("请求返回为空")
                                } else {

                                    // Array and object data are both read into the same
                                    // ZytPageData<ZytQaRecommend> type. A null result means the
                                    // shape did not fit.
                                    if (data.isJsonArray) {
                                        // The anonymous TypeToken subclass keeps the generic
                                        // argument in the Type passed to ZytJson, so the page's
                                        // elements can be built as ZytQaRecommend.
                                        val temp = ZytJson.json<ZytPageData<ZytQaRecommend>>(
                                            data.asJsonArray, object :
                                                TypeToken<ZytPageData<ZytQaRecommend>>() {}.type
                                        )
                                        if (temp != null) {
                                            resp.success(temp)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (data.isJsonObject) {
                                        val temp = ZytJson.json<ZytPageData<ZytQaRecommend>>(
                                            data.asJsonObject, object :
                                                TypeToken<ZytPageData<ZytQaRecommend>>() {}.type
                                        )
                                        if (temp != null) {
                                            resp.success(temp)
                                            return
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if(data.isJsonPrimitive){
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
                            "201" -> when(ZytApi.checkReq("getQASearchDataForAnswer")){
                                "004"->{
                                    val data = re["data"]
                                    if (data.isJsonObject) {
                                        val temp = ZytJson.json<ZytPageData<ZytQaRecommend>>(
                                            data.asJsonObject, object :
                                                TypeToken<ZytPageData<ZytQaRecommend>>() {}.type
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
                                // Any other status, e.g. "500" with message "busy", fails with
                                // Throwable("busy"); a missing message gives a Throwable whose
                                // message is null.
                                resp.fail(Throwable(message))
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Runs after every branch, including the early returns inside the try, so onFinally is
            // called once per response.
            resp.onFinally()
        }
    }

    /**
     * Reached when no HTTP response arrives, e.g. no connection. fail is called before onFinally,
     * the same order onResponse keeps.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

}
