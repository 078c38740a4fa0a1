/*
 * Turns the Retrofit response of the addComment request into calls on an IZytApiResp typed to
 * String. onResponse parses the body with ZytJson, saves two membership prompt texts through
 * ZytSp, and then branches on "status" and on the code ZytApi.checkReq returns for "addComment". A
 * success comes from a fixed text, the server message or the data field. Both callbacks end with
 * onFinally, after at most one of success, empty or fail.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

class AddCommentCallback(val resp: IZytApiResp<String>) : Callback<ResponseBody> {

    /**
     * Transport failure reports the error and then calls onFinally; onResponse also calls it when
     * it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * The try/finally makes onFinally run on every early return and when reading or parsing
     * throws.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        if (body == null) {
            return resp.empty("请求返回为空")
        }
        // string() consumes the body, so it is read exactly once here.
        val jsonStr = body.string()
        ZytLog.d("req_url", "addComment返回结果==${jsonStr.toString()}")
        if (TextUtils.isEmpty(jsonStr)) return resp.empty("请求返回为空")
        /**json封装的方法*/
        val jsonObj = ZytJson.jsonToObj(jsonStr) ?: return resp.empty("请求返回为空")
        val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
        // Unlike the other handler, message has no fallback here, so it stays null when the key is
        // absent or null.
        val msg = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString
        /**开通会员的提示语*/
        val tscLj = jsonObj["xueyizhaoDesc"]
        // Stored before the status check, so the prompts are kept even for failed responses.
        if (tscLj != null && !tscLj.isJsonNull) ZytSp.put("xyz_open_vip_desc", tscLj.asString)
        val tscSc = jsonObj["shangchengDesc"]
        if (tscSc != null && !tscSc.isJsonNull) ZytSp.put("sc_open_vip_desc", tscSc.asString)
        if (TextUtils.isEmpty(status)) return resp.fail(Throwable("status 状态码不存在！"))
        when (status) {
            "0" -> {
                /**返回正常*/
                val checkCode = ZytApi.checkReq("addComment")
                Log.d("addComment","checkCode="+checkCode)
                // Code "001" delivers the literal "success"; "003" delivers the message only when
                // it is present; otherwise control falls through to data.
                when (checkCode) {
                    "001" -> return resp.success("success")
                    "003" -> if (msg is String) return resp.success(msg)
                }
                val data = jsonObj["data"]
                // A success status without usable data is reported as empty.
                if (data == null || data.isJsonNull) return resp.empty("请求返回为空")
                // Arrays and objects are parsed with a String TypeToken via ZytJson.json; a null
                // result becomes a type mismatch failure.
                if (data.isJsonArray) {
                    val dataJsonRecord = data.asJsonArray
                    val type: Type = object : TypeToken<String>() {}.type
                    /**ZytJson的封装方法*/
                    val record = ZytJson.json<String>(dataJsonRecord, type)
                    return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)
                } else if (data.isJsonObject) {
                    val dataJsonRecord = data.asJsonObject
                    val type: Type = object : TypeToken<String>() {}.type
                    val record = ZytJson.json<String>(dataJsonRecord, type)
                    return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)

                } else if (data.isJsonPrimitive) {
                    // Of the three primitive kinds only a string passes the type check, so a
                    // boolean or number data value always ends in the mismatch failure.
                    val dataJsonRecord = data.asJsonPrimitive
                    if (dataJsonRecord.isBoolean) {
                        val b = dataJsonRecord.asBoolean
                        /**与所需类型一致时才返回*/
                        if ((b as Any) is String) return resp.success(b)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    } else if (dataJsonRecord.isNumber) {
                        val i = dataJsonRecord.asNumber
                        if ((i as Any) is String) return resp.success(i)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    } else if (dataJsonRecord.isString) {
                        val s = dataJsonRecord.asString
                        if (s is String) return resp.success(s)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else return
            }
            "201" -> {
                // Status "201" delivers a result only for code "004" with object data; other codes
                // fail with the server message.
                val checkCode = ZytApi.checkReq("addComment")
                when (checkCode) {
                    "004" -> {
                        val data = jsonObj["data"]
                        if (data.isJsonObject) {
                            val dataJsonRecord1 = data.asJsonObject
                            val type: Type = object : TypeToken<String>() {}.type
                            val record = ZytJson.json<String>(dataJsonRecord1, type)
                            return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)
                        }
                        // Non-object data under "004" returns with no result callback, so only
                        // onFinally follows.
                        return
                    }
                    else -> resp.fail(Throwable(msg))
                }
            }
            /**返回失败*/
            else -> resp.fail(Throwable(msg))
        }
        } finally {
            resp.onFinally()
        }
    }

}
