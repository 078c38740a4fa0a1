/*
 * Processes the Retrofit reply for the setUserAlias request and delivers a ZytUser, an empty
 * notice or a failure to an IZytApiResp. The flow matches the other response callbacks in this
 * package: read the body text, parse it with ZytJson, save two description strings to ZytSp, then
 * branch on status. Status "201" requires checkReq code "004" and an object in data. Status "0"
 * converts data according to whether it is an array, an object or a primitive. Each result call is
 * followed by resp.onFinally, in both the failure and the response callbacks.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp is held for the lifetime of the call and receives every outcome; this class keeps no other
 * state.
 */
class SetUserAliasCallback (val resp: IZytApiResp<ZytUser>) : Callback<ResponseBody> {

    /**
     * Fires when the request produced no HTTP response at all. The error is forwarded unchanged,
     * then onFinally closes the request.
     */
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        //获取请求失败
        resp.fail(t)
        // 请求结束
        resp.onFinally()
    }
    /**
     * try/finally guarantees that onFinally follows whatever this method reports, including the
     * returns inside the "0" branch and the default branch.
     */
    override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
        try {
        // A null body means a non-2xx HTTP code in Retrofit, and that case is reported through
        // empty.
        val body = response.body()
        if (body == null) {
            resp.empty("请求返回为空")
        }else{
            //结果
            val result = body.string()
            // string() consumes the body, so result holds the only copy of the response text for
            // logging and parsing.
            ZytLog.d("req_url", "setUserAlias"+"返回结果=="+result)
            // Both a null string and an empty string end here as empty.
            if (TextUtils.isEmpty(result)) {
                resp.empty("请求返回为空")
            } else {
                //json对象 最外层的json实体
                val res = ZytJson.jsonToObj(result)
                //空
                if (null == res) {
                    // The text could not be turned into a JSON object by ZytJson.jsonToObj, so
                    // nothing further is read.
                    resp.empty("请求返回为空")
                } else {
                    //反序列化response的json
                    val status = res["status"]?.takeUnless { it.isJsonNull }?.asString
                    // status and message become null when their key is absent or holds JSON null.
                    // A numeric status such as 0 is read by asString as "0".
                    val message = res["message"]?.takeUnless { it.isJsonNull }?.asString
                    // Stored for every parsed response, before status is validated, so later
                    // readers of ZytSp see the latest values even after a failed call.
                    val xueyizhaoDesc = res.get("xueyizhaoDesc")
                    if (null!=xueyizhaoDesc && !xueyizhaoDesc.isJsonNull){
                        ZytSp.put("xyz_open_vip_desc", xueyizhaoDesc.asString)
                    }
                    val shangchengDesc = res.get("shangchengDesc")
                    if (null!=shangchengDesc && !shangchengDesc.isJsonNull){
                        ZytSp.put("sc_open_vip_desc", shangchengDesc.asString)
                    }
                    //检查结果值合法性
                    if (TextUtils.isEmpty(status)) {
                        // A status that is missing or empty fails before data is inspected.
                        resp.fail(Throwable("status 状态码不存在！"))
                    }else{
                        // Only the exact strings "201" and "0" are handled; every other value
                        // falls to the default branch.
                        when (status) {
                            "201" -> {
                                //检查调用来源返回类型是否一致
                                when (ZytApi.checkReq("setUserAlias")) {
                                    "004" -> {
                                        // This path runs when checkReq("setUserAlias") returns
                                        // "004". Unlike the "0" path, it requires data to be a
                                        // JSON object.
                                        val resData = res["data"]
                                        //json对象
                                        if (resData.isJsonObject) {
                                            //data对象
                                            val resJsonObject04 = resData.asJsonObject
                                            val setUserAliasType3 = SetUserAliasType3().type
                                            //data对象转实体
                                            val obj04 = ZytJson.json<ZytUser>(resJsonObject04, setUserAliasType3)
                                            // ZytJson.json returning null means the object could
                                            // not be mapped to ZytUser.
                                            if (null == obj04) {
                                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                            } else {
                                                resp.success(obj04)
                                            }
                                        } else {
                                            // data was an array, a primitive or null, none of
                                            // which this path accepts.
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                    else -> {
                                        // Any checkReq code other than "004" fails with the server
                                        // message, which may be null.
                                        resp.fail(Throwable(message))
                                    }
                                }
                            }
                            "0"->{
                                //检查调用来源返回类型是否一致
                                val checkCode = ZytApi.checkReq("setUserAlias")
                                // The code is logged before branching so the chosen path can be
                                // traced.
                                Log.d("setUserAlias", "checkCode=${checkCode}")
                                // A matched "003" or "001" check returns at once; unmatched checks
                                // and any other codes continue to the generic data handling below.
                                when (checkCode) {
                                    "003" -> {
                                        //message类型是否一致
                                        if ((message as Any) is ZytUser) {
                                            resp.success(message)
                                            return
                                        }
                                    }
                                    "001" -> {
                                        //success类型是否一致
                                        val resData = "success"
                                        if ((resData as Any) is ZytUser) {
                                            resp.success(resData)
                                            return
                                        }
                                    }
                                    else -> { }
                                }
                                // An absent key and an explicit JSON null are both reported as
                                // empty.
                                val resData = res["data"]
                                if (resData == null || resData.isJsonNull) {
                                    resp.empty("请求返回为空")
                                } else if (resData.isJsonArray) {
                                    //json数组
                                    val resJsonArray = resData.asJsonArray
                                    // Both the array and object branches convert to ZytUser, each
                                    // with its own TypeToken subclass passed as the target Type.
                                    val setUserAliasType1 = SetUserAliasType1().type
                                    //data对象转实体
                                    val obj = ZytJson.json<ZytUser>(resJsonArray, setUserAliasType1)
                                    if (null == obj) {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    } else {
                                        resp.success(obj)
                                    }
                                } else if (resData.isJsonObject) {
                                    //json对象
                                    val resJsonObject = resData.asJsonObject
                                    // For an object such as {"id":1}, obj2 is the ZytUser built
                                    // from it; a null conversion becomes a type-mismatch failure.
                                    val setUserAliasType2 = SetUserAliasType2().type
                                    //data对象转实体
                                    val obj2 = ZytJson.json<ZytUser>(resJsonObject, setUserAliasType2)
                                    if (null == obj2) {
                                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                    } else {
                                        resp.success(obj2)
                                    }
                                } else if (resData.isJsonPrimitive) {
                                    //json初始类型
                                    val resJsonPrimitive = resData.asJsonPrimitive
                                    // A primitive value is delivered only if it is a ZytUser;
                                    // every other value, such as true, 42 or "ok", is reported as
                                    // a type mismatch.
                                    if (resJsonPrimitive.isBoolean()) {
                                        //boolean
                                        val asBoolean = resJsonPrimitive.asBoolean
                                        if ((asBoolean as Any) is ZytUser) {
                                            resp.success(asBoolean)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (resJsonPrimitive.isNumber) {
                                        //number
                                        val asNumber = resJsonPrimitive.asNumber
                                        if ((asNumber as Any) is ZytUser) {
                                            resp.success(asNumber)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    } else if (resJsonPrimitive.isString) {
                                        //字符串
                                        val asString = resJsonPrimitive.asString
                                        if ((asString as Any) is ZytUser) {
                                            resp.success(asString)
                                        } else {
                                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                        }
                                    }
                                }
                            }
                            else->{
                                // Any other status, for example "1", fails with the server
                                // message; after the return, the finally block still calls
                                // onFinally.
                                resp.fail(Throwable(message))
                                return
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // 请求结束
            resp.onFinally()
        }
    }
}
