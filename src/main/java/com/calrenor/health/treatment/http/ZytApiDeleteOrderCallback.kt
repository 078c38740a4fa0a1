/*
 * Handles the Retrofit reply to the delete-order request and reports it to an IZytApiResp<String>
 * through success, empty or fail, then onFinally. onResponse reads the body once, parses it with
 * ZytJson, and saves the vip description strings through ZytSp. It then chooses a branch from
 * "status" and, for "0" and "201", from the code ZytApi.checkReq gives for "deleteOrder". The
 * three ZytApiDeleteOrderResultAnalysis tokens supply the target type when "data" is parsed.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  @brief 订单 - 删除订单  -  网络请求回调类
 */
class ZytApiDeleteOrderCallback internal constructor(val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * This path has no finally block, so fail and onFinally are called here in that order.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Wrapping the whole method in try/finally means each return below still reaches
        // onFinally.
        try {
        val body = response.body()
        // Non-2xx responses have a null body() in Retrofit and are therefore reported as empty.
        body ?: run {resp.empty("请求返回为空"); return}
        // OkHttp allows string() to be read once, so all later steps use this local copy.
        val json = body.string()
        ZytLog.d("req_url", "deleteOrder返回结果==${json.toString()}")
        if(TextUtils.isEmpty(json)) {resp.empty("请求返回为空"); return}
        // Unparsable or non-object text ends in empty, just like a blank body.
        val jsonObj = ZytJson.jsonToObj(json) ?: run {resp.empty("请求返回为空"); return}
        // 读取状态码和消息
        val returnStatus = jsonObj.get("status")?.takeUnless { it.isJsonNull }?.asString
        // returnMsg stays null when message is missing or JSON null, and it becomes the text of
        // the fail Throwables below.
        val returnMsg = jsonObj.get("message")?.takeUnless { it.isJsonNull }?.asString
        // 开通会员
        val xyzDesc = jsonObj.get("xueyizhaoDesc")
        // The descriptions are written before status is examined, so even a failed call updates
        // them.
        if (xyzDesc != null && !xyzDesc.isJsonNull) ZytSp.put("xyz_open_vip_desc", xyzDesc.asString)
        val scDesc = jsonObj.get("shangchengDesc")
        if (scDesc != null && !scDesc.isJsonNull) ZytSp.put("sc_open_vip_desc", scDesc.asString)
        // TextUtils treats a null status as empty, so a reply with no "status" fails here. A
        // numeric 0 has already become "0".
        if(TextUtils.isEmpty(returnStatus)) {resp.fail(Throwable("status 状态码不存在！")); return}
        when(returnStatus) {
            "0" -> { //  请求成功, status = 0
                // "001" returns the fixed "success", "003" returns the message, and other codes go
                // on to parse "data".
                val checkCode = ZytApi.checkReq("deleteOrder")
                Log.d("deleteOrder", "checkCode=$checkCode")
                when(checkCode) {
                    "001" -> {
                        val respData: Any? = "success"
                        respData?.let{resp.success(respData)}
                        return
                    }
                    "003" -> { // return message
                        // A "003" code without a message does not return here; it falls through to
                        // the "data" parsing.
                        if(returnMsg is String) { // 返回类型为字符串
                            val respData: Any? = returnMsg
                            respData?.let{resp.success(respData)}
                            return
                        }
                    }
                }
                // return results
                val resulteElement = jsonObj.get("data")
                // A missing or null "data" under status 0 is reported as empty.
                if(resulteElement == null || resulteElement.isJsonNull) resp.empty("请求返回为空")
                else if(resulteElement.isJsonArray) { // 返回类型为数组
                    val datas = resulteElement.asJsonArray
                    // ZytApiDeleteOrderResultAnalysis1, 2 and 3 are each a TypeToken<String>
                    // subclass, so this and the later types are java.lang.String.
                    val jsonObjType = ZytApiDeleteOrderResultAnalysis1().type  //解析JSONArray格式
                    val respData: Any? = ZytJson.json(datas, jsonObjType)
                    if (respData != null) resp.success(respData) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                }
                else if(resulteElement.isJsonObject) { // 返回类型为object
                    val datas = resulteElement.asJsonObject
                    // As with arrays, a null parse result from ZytJson.json becomes fail.
                    val jsonObjType = ZytApiDeleteOrderResultAnalysis2().type //解析JSONObject
                    val respData: Any? = ZytJson.json(datas, jsonObjType)
                    if (respData != null) resp.success(respData) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                }
                else if(resulteElement.isJsonPrimitive) { // 返回类型为数字/字符串/boolean值
                    val datas = resulteElement.asJsonPrimitive
                    when {
                        datas.isBoolean -> { // 返回数据为boolean类型
                            val respData: Any? = datas.asBoolean
                            when(respData) {
                                is String -> resp.success(respData)
                                else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                        datas.isNumber -> { // 返回数据为数字类型
                            val respData: Any? = datas.asNumber
                            when(respData) {
                                is String -> resp.success(respData)
                                else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                        datas.isString -> { //  返回数据为字符串类型
                            val respData: Any? = datas.asString
                            when(respData) {
                                is String -> resp.success(respData)
                                else -> resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                }
            }
            "201" -> { // status = 201
                // Under status "201", only checkReq code "004" with an object "data" can reach
                // success. Other codes fail with the server message.
                when(ZytApi.checkReq("deleteOrder")) {
                    "004" -> {
                        val resulteElement = jsonObj.get("data")
                        if(resulteElement.isJsonObject) { // 返回类型为object
                            val datas = resulteElement.asJsonObject
                            val jsonObjType = ZytApiDeleteOrderResultAnalysis3().type //解析JSONObject
                            val respData: Any? = ZytJson.json(datas, jsonObjType)
                            if (respData != null) resp.success(respData) else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else -> resp.fail(Throwable(returnMsg))
                }

            }
            else -> {//  请求失败
                // Every status other than "0" and "201" fails, carrying the server message.
                resp.fail(Throwable(returnMsg))
            }
        }
        } finally {
            // Runs after whichever of success, empty or fail was called in this invocation.
            resp.onFinally()
        }
    }
}
