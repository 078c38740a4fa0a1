/*
 * Handles the Retrofit response for a paged teacher column list and reports one outcome to an
 * IZytApiResp of ZytPageData<ZytColumn>. The body is read and parsed as a JSON object, and the two
 * description texts are saved to ZytSp. The status value and ZytApi.checkReq then decide whether
 * data is deserialized, reported empty or failed. Deserialization goes through
 * TeacherColumnListType1, 2 or 3, which all capture ZytPageData<ZytColumn>, so array and object
 * data target the same type. The finally block and onFailure both end with resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytPageData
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

/**
 * The only state is resp; every result of a call is delivered through it.
 */
class TeacherColumnListCallback(private val resp: IZytApiResp<ZytPageData<ZytColumn>>) : Callback<ResponseBody?> {
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        // The try wraps all parsing so that onFinally runs even when reading or converting the
        // body throws; in that case the exception is rethrown after onFinally.
        try {
        val body = response.body()
        // This key, not the class name, is what both the log line and ZytApi.checkReq receive for
        // this callback.
        val reqMethod = "getTeacherCourseList"
        if (body == null) {
            resp.empty("请求返回为空")
        } else {
            // The body can be consumed only once, because string() reads it fully and closes the
            // stream, so the text is kept in results.
            val results = body.string()
            ZytLog.d("req_url", "${reqMethod}返回结果==$results")
            // A zero-length body is reported as empty without calling the JSON parser.
            if (TextUtils.isEmpty(results)) {
                resp.empty("请求返回为空")
            } else {
                val jo = ZytJson.jsonToObj(results)
                // Text that ZytJson.jsonToObj cannot turn into an object is reported as empty
                // here, not as fail.
                if (jo == null) {
                    resp.empty("请求返回为空")
                } else {
                    // Both fields become null when missing or JSON null; a number such as 201
                    // converts through asString to "201" and matches that branch.
                    val status = jo["status"]?.takeUnless { it.isJsonNull }?.asString
                    val message = jo["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Cache the VIP description texts sent along with the response
                    val textTip = jo["xueyizhaoDesc"]
                    if (textTip != null && !textTip.isJsonNull) {
                        // This write happens for every parsed response, whatever its status,
                        // because it precedes the status check.
                        ZytSp.put("xyz_open_vip_desc", textTip.asString)
                    }
                    val shopTip = jo["shangchengDesc"]
                    // Only primitive values are saved, so a nested object under this key is
                    // ignored and the stored value is left unchanged.
                    if (shopTip != null && shopTip.isJsonPrimitive) {
                        ZytSp.put("sc_open_vip_desc", shopTip.asString)
                    }
                    // With no usable status, fail receives a fixed message and the when is
                    // skipped.
                    if (!TextUtils.isEmpty(status)) {
                        when (status) {
                            "0" -> {
                                // The status "0" path asks checkReq for a code before touching
                                // data; when no case returns, parsing of data proceeds.
                                val checkCode = ZytApi.checkReq(reqMethod)
                                Log.d("getTeacherCourseList", "checkCode=$checkCode")
                                when(checkCode){
                                    "001" -> if(("success" as Any) is ZytPageData<*>){
                                        resp.success("success")
                                        return
                                    }
                                    "003" -> if((message as Any?) is ZytPageData<*>){
                                        resp.success(message)
                                        return
                                    }
                                }
                                // Example: data [] goes to the TeacherColumnListType1 branch, data
                                // {} goes to the TeacherColumnListType2 branch, a JSON null or
                                // missing key gives empty, and a primitive goes to the checks
                                // below.
                                val dataJE = jo["data"]
                                if (dataJE == null || dataJE.isJsonNull) {
                                    resp.empty("请求返回为空")
                                    return
                                } else if (dataJE.isJsonArray) {
                                    val baseT = ZytJson.json<ZytPageData<ZytColumn>>(
                                        dataJE as JsonArray,
                                        TeacherColumnListType1().type
                                    )
                                    // When ZytJson.json yields null, the result is a fail with the
                                    // type-mismatch message rather than empty.
                                    if (baseT != null) {
                                        resp.success(baseT)
                                        return
                                    }
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                } else if (dataJE.isJsonObject) {
                                    val baseT = ZytJson.json<ZytPageData<ZytColumn>>(
                                        dataJE as JsonObject,
                                        TeacherColumnListType2().type
                                    )
                                    if (baseT != null) {
                                        resp.success(baseT)
                                        return
                                    }
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    return
                                } else if (dataJE.isJsonPrimitive) {
                                    val primitive = dataJE as JsonPrimitive
                                    if (primitive.isBoolean) {
                                        val baseT = primitive.asBoolean
                                        if ((baseT as Any) is ZytPageData<*>) {
                                            resp.success(baseT)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                    if (primitive.isNumber) {
                                        val baseT = primitive.asNumber
                                        if ((baseT as Any?) is ZytPageData<*>) {
                                            resp.success(baseT)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                    if (primitive.isString) {
                                        val baseT = primitive.asString
                                        if ((baseT as Any?) is ZytPageData<*>) {
                                            resp.success(baseT)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        return
                                    }
                                }
                            }
                            "201" -> {
                                // Status "201" produces a result only when checkReq returns "004".
                                // Any other code fails with the server's message.
                                val checkCode = ZytApi.checkReq(reqMethod)
                                when(checkCode){
                                    "004"->{
                                        // The "201"/"004" case accepts only object data and reads
                                        // it with TeacherColumnListType3.
                                        val dataJE = jo["data"]
                                        // If data is not an object, the method returns here
                                        // with no success/empty/fail call.
                                        if (!dataJE.isJsonObject) {
                                            return
                                        }
                                        val baseT = ZytJson.json<ZytPageData<ZytColumn>>(
                                            dataJE as JsonObject,
                                            TeacherColumnListType3().type
                                        )
                                        if (baseT != null) {
                                            resp.success(baseT)
                                            return
                                        }
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    else -> resp.fail(Throwable(message))
                                }
                            }
                            else -> {
                                // Statuses other than "0" and "201" fail with the server message,
                                // which is null when the response had none.
                                resp.fail(Throwable(message))
                                return
                            }
                        }
                    } else {
                        resp.fail(Throwable("status 状态码不存在！"))
                        return
                    }
                    return
                }
            }
        }
        } finally {
            // Runs once per onResponse call, after the outcome call on every return path shown
            // above.
            resp.onFinally()
        }
    }

    /**
     * Transport or call failures arrive here. resp.onFinally is called on this path too; every
     * onResponse path also ends with it.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        // fail is called before onFinally, matching the order onResponse keeps.
        resp.fail(t)
        resp.onFinally()
    }

}
