/*
 * Handles the response of the order-submitting call and reports at most one of success, fail or
 * empty to an IZytApiResp<ZytOrderNo>, then onFinally. The body text is parsed by
 * ZytJson.jsonToObj, and optional VIP description strings are saved through ZytSp. The status
 * field and the check code ZytApi.checkReq gives for addOrder then choose a branch. Every branch
 * that parses data builds an inline TypeToken<ZytOrderNo> for ZytJson.json, whatever shape data
 * has. Returns inside the inline also blocks exit onResponse directly, and the finally block calls
 * onFinally on each of them.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytOrderNo
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * 提交订单调用
 */
class AddOrderCallback constructor(private val resp: IZytApiResp<ZytOrderNo>) : Callback<ResponseBody> {

    /**
     * Network or transport error: fail receives the throwable. onFinally follows immediately
     * because onFailure has no finally block of its own.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * Only a finally is attached, so any exception thrown while reading or parsing escapes
     * onResponse after onFinally has run.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        response.body()?.also {
            // string() buffers the entire body and closes it, so it can be read only once. A null
            // body() falls to the outer elvis, which calls empty.
            val result: String = it.string()
            ZytLog.d("req_url", "addOrder返回结果==" + result.toString())
            // Blank body text is reported as empty before any JSON parsing. The return leaves
            // onResponse, and finally still calls onFinally.
            if (TextUtils.isEmpty(result)) {
                resp.empty("请求返回为空")
                return
            }
            // If jsonToObj yields null, the inner elvis reports empty. Since also returns its
            // receiver, a parsed object never reaches that elvis.
            ZytJson.jsonToObj(result)?.also { obj ->
                val status: JsonElement? = obj["status"]
                // message is read ahead of the status check; a missing or JSON null message reads
                // as "".
                val msg: String = obj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
                /*商城和学易照的开vip文言*/
                val xyzOpenVipDesc: JsonElement? = obj["xueyizhaoDesc"]
                // These keys are written before the status check, so they persist even when this
                // response ends in fail. Missing or JSON null descriptions skip the write and keep
                // whatever was stored before.
                if (xyzOpenVipDesc != null && !xyzOpenVipDesc.isJsonNull) {
                    ZytSp.put("xyz_open_vip_desc", xyzOpenVipDesc.asString)
                }
                val scOpenVipDesc: JsonElement? = obj["shangchengDesc"]
                if (scOpenVipDesc != null && !scOpenVipDesc.isJsonNull) {
                    ZytSp.put("sc_open_vip_desc", scOpenVipDesc.asString)
                }
                /*解析对应 response data*/
                if (TextUtils.isEmpty(status?.takeUnless { it.isJsonNull }?.asString)) {
                    resp.fail(Throwable("status 状态码不存在！"))
                    return
                }
                // Only the status values 201 and 0 are handled. Any other value, for example 300
                // with message "closed", fails with Throwable("closed").
                when (status?.takeUnless { it.isJsonNull }?.asString) {
                    "201" -> {
                        /**
                         * http流程校验
                         * 001：执行成功响应体设置为String类型
                         * 003: 对应方法类型的返回对象, bean类型
                         * 004：执行成功，数据为类json对象
                         */
                        when (ZytApi.checkReq("addOrder")) {
                            "001" -> {
                                // Check codes 001 and 003 under status 201 leave without success,
                                // fail or empty; onFinally is the only call the caller receives.
                                return
                            }
                            "003" -> {
                                return
                            }
                            "004" -> {
                                // Under "201" only check code "004" with an object in data
                                // produces a result; other check codes fail with the server message.
                                val data: JsonElement = obj["data"]
                                // When data is not an object, the bare return below ends the call
                                // with no result reported.
                                if (data.isJsonObject) {
                                    val dataObj: JsonObject = data as JsonObject
                                    val type: Type =
                                        object : TypeToken<ZytOrderNo>() {}.type
                                    val zytOrderNoObj: Any? =
                                        ZytJson.json(dataObj, type)
                                    // A null from ZytJson.json is treated as a type mismatch.
                                    if (zytOrderNoObj != null) {
                                        resp.success(zytOrderNoObj)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    return
                                }
                                return
                            }
                            else -> {
                                // Under status 201, a check code other than 001, 003 or 004 fails
                                // with the server message.
                                resp.fail(Throwable(msg))
                                return
                            }
                        }
                    }
                    "0" -> {
                        /**
                         * http流程校验
                         * 001：执行成功响应体设置为String类型
                         * 003: 对应方法类型的返回对象, bean类型
                         * 004：执行成功，数据为类json对象
                         */
                        val checkCode: String = ZytApi.checkReq("addOrder")
                        Log.d("addOrder", "checkCode=" + checkCode)
                        // For 001 the string "success", and for 003 the message, is passed to
                        // success only when it passes the ZytOrderNo check. Otherwise execution
                        // continues into the ordinary data parsing below.
                        when (checkCode) {
                            "001" -> {
                                /*
                                 *http流程校验, 设置返回String类型的方法
                                 */
                                if (("success" as Any) is ZytOrderNo) {
                                    resp.success("success")
                                    return
                                }
                            }
                            "003" -> {
                                if ((msg as Any) is ZytOrderNo) {
                                    resp.success(msg)
                                    return
                                }
                            }
                        }

                        /*正常请求返回结果*/
                        val data: JsonElement? = obj["data"]
                        // Null or missing data reports empty, while arrays and objects go through
                        // ZytJson.json. For example, {"status":"0","data":{...}} with a parsable
                        // object takes the object branch and calls success.
                        when {
                            /*data为空*/
                            data == null || data.isJsonNull -> {
                                resp.empty("请求返回为空")
                                return
                            }
                            /*data为对象集合*/
                            data.isJsonArray -> {
                                val dataArray: JsonArray = data as JsonArray
                                /*对象解析*/
                                val type: Type = object : TypeToken<ZytOrderNo>() {}.type
                                val zytOrderNoListObj: Any? =
                                    ZytJson.json(dataArray, type)
                                if (zytOrderNoListObj != null) {
                                    resp.success(zytOrderNoListObj)
                                } else {
                                    resp.fail(
                                        Throwable("数据返回的类型与所需类型不匹配")
                                    )
                                }
                                return
                            }
                            /*data为对象*/
                            data.isJsonObject -> {
                                val dataObj: JsonObject = data as JsonObject
                                val type: Type = object : TypeToken<ZytOrderNo>() {}.type
                                val zytOrderNoObj: Any? =
                                    ZytJson.json(dataObj, type)
                                if (zytOrderNoObj != null) {
                                    resp.success(zytOrderNoObj)
                                } else {
                                    resp.fail(
                                        Throwable("数据返回的类型与所需类型不匹配")
                                    )
                                }
                                return
                            }
                            /*data为单一类型，字符串，数字，和布尔*/
                            data.isJsonPrimitive -> {
                                // A Boolean, Number or String primitive is passed to success only
                                // if that value passes the ZytOrderNo check; otherwise it fails
                                // with the mismatch message. A primitive of none of these kinds
                                // ends the call with no result.
                                val dataPrimitive: JsonPrimitive = data as JsonPrimitive
                                /*返回结果为布尔*/
                                if (dataPrimitive.isBoolean) {
                                    val zytOrderNoB: Boolean =
                                        dataPrimitive.asBoolean

                                    // 自定义类和数据类型的匹配

                                    if ((zytOrderNoB as Any) is ZytOrderNo) {
                                        resp.success(zytOrderNoB)
                                    } else {
                                        resp.fail(
                                            Throwable("数据返回的类型与所需类型不匹配")
                                        )
                                    }
                                    return
                                }
                                /*返回结果为数字*/
                                if (dataPrimitive.isNumber) {
                                    val dataN: Number = dataPrimitive.asNumber
                                    // 自定义类和数据类型的匹配

                                    if ((dataN as Any) is ZytOrderNo) {
                                        resp.success(dataN)
                                    } else {
                                        resp.fail(
                                            Throwable("数据返回的类型与所需类型不匹配")
                                        )
                                    }
                                    return
                                }
                                /*返回结果为字符串*/
                                if (dataPrimitive.isString) {
                                    val dataS: String = dataPrimitive.asString
                                    // 自定义类和数据类型的匹配

                                    if ((dataS as Any) is ZytOrderNo) {
                                        resp.success(dataS)
                                    } else {
                                        resp.fail(
                                            Throwable("数据返回的类型与所需类型不匹配")
                                        )
                                    }
                                    return
                                }
                            }

                        }
                    }
                    else -> {
                        // An unknown status needs no return, since nothing runs after this when
                        // inside the try.
                        resp.fail(Throwable(msg))
                    }
                }
            } ?: resp.empty("请求返回为空")
        } ?: resp.empty("请求返回为空")
        } finally {
            // Runs for every outcome of onResponse, including early returns and the empty reports
            // from the elvis operators.
            resp.onFinally()
        }
    }
}
