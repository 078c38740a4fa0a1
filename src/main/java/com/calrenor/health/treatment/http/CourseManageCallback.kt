/*
 * Turns a Retrofit response for getCourseManage into outcome calls on an IZytApiResp listener
 * typed for a list of zytCourseManage. onResponse reads the raw body once as text and parses it
 * with ZytJson into a JSON object. It then stores the xueyizhaoDesc value in ZytSp and branches on
 * the "status" field and on the code that ZytApi.checkReq returns. Under status "0" the "data"
 * element is converted through a Gson TypeToken for List<zytCourseManage>; under "201" only object
 * data with check code "004" is converted. onFinally follows the outcome call on normal paths, and
 * onFailure reports transport errors with fail and then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.zytCourseManage
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state besides the listener, so an instance carries nothing from one response to the
 * next.
 */
class CourseManageCallback(private val resp: IZytApiResp<List<zytCourseManage>>) :
    Callback<ResponseBody> {
    /**
     * Retrofit calls this for every HTTP response that arrives, whatever its status code;
     * transport errors go to onFailure instead.
     */
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Retrofit gives a null body for non-2xx codes and leaves the error body unread, so an
        // HTTP error such as 500 is reported through empty, not fail.
        val body = response.body()
        when {
            // A null body skips parsing and the ZytSp stores entirely; only empty and then the
            // final onFinally are called.
            body == null -> {
                resp.empty("请求返回为空")
            }
            else -> {
                // ResponseBody.string() reads the whole stream and closes it, so the body can be
                // read only once; everything below works from bodyStr.
                val bodyStr = body.string()
                // The full text is logged before any checks, so responses that later fail still
                // appear in the log.
                ZytLog.d("req_url", "getCourseManage返回结果==$bodyStr")
                when {
                    // TextUtils.isEmpty matches null and a zero-length string only;
                    // whitespace-only text passes on to parsing.
                    TextUtils.isEmpty(bodyStr) -> {
                        resp.empty("请求返回为空")
                    }
                    else -> {
                        // A null from jsonToObj is reported with the same empty message as a
                        // missing body, so the listener cannot tell the two cases apart.
                        val bodyObj = ZytJson.jsonToObj(bodyStr)
                        when (bodyObj){
                            null -> resp.empty("请求返回为空")
                            else -> {
                                // A missing or JSON null "status" gives an empty string here,
                                // which the isEmpty check below reports as a failure.
                                val status =
                                    bodyObj.get("status")?.takeIf { !it.isJsonNull }?.asString ?: ""
                                // Like status, message falls back to an empty string; it becomes
                                // the failure text for unhandled statuses and for status "201"
                                // without check code "004".
                                val message =
                                    bodyObj.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""

                                //两处开通会员描述共用 xueyizhaoDesc 字段↓↓↓
                                val xyzDesc = bodyObj.get("xueyizhaoDesc")
                                // Both stores happen before status is checked, so they take effect
                                // even when this response then fails or is empty. The value saved
                                // under sc_open_vip_desc comes from xueyizhaoDesc; shangchengDesc
                                // is only tested for presence, and an explicit JSON null still
                                // counts as present. Example:
                                // {"xueyizhaoDesc":"A","shangchengDesc":null} stores "A" under
                                // both keys, while a body without shangchengDesc stores it only
                                // under xyz_open_vip_desc.
                                val shangchengDesc = bodyObj.get("shangchengDesc")
                                    xyzDesc?.takeIf { !it.isJsonNull }?.let {
                                        ZytSp.put("xyz_open_vip_desc", it.asString)
                                    }
                                    shangchengDesc?.let {
                                        if (xyzDesc != null && !xyzDesc.isJsonNull) ZytSp.put("sc_open_vip_desc", xyzDesc.asString)
                                    }
                                //两处开通会员描述共用 xueyizhaoDesc 字段↑↑↑
                                when {
                                    // Status is matched as text: a JSON number 0 and the string
                                    // "0" both give "0" from asString, but 0.0 gives "0.0" and
                                    // takes the fallback branch.
                                    TextUtils.isEmpty(status) -> {
                                        resp.fail(Throwable("status 状态码不存在！"))
                                    }
                                    else -> {
                                        // Only "0" and "201" are handled; any other status fails
                                        // with the server message, e.g.
                                        // {"status":"500","message":"busy"} gives
                                        // fail(Throwable("busy")) and then onFinally.
                                        when (status) {
                                            "0" -> {
                                                // The check code is read only after status "0" is
                                                // known; codes other than "001" and "003" go
                                                // straight on to reading "data".
                                                val checkReq = ZytApi.checkReq("getCourseManage")
                                                Log.d("getCourseManage", "checkCode=$checkReq")
                                                when (checkReq) {
                                                    "001" -> {
                                                        if (("success" as Any) is List<*>) {
                                                            resp.success("success")
                                                            // onFinally is called before return because
                                                            // returning here skips the shared call at the end of
                                                            // onResponse.
                                                            resp.onFinally()
                                                            return
                                                        }
                                                    }
                                                    "003" -> {
                                                        if((message as Any?) is List<*>) {
                                                            resp.success(message)
                                                            resp.onFinally()
                                                            return
                                                        }
                                                    }
                                                    else -> {
                                                    }
                                                }
                                                // A missing "data" key gives null here, not
                                                // JsonNull; both reach the empty branch.
                                                val bodyData = bodyObj.get("data")
                                                when {
                                                    bodyData == null || bodyData.isJsonNull -> {
                                                        resp.empty(
                                                            "请求返回为空"
                                                        )
                                                    }
                                                    // Array data is parsed into a list of
                                                    // zytCourseManage. A null parse result is reported
                                                    // as a type mismatch.
                                                    bodyData.isJsonArray -> {
                                                        val jsonArray =
                                                            bodyData.asJsonArray
                                                        // An anonymous TypeToken subclass keeps the
                                                        // List<zytCourseManage> type argument at runtime,
                                                        // which Gson needs to build zytCourseManage elements
                                                        // rather than generic maps.
                                                        val type =
                                                            object : TypeToken<List<zytCourseManage>>() {}.type
                                                        // ZytJson.json receives the JSON array element
                                                        // itself, not text, together with the captured list
                                                        // type.
                                                        val obj = ZytJson.json<List<zytCourseManage>>(
                                                            jsonArray,
                                                            type
                                                        )
                                                        when {
                                                            obj != null -> {
                                                                resp.success(obj)
                                                            }
                                                            else -> {
                                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                    }
                                                    // Object data is converted with the same list type
                                                    // as array data; whatever ZytJson.json returns
                                                    // decides the outcome, with null reported as a type
                                                    // mismatch.
                                                    bodyData.isJsonObject -> {
                                                        val jsonObj =
                                                            bodyData.asJsonObject
                                                        val type =
                                                            object : TypeToken<List<zytCourseManage>>() {}.type
                                                        val obj = ZytJson.json<List<zytCourseManage>>(
                                                            jsonObj,
                                                            type
                                                        )
                                                        when {
                                                            obj != null -> {
                                                                resp.success(obj)
                                                            }
                                                            else -> {
                                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                            }
                                                        }
                                                    }
                                                    // Primitive data is split by kind; each kind is
                                                    // passed to success only if its value is a List, and
                                                    // otherwise fails with the type-mismatch message.
                                                    bodyData.isJsonPrimitive -> {
                                                        val jsonPri =
                                                            bodyData.asJsonPrimitive
                                                        when {
                                                            jsonPri.isBoolean -> {
                                                                val booo: Boolean =
                                                                    jsonPri.asBoolean
                                                                when (booo as Any) {
                                                                    is List<*> -> {
                                                                        resp.success(booo)
                                                                    }
                                                                    else -> {
                                                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                                    }
                                                                }
                                                            }
                                                            jsonPri.isNumber -> {
                                                                val numb: Number =
                                                                    jsonPri.asNumber
                                                                when (numb) {
                                                                    is List<*> -> {
                                                                        resp.success(numb)
                                                                    }
                                                                    else -> {
                                                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                                    }
                                                                }
                                                            }
                                                            jsonPri.isString -> {
                                                                val strr: String =
                                                                    jsonPri.asString
                                                                when (strr as Any) {
                                                                    is List<*> -> {
                                                                        resp.success(strr)
                                                                    }
                                                                    else -> {
                                                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                                    }
                                                                }
                                                            }
                                                            else -> {
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            "201" -> {
                                                // For status "201", data is parsed only when the
                                                // check code is "004" and data is an object. Any
                                                // other check code fails with the server message.
                                                when (ZytApi.checkReq("getCourseManage")) {
                                                    "004" -> {
                                                        // Under "201" only object data is converted; array
                                                        // or primitive data here leads to no outcome call,
                                                        // only the final onFinally.
                                                        val bodyData = bodyObj.get("data")
                                                        when {
                                                            bodyData.isJsonObject -> {
                                                                val jsonObj =
                                                                    bodyData.asJsonObject
                                                                // The same List<zytCourseManage> type as under
                                                                // status "0" is used, and a null result again fails
                                                                // with the type-mismatch message.
                                                                val type =
                                                                    object : TypeToken<List<zytCourseManage>>() {}.type
                                                                val obj =
                                                                    ZytJson.json<List<zytCourseManage>>(
                                                                        jsonObj,
                                                                        type
                                                                    )
                                                                when {
                                                                    obj != null -> {
                                                                        resp.success(obj)
                                                                    }
                                                                    else -> {
                                                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else -> {
                                                        // Any check code other than "004" fails with the
                                                        // server message, which is an empty string when the
                                                        // body had none.
                                                        resp.fail(Throwable(message))
                                                    }
                                                }
                                            }
                                            else -> {
                                                resp.fail(Throwable(message))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after every branch that does not return early, including those that made no outcome
        // call; the early returns above call onFinally themselves, so it is not called twice.
        resp.onFinally()
    }

    /**
     * Called for network errors and for failures building the request or handling the response;
     * the throwable reaches the listener unchanged, then onFinally runs, in the same order as in
     * onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
