/*
 * Handles the Retrofit reply to the getQAOrderDetail request and reports it to an
 * IZytApiResp<ZytConsultOrder> as success, empty or fail, followed by onFinally. Transport errors
 * go through onFailure. onResponse reads the body as text, parses a JSON object, saves two
 * optional tip strings in ZytSp, then branches first on the status field and then on the check
 * code ZytApi.checkReq gives for this request name. Status 0 sends the data field down a branch
 * chosen by its JSON shape, and object or array data is deserialized with QAOrderDetailType1 or
 * QAOrderDetailType2. Status 201 with check code 004 deserializes object data with
 * QAOrderDetailType3; every other status fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QAOrderDetailCallback : Callback<ResponseBody> {
    /**
     * Listener fixed at construction; each path in both callback methods reports to it and then
     * calls its onFinally.
     */
    private val resp: IZytApiResp<ZytConsultOrder>

    constructor(r: IZytApiResp<ZytConsultOrder>){
        resp = r
    }

    /**
     * Transport errors report fail and then onFinally; the onResponse paths below also end
     * with onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp?.fail(t)
        resp?.onFinally()
        return
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try covers the whole handler, so onFinally runs for each early return and also when
        // reading or parsing throws, in which case the exception propagates after onFinally.
        try {
        val body: ResponseBody? = response?.body()
        if(null == body){
            resp?.empty("请求返回为空")
            return
        }
        // string() buffers the whole body and closes it, so it can be consumed only once here; an
        // IOException at this point comes before any outcome call and leaves onFinally as the only
        // callback.
        val str: String = body!!.string()
        ZytLog.d("req_url", "getQAOrderDetail返回结果==" + str.toString())

        if(TextUtils.isEmpty(str)){
            resp?.empty("请求返回为空")
            return
        }
        // A null result from ZytJson.jsonToObj is reported as empty, the same as a missing or
        // blank body.
        var jobj: JsonObject? = ZytJson.jsonToObj(str)
        if(null == jobj){
            resp?.empty("请求返回为空")
            return
        }

        // A missing or JSON null status or message reads as "", so a reply without status fails
        // at the empty-status check.
        val status: String = jobj?.get("status")?.takeUnless { it.isJsonNull }?.asString ?: ""
        // Unhandled statuses fail with this text; if the field is missing, the Throwable has an
        // empty message.
        val message: String = jobj?.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""

        // The tip strings go into ZytSp before the status check, so they are kept even when the
        // reply later fails or lacks a status.
        val payTip1: JsonElement? = jobj?.get("xueyizhaoDesc")
        if(null != payTip1 && !payTip1.isJsonNull){
            ZytSp.put("xyz_open_vip_desc", payTip1.asString)
        }
        val payTip2: JsonElement? = jobj?.get("shangchengDesc")
        if(null != payTip2 && !payTip2.isJsonNull){
            ZytSp.put("sc_open_vip_desc", payTip2.asString)
        }
        if(TextUtils.isEmpty(status)){
            resp?.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "0" -> {
                // The check code is looked up by this request's name; if neither branch below
                // returns, handling continues with the data field.
                val checkCode: String = ZytApi.checkReq("getQAOrderDetail")
                Log.d("getQAOrderDetail", "checkCode=" + checkCode)
                when(checkCode){
                    "003" -> {
                        if((message as? ZytConsultOrder) is ZytConsultOrder){
                            resp?.success(message)
                            return
                        }
                    }
                    "001" -> {
                        if(("success" as? ZytConsultOrder) is ZytConsultOrder){
                            resp?.success("success")
                            return
                        }
                    }
                }
                // For example, {"status":"0"} with a check code that falls through the branches
                // above has no data field, becomes JsonNull and is reported as empty.
                var data: JsonElement = jobj?.get("data") ?: JsonNull.INSTANCE
                // A missing data field or an explicit JSON null in data counts as empty here.
                if(data.isJsonNull){
                    resp?.empty("请求返回为空")
                }
                else if(data.isJsonArray){
                    //返回数据为list
                    val json1: JsonArray = data.asJsonArray
                    // Array data and object data each deserialize to a single ZytConsultOrder
                    // through their own type token, and a null result is reported as a type
                    // mismatch.
                    val t: ZytConsultOrder? = ZytJson.json(json1, QAOrderDetailType1().type)
                    if(null != t){
                        resp?.success(t)
                    }
                    else{
                        resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
                else if(data.isJsonObject){
                    //返回数据为 object
                    val json1: JsonObject = data.asJsonObject

                    val t: ZytConsultOrder? = ZytJson.json(json1, QAOrderDetailType2().type)
                    if(null != t){
                        resp?.success(t)
                    }
                    else{
                        resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
                else if(data.isJsonPrimitive){
                    val pri: JsonPrimitive = data.asJsonPrimitive
                    if(pri.isBoolean){
                        val data: Boolean = pri.asBoolean
                        if((data as? ZytConsultOrder) is ZytConsultOrder){
                            resp?.success(data)
                        }
                        else{
                            resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else if(pri.isNumber){
                        val data: Number = pri.asNumber
                        if((data as? ZytConsultOrder) is ZytConsultOrder){
                            resp?.success(data)
                        }
                        else{
                            resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else if(pri.isString){
                        val data: String = pri.asString
                        if((data as? ZytConsultOrder) is ZytConsultOrder){
                            resp?.success(data)
                        }
                        else{
                            resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }
            "201" -> {
                // Other check codes, or data that is not an object, report fail.
                val checkCode: String = ZytApi.checkReq("getQAOrderDetail")
                when(checkCode){
                    "004" -> {
                        // A reply with status 201 and check code 004 but no data field makes the
                        // non-null assertion throw a NullPointerException, so nothing but
                        // onFinally reaches the listener.
                        var data: JsonElement = jobj?.get("data")!!
                        if(data.isJsonObject){
                            //返回数据为 object
                            val json1: JsonObject = data.asJsonObject

                            val t: ZytConsultOrder? = ZytJson.json(json1, QAOrderDetailType3().type)
                            if(null != t){
                                resp?.success(t)
                            }
                            else{
                                resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                        else{
                            resp?.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else -> {
                        // For example, {"status":"201","message":"x"} with a check code other than
                        // 004 ends in fail carrying x.
                        resp?.fail(Throwable(message))
                    }
                }
            }
            else -> {
                // Any status other than 0 or 201, for example "500", fails with the server
                // message.
                resp?.fail(Throwable(message))
            }
        }
        } finally {
            resp?.onFinally()
        }
    }

}
