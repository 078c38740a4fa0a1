/*
 * Turns the Retrofit response of the accountMerge request into calls on an IZytApiResp typed to
 * ZytAccountMergeEntity. onResponse reads the raw body and parses it into a JSON object with
 * ZytJson. It saves two membership prompt texts through ZytSp, then branches on the "status" field
 * and on the code ZytApi.checkReq returns for "accountMerge". Each path reports at most one of
 * success, empty or fail, and both callbacks end by calling onFinally on the same resp.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytAccountMergeEntity
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type

/**
 * accountMerge 接口的返回处理
 */
class AccountMergeCallback(val resp: IZytApiResp<ZytAccountMergeEntity>) : Callback<ResponseBody> {

    /**
     * Transport failure reports the error and then calls onFinally; onResponse also calls it when
     * it ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * The body sits in try/finally so onFinally runs after every early return below, and also when
     * reading or parsing throws, in which case no other resp method is called first.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        if (body == null) {
            return resp.empty("请求返回为空")
        }
        // string() consumes the response body, so it is read once here and only jsonStr is used
        // afterwards.
        val jsonStr = body.string()
        ZytLog.d("req_url", "accountMerge返回结果==${jsonStr.toString()}")
        if (TextUtils.isEmpty(jsonStr)) return resp.empty("请求返回为空")
        /**json封装的方法*/
        val jsonObj = ZytJson.jsonToObj(jsonStr) ?: return resp.empty("请求返回为空")
        // A missing key and an explicit JSON null both give a null status; asString also turns an
        // integer 0 into "0", so the when below matches either form.
        val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
        val msg = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
        /**开通会员的提示语*/
        val tscLj = jsonObj["xueyizhaoDesc"]
        // These prompts are saved before status is checked, so they are stored even when the
        // response is later reported as a failure.
        if (tscLj != null && !tscLj.isJsonNull) ZytSp.put("xyz_open_vip_desc", tscLj.asString)
        val tscSc = jsonObj["shangchengDesc"]
        if (tscSc != null && !tscSc.isJsonNull) ZytSp.put("sc_open_vip_desc", tscSc.asString)
        if (TextUtils.isEmpty(status)) return resp.fail(Throwable("status 状态码不存在！"))
        when (status) {
            "0" -> {
                /**返回正常*/
                val checkCode = ZytApi.checkReq("accountMerge")
                Log.d("accountMerge","checkCode="+checkCode)
                when (checkCode) {
                    /**与所需类型一致时才直接返回*/
                    "001" -> if (("success" as Any) is ZytAccountMergeEntity) return resp.success("success")
                    "003" -> if ((msg as Any?) is ZytAccountMergeEntity) return resp.success(msg)
                }
                val data = jsonObj["data"]
                // A missing or null data field under a success status is reported as empty rather
                // than as a failure.
                if (data == null || data.isJsonNull) return resp.empty("请求返回为空")
                // Arrays and objects go through the same ZytJson.json call with the entity
                // TypeToken, and a null result is reported as a type mismatch.
                if (data.isJsonArray) {
                    val dataJsonRecord = data.asJsonArray
                    val type: Type = object : TypeToken<ZytAccountMergeEntity>(){}.type
                    /**ZytJson的封装方法*/
                    val record = ZytJson.json<ZytAccountMergeEntity>(dataJsonRecord, type)
                    return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)
                } else if (data.isJsonObject) {
                    val dataJsonRecord = data.asJsonObject
                    val type: Type = object : TypeToken<ZytAccountMergeEntity>(){}.type
                    val record = ZytJson.json<ZytAccountMergeEntity>(dataJsonRecord, type)
                    return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)

                } else if (data.isJsonPrimitive) {
                    // A bare boolean, number or string is passed on only when the value itself is
                    // an instance of the entity type; otherwise the mismatch failure is reported.
                    val dataJsonRecord = data.asJsonPrimitive
                    if (dataJsonRecord.isBoolean) {
                        val b = dataJsonRecord.asBoolean
                        if ((b as Any) is ZytAccountMergeEntity) return resp.success(b)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    } else if (dataJsonRecord.isNumber) {
                        val i = dataJsonRecord.asNumber
                        if ((i as Any) is ZytAccountMergeEntity) return resp.success(i)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    } else if (dataJsonRecord.isString) {
                        val s = dataJsonRecord.asString
                        if ((s as Any) is ZytAccountMergeEntity) return resp.success(s)
                        return resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else return
            }
            "201" -> {
                // Status "201" succeeds only when checkReq gives "004" and data is an object that
                // parses to the entity; any other code fails with the server message.
                val checkCode = ZytApi.checkReq("accountMerge")
                when (checkCode) {
                    "004" -> {
                        val data = jsonObj["data"]
                        if (data.isJsonObject) {
                            val dataJsonRecord1 = data.asJsonObject
                            val type: Type = object : TypeToken<ZytAccountMergeEntity>(){}.type
                            val record = ZytJson.json<ZytAccountMergeEntity>(dataJsonRecord1, type)
                            return if (record == null) resp.fail(Throwable("数据返回的类型与所需类型不匹配")) else resp.success(record)
                        }
                        // Non-object data under code "004" returns with no result callback,
                        // leaving only onFinally.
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
