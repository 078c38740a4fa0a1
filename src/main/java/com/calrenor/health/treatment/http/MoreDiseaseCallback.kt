/*
 * Converts the raw Retrofit response of the getMoreDisease request into calls on an IZytApiResp of
 * ZytDiseaseCare lists. onResponse reads the body as text and parses it with ZytJson. It stores
 * two optional description strings through ZytSp, then branches on the status field, on the code
 * from ZytApi.checkReq and on the JSON kind of data. Results are reported through success, empty
 * or fail. The transport-failure path and every response path end with onFinally, so callers can
 * put cleanup there whatever the outcome.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * apiResp receives every result; the callback keeps no state of its own besides this receiver.
 */
class MoreDiseaseCallback(private val apiResp: IZytApiResp<List<ZytDiseaseCare>>) : Callback<ResponseBody> {

    /**
     * A transport error never reaches body parsing: the throwable goes straight to fail, followed
     * by onFinally as on the response path.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        apiResp.fail(t)
        apiResp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally run after every branch, including the early returns in
        // the check-code block and any exception thrown while reading or parsing the body.
        try {
        // Retrofit leaves body() null for unsuccessful HTTP codes, so an HTTP error status is
        // reported as empty rather than as fail.
        val responseBody = response.body()
        if (responseBody == null) {
            apiResp.empty("请求返回为空")
        } else {
            // string() reads the whole body, so it is read once into this local, which hides the
            // response parameter for the rest of the method.
            val response = responseBody.string()
            ZytLog.d("req_url", "getMoreDisease返回结果==" + response.toString())
            if (TextUtils.isEmpty(response)) {
                apiResp.empty("请求返回为空")
            } else {
                // A body that ZytJson cannot turn into an object is reported as empty, the same as
                // a missing body, not as fail.
                val jsonObject = ZytJson.jsonToObj(response)
                if (jsonObject == null) {
                    apiResp.empty("请求返回为空")
                } else {
                    // status is read as text, so a numeric 0 and the string "0" both match the "0"
                    // branch below; a missing key or JSON null yields null.
                    val statusJE = jsonObject.get("status")
                    val status = statusJE?.takeUnless { it.isJsonNull }?.asString
                    val messageJE = jsonObject.get("message")
                    val message = messageJE?.takeUnless { it.isJsonNull }?.asString

                    // Both description strings are saved before status is checked, so they are
                    // stored even when the request is later reported as failed.
                    val xueyizhaoDescJE = jsonObject.get("xueyizhaoDesc")
                    xueyizhaoDescJE?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("xyz_open_vip_desc", it.asString)
                    }

                    val shangchengDescJE = jsonObject.get("shangchengDesc")
                    shangchengDescJE?.takeIf { !it.isJsonNull }?.let {
                        ZytSp.put("sc_open_vip_desc", it.asString)
                    }

                    // A missing status and an empty one both land here; for example {"status":""}
                    // ends in fail with the status-missing message, and message is not used.
                    val realSuccess = !TextUtils.isEmpty(status)
                    if (!realSuccess) {
                        apiResp.fail(Throwable("status 状态码不存在！"))
                    } else {
                        when(status){
                            "0" -> {
                                // The check code is only fetched once status "0" is confirmed;
                                // codes other than 001 and 003 fall straight through to the data
                                // handling.
                                val checkCode = ZytApi.checkReq("getMoreDisease")
                                Log.d("getMoreDisease" , "checkCode=$checkCode")
                                // some check codes answer directly, but only with a value of the expected list type
                                when (checkCode) {
                                    "001" -> {
                                        // When the List check does not pass, the branch does not
                                        // return, so execution continues to the data parsing
                                        // below.
                                        if (("success" as Any) is List<*>) {
                                            apiResp.success("success")
                                            return
                                        }
                                    }
                                    "003" -> {
                                        if ((message as Any) is List<*>) {
                                            apiResp.success(message)
                                            return
                                        }
                                    }
                                }
                                // data is dispatched by its JSON kind: an array goes to
                                // MoreDiseaseResultAnalysis1, an object to MoreDiseaseResultAnalysis2, and JSON null
                                // to empty.
                                val dataJE = jsonObject.get("data")
                                when {
                                    // A missing data key and an explicit JSON null both count as
                                    // empty, not as a type mismatch.
                                    dataJE == null || dataJE.isJsonNull -> apiResp.empty("请求返回为空")
                                    dataJE.isJsonArray -> {
                                        // A null result from ZytJson.json is taken as a shape
                                        // mismatch and reported with the mismatch message instead
                                        // of as an empty list.
                                        val data = ZytJson.json<List<ZytDiseaseCare>>(dataJE.asJsonArray, MoreDiseaseResultAnalysis1().type)
                                        if (data != null) {
                                            apiResp.success(data)
                                        } else {
                                            apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    dataJE.isJsonObject -> {
                                        val data = ZytJson.json<List<ZytDiseaseCare>>(dataJE.asJsonObject, MoreDiseaseResultAnalysis2().type)
                                        if (data != null) {
                                            apiResp.success(data)
                                        } else {
                                            apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    // A primitive data value reaches success only by passing the
                                    // List check; for example "data":"abc" is a String, so fail is
                                    // called with the mismatch message.
                                    dataJE.isJsonPrimitive -> {
                                        val dataJP = dataJE.asJsonPrimitive
                                        when {
                                            dataJP.isBoolean -> {
                                                val data = dataJP.asBoolean
                                                if ((data as Any) is List<*>) {
                                                    apiResp.success(data)
                                                } else {
                                                    apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            dataJP.isNumber -> {
                                                val data = dataJP.asNumber
                                                if (data is List<*>) {
                                                    apiResp.success(data)
                                                } else {
                                                    apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                            dataJP.isString -> {
                                                val data = dataJP.asString
                                                if ((data as Any) is List<*>) {
                                                    apiResp.success(data)
                                                } else {
                                                    apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            "201" -> {
                                val checkCode = ZytApi.checkReq("getMoreDisease")
                                // status 201 only delivers data for check code 004; other codes fail with the server's message
                                when(checkCode){
                                    "004"->{
                                        val dataJE = jsonObject.get("data")
                                        if(dataJE.isJsonObject){
                                            // Under status 201, object data is parsed with
                                            // MoreDiseaseResultAnalysis3 instead of the status 0 types.
                                            val data = ZytJson.json<List<ZytDiseaseCare>>(dataJE.asJsonObject, MoreDiseaseResultAnalysis3().type)
                                            if (data != null) {
                                                apiResp.success(data)
                                            } else {
                                                apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    else->{
                                        // The server's message text becomes the error; when
                                        // message is absent or JSON null, the Throwable carries a
                                        // null message.
                                        apiResp.fail(Throwable(message))
                                    }
                                }
                            }
                            else -> {
                                // Any other status, such as "500", is passed to fail with the
                                // server's message text in the same way.
                                apiResp.fail(Throwable(message))
                            }
                        }

                    }

                }
            }
        }
        } finally {
            // Runs after success, empty or fail, and also when an exception propagates, so callers
            // always see onFinally last for a response.
            apiResp.onFinally()
        }
    }
}
