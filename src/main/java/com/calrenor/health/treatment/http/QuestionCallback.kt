/*
 * Handles the raw Retrofit reply for the getQuestion request and reports the result on resp as a
 * list of ZytQuestion. onResponse reads the body and parses it through ZytJson into a JsonObject.
 * It stores two optional description strings with ZytSp, then branches on status and on the code
 * ZytApi.checkReq returns for getQuestion. Status 0 decodes the data field by its JSON shape,
 * status 201 decodes object data only under code 004, and other statuses fail with the server
 * message. A finally block, and onFailure for transport errors, finish with resp.onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytQuestion
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is the only output; its element type List<ZytQuestion> matches the TypeToken used when
 * decoding data below.
 */
class QuestionCallback(private val resp: IZytApiResp<List<ZytQuestion>>) : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Without a catch, an exception from reading or parsing still leaves onResponse, though
        // resp.onFinally runs first in the finally block.
        try {
        response.body()?.run {
            // string() consumes and closes the body, so this single read feeds both the log line
            // and the parser.
            val logStr:String = string()
            ZytLog.d("req_url", "getQuestion返回结果==$logStr")
            if (TextUtils.isEmpty(logStr)) {
                resp.empty("请求返回为空")
                // run is inline, so return exits onResponse directly; onFinally is still called by
                // finally.
                return
            }
            // JSON that ZytJson.jsonToObj cannot turn into an object is treated like a blank
            // reply.
            val jsonObj:JsonObject = ZytJson.jsonToObj(logStr)?:run {
                resp.empty("请求返回为空")
                return
            }
            //解析后端返回的状态码,0表示成功
            val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
            //解析后端返回的状态码对应的信息
            val message = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
            // The two descriptions are written to ZytSp whatever the status turns out to be; a
            // missing or JSON-null field keeps any previously stored value.
            var xueyizhaoDesc = jsonObj["xueyizhaoDesc"]
            if(xueyizhaoDesc!=null && !xueyizhaoDesc.isJsonNull){
                ZytSp.put("xyz_open_vip_desc",xueyizhaoDesc.asString)
            }
            var shangchengDesc = jsonObj["shangchengDesc"]
            if(shangchengDesc!=null && !shangchengDesc.isJsonNull){
                ZytSp.put("sc_open_vip_desc",shangchengDesc.asString)
            }
            when {
                // For example {"status":0} and {"status":"0"} both yield "0" and reach the success
                // branch, while {"status":null} or no status key reaches this failure.
                TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))
                else -> when (status) {
                    "0" -> {
                        //提前检测该请求返回是否需要特别处理
                        val checkReq = ZytApi.checkReq("getQuestion")
                        Log.d("getQuestion", "checkCode=$checkReq")
                        // Unless a branch below returns, every check code falls through to the
                        // normal data decoding.
                        when (checkReq) {
                            "001" -> if ("success"::class.java == List::class.java) {
                                resp.success("success")
                                return
                            }
                            "003" -> if (message::class.java == List::class.java) {
                                resp.success(message)
                                return
                            }
                        }
                        // ?: JsonNull.INSTANCE folds a missing data key into the JSON-null case,
                        // so one isJsonNull test covers both.
                        val data: JsonElement = jsonObj["data"] ?: JsonNull.INSTANCE
                        when {
                            data.isJsonNull -> {
                                resp.empty("请求返回为空")
                            }
                            data.isJsonArray -> {
                                val analysis = ZytJson.json<List<ZytQuestion>>(
                                    data.asJsonArray,
                                    object : TypeToken<List<ZytQuestion>>() {}.type
                                )
                                analysis?.run {
                                    resp.success(this)
                                } ?: run {
                                    // A null from ZytJson.json counts as a shape mismatch and goes
                                    // to fail.
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            data.isJsonObject -> {
                                // Object data is passed to ZytJson.json with the same list type,
                                // and its result is handled exactly as in the array branch.
                                val analysis = ZytJson.json<List<ZytQuestion>>(
                                    data.asJsonObject,
                                    object : TypeToken<List<ZytQuestion>>() {}.type
                                )
                                analysis?.run {
                                    resp.success(this)
                                } ?: run {
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                            data.isJsonPrimitive -> {
                                val jsonPrimitive = data as JsonPrimitive
                                when {
                                    jsonPrimitive.isBoolean -> {
                                        val boolean = jsonPrimitive.asBoolean
                                        (boolean::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(boolean)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    jsonPrimitive.isNumber -> {
                                        val number = jsonPrimitive.asNumber
                                        (number::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(number)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    jsonPrimitive.isString -> {
                                        val string = jsonPrimitive.asString
                                        (string::class.java == List::class.java).run {
                                            if (this) {
                                                resp.success(string)
                                            } else {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            }
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                            else -> Unit
                        }
                    }
                    "201" -> {
                        // For status 201, only check code 004 with object data produces a result.
                        // Any other check code fails with the server's message.
                        val checkReq = ZytApi.checkReq("getQuestion")
                        when (checkReq) {
                            "004" -> {
                                val data: JsonElement = jsonObj["data"]
                                when {
                                    // Only an object data value is decoded here; any other shape
                                    // produces neither success nor fail, only the onFinally call.
                                    data.isJsonObject -> {
                                        val analysis = ZytJson.json<List<ZytQuestion>>(
                                            data.asJsonObject,
                                            object : TypeToken<List<ZytQuestion>>() {}.type
                                        )
                                        analysis?.run {
                                            resp.success(this)
                                        } ?: run {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    else -> Unit
                                }
                            }
                            else -> resp.fail(Throwable(message))
                        }
                    }
                    else -> {
                        // message defaults to an empty string, so a status without a message field
                        // fails with an empty Throwable message.
                        resp.fail(Throwable(message))
                    }
                }
            }
        } ?: run {
            // A null body, which Retrofit gives for non-2xx HTTP codes, is reported as empty.
            resp.empty("请求返回为空")
        }
        } finally {
            resp.onFinally()
        }
    }

    /**
     * Retrofit calls this instead of onResponse when the call fails before a response arrives or
     * is cancelled; resp sees fail and then onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

}
