/*
 * Turns the raw body of the addOrAlterQA call into at most one of success, fail or empty on an
 * IZytApiResp<ZytQaRecommend>, always followed by onFinally. onResponse reads the body as text and
 * parses it with ZytJson.jsonToObj. It stores two optional VIP description strings through ZytSp,
 * then branches on the status field and on the check code ZytApi.checkReq returns for
 * addOrAlterQA. The shape of data picks the type token (AddOrAlterQAResultType1, 2 or 3) handed to
 * ZytJson.json. Each early return sits inside inline also blocks, so it leaves onResponse itself
 * and the finally block still calls onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytQaRecommend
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
 * addOrAlterQA 请求回调
 */
class AddOrAlterQACallback constructor(private val resp: IZytApiResp<ZytQaRecommend>) : Callback<ResponseBody> {

    /**
     * Transport-level failure: the throwable goes straight to fail. onFinally is called here
     * directly because this path has no try/finally around it.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * There is no catch clause. An exception from reading the body or from a Gson accessor, such
     * as asString on an object-valued field, propagates out of onResponse after finally has called
     * onFinally.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        response.body()?.also {
            // string() reads the whole body and closes it, so the body can be consumed only once.
            // When body() is null, the elvis at the end of this block reports empty instead.
            val result: String = it.string()
            ZytLog.d("req_url", "addOrAlterQA返回结果==" + result.toString())
            // Empty body text counts as empty, not as a parse failure. The return exits onResponse
            // because also is inline, and finally still runs.
            if (TextUtils.isEmpty(result)) {
                resp.empty("请求返回为空")
                return
            }
            // When jsonToObj returns null, the inner closing elvis calls empty. also returns its
            // receiver, so that elvis never fires after a successful parse.
            ZytJson.jsonToObj(result)?.also { obj ->
                val status: JsonElement? = obj["status"]
                // status and message are read before any branch; a missing or JSON null message
                // reads as "".
                val msg: String = obj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
                /*商城和学易照的开vip文言*/
                val xyzOpenVipDesc: JsonElement? = obj["xueyizhaoDesc"]
                // Both VIP description strings are stored before status is checked, so they are
                // saved even when the response later fails or carries an unknown status. An absent
                // or JSON null value leaves its stored key untouched.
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
                // Only the status strings 201 and 0 have their own handling. Any other status,
                // such as 500 with message "busy", fails with Throwable("busy").
                when (status?.takeUnless { it.isJsonNull }?.asString) {
                    "201" -> {
                        /**
                         * http流程校验
                         * 001：执行成功响应体设置为String类型
                         * 003: 对应方法类型的返回对象, bean类型
                         * 004：执行成功，数据为类json对象
                         */
                        when (ZytApi.checkReq("addOrAlterQA")) {
                            "001" -> {
                                // Under status 201, check codes 001 and 003 return without calling
                                // success, fail or empty, so the caller sees only onFinally.
                                return
                            }
                            "003" -> {
                                return
                            }
                            "004" -> {
                                // Under 201 with check code 004, data is parsed only when it is an
                                // object, using the type from AddOrAlterQAResultType3. Array or
                                // primitive data leaves through the bare return below with no
                                // result.
                                val data: JsonElement = obj["data"]
                                if (data.isJsonObject) {
                                    val dataObj: JsonObject = data as JsonObject
                                    val type: Type =
                                        AddOrAlterQAResultType3().getType()
                                    val zytQaRecommendObj: Any? =
                                        ZytJson.json(dataObj, type)
                                    // A null result from ZytJson.json is reported as a type
                                    // mismatch, not as empty data.
                                    if (zytQaRecommendObj != null) {
                                        resp.success(zytQaRecommendObj)
                                    } else {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    }
                                    return
                                }
                                return
                            }
                            else -> {
                                // Any check code other than 001, 003 or 004 under status 201 fails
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
                        val checkCode: String = ZytApi.checkReq("addOrAlterQA")
                        Log.d("addOrAlterQA", "checkCode=" + checkCode)
                        // For 001 the fixed string "success", and for 003 the message, is
                        // delivered only if it passes the ZytQaRecommend type check. Otherwise
                        // control falls through to the same data parsing used for every other
                        // check code.
                        when (checkCode) {
                            "001" -> {
                                /*
                                 *http流程校验, 设置返回String类型的方法
                                 */
                                if (("success" as Any) is ZytQaRecommend) {
                                    resp.success("success")
                                    return
                                }
                            }
                            "003" -> {
                                if ((msg as Any) is ZytQaRecommend) {
                                    resp.success(msg)
                                    return
                                }
                            }
                        }

                        /*正常请求返回结果*/
                        val data: JsonElement? = obj["data"]
                        // Null or absent data gives empty, an array is parsed with
                        // AddOrAlterQAResultType1, and an object with AddOrAlterQAResultType2. For
                        // example, {"status":"0","data":[{...}]} takes the array branch and hands
                        // the parsed value to success.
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
                                val type: Type = AddOrAlterQAResultType1().getType()
                                val zytQaRecommendListObj: Any? =
                                    ZytJson.json(dataArray, type)
                                if (zytQaRecommendListObj != null) {
                                    resp.success(zytQaRecommendListObj)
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
                                val type: Type = AddOrAlterQAResultType2().getType()
                                val zytQaRecommendObj: Any? =
                                    ZytJson.json(dataObj, type)
                                if (zytQaRecommendObj != null) {
                                    resp.success(zytQaRecommendObj)
                                } else {
                                    resp.fail(
                                        Throwable("数据返回的类型与所需类型不匹配")
                                    )
                                }
                                return
                            }
                            /*data为单一类型，字符串，数字，和布尔*/
                            data.isJsonPrimitive -> {
                                // A primitive is delivered only if its Boolean, Number or String
                                // value itself passes the ZytQaRecommend check; otherwise it fails
                                // with the mismatch message. A primitive matching none of the
                                // three checks leaves with no result.
                                val dataPrimitive: JsonPrimitive = data as JsonPrimitive
                                /*返回结果为布尔*/
                                if (dataPrimitive.isBoolean) {
                                    val zytQaRecommendB: Boolean =
                                        dataPrimitive.asBoolean

                                    // 自定义类和数据类型的匹配

                                    if ((zytQaRecommendB as Any) is ZytQaRecommend) {
                                        resp.success(zytQaRecommendB)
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

                                    if ((dataN as Any) is ZytQaRecommend) {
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

                                    if ((dataS as Any) is ZytQaRecommend) {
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
                        // No return is needed for an unknown status because nothing follows this
                        // when inside the try.
                        resp.fail(Throwable(msg))
                    }
                }
            } ?: resp.empty("请求返回为空")
        } ?: resp.empty("请求返回为空")
        } finally {
            // Runs on every path out of onResponse, including the early returns and the elvis
            // calls to empty.
            resp.onFinally()
        }
    }
}
