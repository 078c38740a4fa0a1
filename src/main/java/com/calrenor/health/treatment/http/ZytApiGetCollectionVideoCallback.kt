/*
 * Turns the raw body of the getCollectionVideo call into callbacks on an IZytApiResp for a page of
 * ZytSkillTrainClassItem entries. Transport errors go to onFailure, which reports fail and then
 * onFinally. Every other response goes through onResponse, which validates and parses the body and
 * saves two optional descriptions through ZytSp. It then picks success, empty or fail from the
 * status field and the check code that ZytApi.checkReq gives for this request name. A try/finally
 * makes each return path finish with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZytApiGetCollectionVideoCallback(private val resp: IZytApiResp<ZytPageData<ZytSkillTrainClassItem>>) : Callback<ResponseBody> {


    /**
     * Transport errors land here. onFinally is called here after fail, and when onResponse ends.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Wrapping the body in try/finally means each early return, and any exception from reading
        // or parsing, still reaches onFinally. Exceptions are not caught, so they continue to
        // Retrofit.
        try {
        //region 预检查
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the OkHttp body, so the text is kept in resultJson for both
        // the log line and parsing.
        val resultJson = body.string()
        ZytLog.d("req_url", "getCollectionVideo返回结果==${resultJson}")
        if (TextUtils.isEmpty(resultJson)) {
            resp.empty("请求返回为空")
            return
        }
        // An unparseable or non-object body gives null here when ZytJson.jsonToObj returns null,
        // and that is reported as empty.
        val resultJson1 = ZytJson.jsonToObj(resultJson)
        if (resultJson1 == null) {
            resp.empty("请求返回为空")
            return
        }
        //endregion

        //region 请求结果分析
        val statusEl = resultJson1["status"]
        // takeUnless filters out JSON null, so "status":null behaves like a missing key. A numeric
        // status 0 reads as the string "0".
        val status = statusEl?.takeUnless { it.isJsonNull }?.asString
        val messageEl = resultJson1["message"]
        val message = messageEl?.takeUnless { it.isJsonNull }?.asString
        //endregion

        val xyzEl = resultJson1["xueyizhaoDesc"]
        // Saved before the status check, so a failing response still updates the stored
        // descriptions.
        if(xyzEl != null && !xyzEl.isJsonNull){
            val xqDesc = xyzEl.asString
            ZytSp.put("xyz_open_vip_desc",xqDesc)
        }

        val scEl = resultJson1["shangchengDesc"]
        if(scEl != null && !scEl.isJsonNull){
            val xqDesc = scEl.asString
            ZytSp.put("sc_open_vip_desc",xqDesc)
        }

        // null or "" status reports fail, because TextUtils.isEmpty returns true for both.
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        when (status) {
            "0" -> {
                // 代表请求成功
                // 根据请求json使用不同的 gson 解析类进行处理，取出 data
                val no = ZytApi.checkReq("getCollectionVideo")
                Log.d("getCollectionVideo", "checkCode=${no}")
                // 按校验码判断是否直接返回 message 或 "success"
                when (no) {
                    "003" -> {
                        if ((message as Any) is ZytPageData<*>) {
                            resp.success(message)
                            return
                        }
                    }
                    "001" -> {
                        if (("success" as Any) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    }
                }
                // Any check code whose branch did not return continues here. Absent data or JSON
                // null data ends as empty.
                val dataEl = resultJson1["data"]
                if (dataEl == null || dataEl.isJsonNull) {
                    // 此时 data 字段为 null
                    resp.empty("请求返回为空")
                    return
                }
                if (dataEl.isJsonArray) {
                    val dataEls = dataEl.asJsonArray
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ZytPageData<ZytSkillTrainClassItem> at runtime despite erasure, so Gson
                    // knows the element class. A null from ZytJson.json becomes a mismatch
                    // failure.
                    val type = object : TypeToken<ZytPageData<ZytSkillTrainClassItem>>(){}.type
                    val json = ZytJson.json<ZytPageData<ZytSkillTrainClassItem>>(dataEls,type)
                    if (json != null) {
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if (dataEl.isJsonObject) {
                    val dataEls = dataEl.asJsonObject
                    val type = object : TypeToken<ZytPageData<ZytSkillTrainClassItem>>(){}.type
                    val json = ZytJson.json<ZytPageData<ZytSkillTrainClassItem>>(dataEls,type)
                    if (json != null) {
                        resp.success(json)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                if(dataEl.isJsonPrimitive){
                    val dataEls = dataEl.asJsonPrimitive
                    // Primitive data is boolean, number or string in Gson. Each branch calls
                    // success only when the value is a ZytPageData, and otherwise fails with the
                    // mismatch message.
                    if(dataEls.isBoolean){
                        val json = dataEls.asBoolean
                        if ((json as Any) is ZytPageData<*>) {
                            resp.success(json)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if(dataEls.isNumber){
                        val json = dataEls.asNumber
                        if ((json as Any) is ZytPageData<*>) {
                            resp.success(json)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if(dataEls.isString){
                        val json = dataEls.asString
                        if ((json as Any) is ZytPageData<*>) {
                            resp.success(json)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
            }
            "201" -> {
                // 校验码为 004 时解析 data 对象
                val no = ZytApi.checkReq("getCollectionVideo")
                // Only check code "004" lets a "201" response parse data, and only when data is an
                // object. Every other case drops to fail with the server message.
                when (no) {
                    "004" -> {
                        val dataEl = resultJson1["data"]
                        if (dataEl.isJsonObject) {
                            val dataEls = dataEl.asJsonObject
                            val type = object : TypeToken<ZytPageData<ZytSkillTrainClassItem>>(){}.type
                            val json = ZytJson.json<ZytPageData<ZytSkillTrainClassItem>>(dataEls,type)
                            if (json != null) {
                                resp.success(json)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                    }
                }
                // Example: {"status":"201","message":"expired"} with check code "002" fails with
                // "expired". A null message yields a Throwable without a message.
                resp.fail(Throwable(message))
            }
            else -> {
                // Any other non-empty status, such as "500", fails with the server message.
                resp.fail(Throwable(message))
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
