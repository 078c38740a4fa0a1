/*
 * Turns the raw Retrofit response of the getCollectionClass request into a
 * ZytPageData<ZytExcellentCourse> and reports it through the IZytApiResp given to the constructor.
 * The body is read as text and parsed to a JSON object. Two optional description strings are saved
 * through ZytSp, then the status field picks the branch. With status "0" the data member is
 * deserialized according to its JSON shape, using one of the CollectionClassTypeToken types;
 * status "201" is handled only for one check code. On both the network-failure path and the
 * response path, onFinally is called after the outcome callback.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/******
 **
 * Description:getCollectionClass callback
 *
 **/
class CollectionClassCallback(val resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) : Callback<ResponseBody> {
    /**
     * Transport failure, with no HTTP response at all: the throwable goes to fail, then onFinally
     * closes the request, mirroring the finally block in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * All parsing runs inside try so that onFinally fires once after any early return, and also
     * when a step throws, for example if reading the body fails.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        // string() reads the whole body into memory and closes it, so the body can be read only
        // this once; the text is logged in full before any check.
        val strBody = body.string()
        ZytLog.d("req_url", "getCollectionClass返回结果==${strBody}")
        if (TextUtils.isEmpty(strBody)) {
            // 返回为空
            resp.empty("请求返回为空")
            return
        }

        // A null result from jsonToObj is reported as empty, not as a failure.
        val jsonObj = ZytJson.jsonToObj(strBody)
        if (jsonObj == null) {
            resp.empty("请求返回为空")
            return
        }

        // JsonObject.get returns null for an absent name, so a missing status is caught by the
        // isEmpty check below and a missing message reads as an empty string.
        val status = jsonObj.get("status")?.takeUnless { it.isJsonNull }?.asString
        val msg = jsonObj.get("message")?.takeUnless { it.isJsonNull }?.asString ?: ""

        // Both descriptions are saved before status is checked, so they are stored even when the
        // response later fails or has no status; an absent or JSON null value skips the put.
        jsonObj.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jsonObj.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }

        // isEmpty is true for both null and the empty string, so a missing, JSON null or "" status
        // all fail here.
        if (TextUtils.isEmpty(status)) {
            // 返回状态码不存在
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        // Example: {"status":"0","data":{...}} goes to the "0" branch. Any value other than "0" or
        // "201", such as "500", fails with the server message, which is "" when message was
        // absent.
        when (status) {
            "0" -> {
                // The check code is fetched here for the "0" branch; the "201" branch asks for it
                // again separately.
                val checkCode = ZytApi.checkReq("getCollectionClass")
                Log.d("getCollectionClass", "checkCode=$checkCode")
                // Only a ZytPageData result is accepted, so these branches fall through to "data"
                when (checkCode) {
                    "003" -> {
                        if ((msg as Any) is ZytPageData<*>) {
                            resp.success(msg)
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
                // A missing "data" counts as empty. An explicit JSON null counts as empty and is tested
                // first, since a null element is none of the other kinds.
                val data = jsonObj.get("data")
                if (data == null) {
                    resp.empty("请求返回为空")
                    return
                }
                when {
                    data.isJsonNull -> {
                        // 返回数据为空
                        resp.empty("请求返回为空")
                        return
                    }
                    // Example: "data":[...] comes here and is deserialized with
                    // CollectionClassTypeToken1; a non-null result ends the call with success.
                    data.isJsonArray -> {
                        // 返回的类型与CollectionClassType1的泛型吻合
                        val obj = ZytJson.json<ZytPageData<ZytExcellentCourse>>(data.asJsonArray, CollectionClassTypeToken1().type)
                        // A null parse result is taken to mean the array did not match the
                        // CollectionClassTypeToken1 shape.
                        if (obj == null) {
                            // 数据返回的类型与所需类型不匹配
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }

                        resp.success(obj)
                        return
                    }
                    // Example: "data":{...} comes here; when parsing with
                    // CollectionClassTypeToken2 returns null, the same mismatch text as in the
                    // array branch is used.
                    data.isJsonObject -> {
                        // 返回的类型与CollectionClassType2的泛型吻合
                        val obj =
                            ZytJson.json<ZytPageData<ZytExcellentCourse>>(data.asJsonObject, CollectionClassTypeToken2().type)
                        if (obj == null) {
                            // 数据返回的类型与所需类型不匹配
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }

                        resp.success(obj)
                        return
                    }
                    // Example: "data":5 reaches the isNumber case. A Boolean, Number or String is
                    // not a ZytPageData, so each case ends in the mismatch failure.
                    data.isJsonPrimitive -> {
                        val primitive = data.asJsonPrimitive
                        when {
                            primitive.isBoolean -> {
                                val obj = primitive.asBoolean
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            primitive.isNumber -> {
                                val obj = primitive.asNumber
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                            primitive.isString -> {
                                val obj = primitive.asString
                                if ((obj as Any) is ZytPageData<*>) {
                                    resp.success(obj)
                                    return
                                }
                                // 数据返回的类型与所需类型不匹配
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                return
                            }
                        }
                    }
                }
            }
            "201" -> {
                // Status "201" yields a result only with check code "004" and an object-shaped
                // data member. Any other check code fails with the server message.
                if (ZytApi.checkReq("getCollectionClass") == "004") {
                    val data = jsonObj.get("data")
                    if (data.isJsonObject) {
                        // The "201" object is parsed with CollectionClassTypeToken3, not with the
                        // token used for the same shape under status "0".
                        val obj3 = ZytJson.json<ZytPageData<ZytExcellentCourse>>(data.asJsonObject, CollectionClassTypeToken3().type)
                        if (obj3 != null) {
                            // 返回的类型与CollectionClassType3的泛型吻合
                            resp.success(obj3)
                            return
                        }
                        // 数据返回的类型与所需类型不匹配
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                    return
                }
                resp.fail(Throwable(msg))
            }
            else -> resp.fail(Throwable(msg))
        }
        } finally {
            // Runs after whichever of success, empty or fail was called, and also after a thrown
            // exception, which still propagates to the caller.
            resp.onFinally()
        }
    }
}
