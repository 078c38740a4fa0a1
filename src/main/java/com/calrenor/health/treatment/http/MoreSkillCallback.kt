/*
 * Turns the getMoreSkill response body into an outcome on an IZytApiResp for a ZytPageData of
 * ZytSkillTutorial, followed by onFinally. The body is read once, logged and parsed into a JSON
 * object. Two description fields are cached in ZytSp before the status is checked. Status "0"
 * converts the data field by its JSON shape, status "201" depends on the code ZytApi.checkReq
 * returns for this request name, and every other status fails with the server message.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytSkillTutorial
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoreSkillCallback(private val resp: IZytApiResp<ZytPageData<ZytSkillTutorial>>) : Callback<ResponseBody> {

    /**
     * Retrofit reports a failed call here; onFinally is called directly since this path has no
     * finally block.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The try/finally makes onFinally follow every early return and any exception from
        // parsing, which still propagates because nothing catches it.
        try {
        // Retrofit returns a null body() for non-2xx responses, so an HTTP error surfaces as
        // empty.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }
        // string() consumes and closes the stream; str holds the only copy of the text for all
        // later steps.
        val str = body.string()
        ZytLog.d("req_url", "getMoreSkill返回结果==$str")
        if (TextUtils.isEmpty(str)) {
            resp.empty("请求返回为空")
            return
        }
        val dictObj = ZytJson.jsonToObj(str)
        if (dictObj == null) {
            resp.empty("请求返回为空")
            return
        }
        // The elvis defaults turn a missing or JSON-null field into "", so message is never null
        // when it is passed to Throwable below.
        val status = dictObj["status"]?.takeUnless { it.isJsonNull }?.asString ?: ""
        val message = dictObj["message"]?.takeUnless { it.isJsonNull }?.asString ?: ""
        // Cache the VIP descriptions sent along with the response
        val xueyizhaoDesc = dictObj["xueyizhaoDesc"]
        // These are stored before the status check, so they are saved even when the status is
        // missing or is an error code.
        if (xueyizhaoDesc != null && !xueyizhaoDesc.isJsonNull) ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
        val shangchengDesc = dictObj["shangchengDesc"]
        if (shangchengDesc != null && !shangchengDesc.isJsonNull) ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when (status) {
            "0" -> {
                val data = dictObj["data"]
                // The code ZytApi.checkReq returns for "getMoreSkill" selects the special cases
                // below; other codes, or a value that fails its type test, fall through to normal
                // parsing of data.
                val checkCode = ZytApi.checkReq("getMoreSkill")
                Log.d("getMoreSkill", "checkCode=$checkCode")
                // Some request codes answer with a fixed value, but only when it has the expected type
                when (checkCode) {
                    "001" -> {
                        if (("success" as Any?) is ZytPageData<*>) {
                            resp.success("success")
                            return
                        }
                    }
                    "003" -> {
                        if ((message as Any?) is ZytPageData<*>) {
                            resp.success(message)
                            return
                        }
                    }
                }

                // Array and object data are both converted to the same ZytPageData type through an
                // inline TypeToken, and a null result from ZytJson.json counts as a type mismatch;
                // missing or null data reports empty.
                if (data == null || data.isJsonNull) {
                    resp.empty("请求返回为空")
                } else if (data.isJsonArray) {
                    val asJsonArray = data.asJsonArray
                    val list: ZytPageData<ZytSkillTutorial>? = ZytJson.json(asJsonArray, object : TypeToken<ZytPageData<ZytSkillTutorial>>() {}.type)
                    if (list != null) {
                        resp.success(list)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (data.isJsonObject) {
                    val asJsonObject = data.asJsonObject
                    val result: ZytPageData<ZytSkillTutorial>? = ZytJson.json(asJsonObject, object : TypeToken<ZytPageData<ZytSkillTutorial>>() {}.type)
                    if (result != null) {
                        resp.success(result)
                    } else {
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                } else if (data.isJsonPrimitive) {
                    // A boolean, number or string reaches success only if the value passes the
                    // ZytPageData type test; otherwise the mismatch failure is reported.
                    val primitive = data.asJsonPrimitive
                    if (primitive.isBoolean) {
                        val asBoolean = primitive.asBoolean
                        if ((asBoolean as Any?) is ZytPageData<*>) {
                            resp.success(asBoolean)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (primitive.isNumber) {
                        val asNumber = primitive.asNumber
                        if ((asNumber as Any?) is ZytPageData<*>) {
                            resp.success(asNumber)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    } else if (primitive.isString) {
                        val asString = primitive.asString
                        if ((asString as Any?) is ZytPageData<*>) {
                            resp.success(asString)
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }
            "201" -> {
                // For status "201", only request code "004" with object data can succeed; anything else fails.
                when (ZytApi.checkReq("getMoreSkill")) {
                    "004" -> {
                        val data = dictObj["data"]
                        // A missing or non-object data also fails with the mismatch message, so
                        // every path under code "004" reports an outcome.
                        if (data != null && data.isJsonObject) {
                            val asJsonObject = data.asJsonObject
                            val result: ZytPageData<ZytSkillTutorial>? = ZytJson.json(asJsonObject, object : TypeToken<ZytPageData<ZytSkillTutorial>>() {}.type)
                            if (result != null) {
                                resp.success(result)
                            } else {
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        } else {
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }
            else -> resp.fail(Throwable(message))
        }
        } finally {
            resp.onFinally()
        }
    }
}
