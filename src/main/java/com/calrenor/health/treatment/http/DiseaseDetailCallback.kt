/*
 * Turns a Retrofit response for getDiseaseDetail into outcome calls on an IZytApiResp listener
 * typed for one ZytDiseaseDetail. onResponse reads the body once as text and parses it with
 * ZytJson. It then saves the xueyizhaoDesc value to ZytSp and branches on "status" and on the code
 * from ZytApi.checkReq. Under status "0", array data is converted with DiseaseDetailResultType1
 * and object data with DiseaseDetailResultType2; under "201", object data with check code "004"
 * uses DiseaseDetailResultType3, and all three target ZytDiseaseDetail. The whole of onResponse
 * sits in try/finally, so onFinally follows every path there, and onFailure reports transport
 * errors with fail and then onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytDiseaseDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds nothing but the listener, so no state passes from one response to the next.
 */
class DiseaseDetailCallback(private val resp: IZytApiResp<ZytDiseaseDetail>) :
    Callback<ResponseBody> {
    /**
     * Invoked for each HTTP response that reaches the client, error codes included; transport
     * failures are handled by onFailure.
     */
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // Wrapping the whole body in try/finally makes onFinally run once per call here, after
        // early returns and after a thrown exception too; an exception still leaves the method
        // once onFinally is done.
        try {
        // Retrofit gives a null body for non-2xx codes and does not read the error body, so an
        // HTTP error such as 404 is reported through empty rather than fail.
        val body = response.body()
        when {
            body == null -> {
                resp.empty("请求返回为空")
            }
            else -> {
                // ResponseBody.string() reads the whole stream and closes it, so this is the one
                // read of the body; later steps use bodyStr only.
                val bodyStr = body.string()
                ZytLog.d("req_url", "getDiseaseDetail返回结果==$bodyStr")
                when {
                    // TextUtils.isEmpty matches null and a zero-length string only;
                    // whitespace-only text still goes to parsing.
                    TextUtils.isEmpty(bodyStr) -> {
                        resp.empty("请求返回为空")
                    }
                    else -> {
                        // A null from jsonToObj gets the same empty message as a missing body, so
                        // the two cases look alike to the listener.
                        val bodyObj = ZytJson.jsonToObj(bodyStr)
                        when (bodyObj){
                            null -> resp.empty("请求返回为空")
                            else -> {
                                // If "status" is absent, get returns null and status becomes empty.
                                // The isEmpty check below then reports it.
                                val status =
                                    bodyObj.get("status")?.takeUnless { it.isJsonNull }?.asString ?: ""
                                // Unlike status, message stays null when the key is absent or JSON
                                // null, so the failure paths below can build a Throwable whose
                                // message is null.
                                val message =
                                    bodyObj.get("message")?.takeUnless { it.isJsonNull }?.asString

                                //两处开通会员描述共用 xueyizhaoDesc 字段↓↓↓
                                val xyzDesc = bodyObj.get("xueyizhaoDesc")
                                // Both stores run before status is checked, so they apply even
                                // when the response then fails or is empty. sc_open_vip_desc
                                // receives the xueyizhaoDesc text; shangchengDesc is only tested
                                // for presence, and an explicit JSON null still counts. Example:
                                // {"xueyizhaoDesc":"A","shangchengDesc":null} writes "A" under
                                // both keys, while a body without shangchengDesc writes it only
                                // under xyz_open_vip_desc.
                                val shangchengDesc = bodyObj.get("shangchengDesc")
                                    xyzDesc?.takeIf { !it.isJsonNull }?.let {
                                        ZytSp.put("xyz_open_vip_desc", it.asString)
                                    }
                                    shangchengDesc?.let {
                                        xyzDesc?.takeIf { !it.isJsonNull }?.let { d -> ZytSp.put("sc_open_vip_desc", d.asString) }
                                    }
                                //两处开通会员描述共用 xueyizhaoDesc 字段↑↑↑
                                when {
                                    // Status is compared as text: a JSON number 0 and the string
                                    // "0" both give "0" from asString, while 0.0 gives "0.0" and
                                    // falls to the last branch.
                                    TextUtils.isEmpty(status) -> {
                                        resp.fail(Throwable("status 状态码不存在！"))
                                    }
                                    else -> {
                                        // Only "0" and "201" are handled; any other status fails
                                        // with the server message, e.g. {"status":"500"} with no
                                        // message gives fail(Throwable(null)) and then onFinally.
                                        when (status) {
                                            "0" -> {
                                                // The check code is read only once status "0" is
                                                // known; codes other than "001" and "003" lead
                                                // straight to reading "data".
                                                val checkReq = ZytApi.checkReq("getDiseaseDetail")
                                                Log.d("getDiseaseDetail", "checkCode=$checkReq")
                                                when (checkReq) {
                                                    "001" -> {
                                                        if (("success" as Any) is ZytDiseaseDetail) {
                                                            resp.success("success")
                                                            // This return and the one below leave through the
                                                            // finally block, so onFinally still runs and is not
                                                            // called here directly.
                                                            return
                                                        }
                                                    }
                                                    "003" -> {
                                                        if((message as Any?) is ZytDiseaseDetail) {
                                                            resp.success(message)
                                                            return
                                                        }
                                                    }
                                                    else -> {
                                                    }
                                                }
                                                // An absent "data" key yields null, not JsonNull;
                                                // both reach the empty
                                                // branch.
                                                val bodyData = bodyObj.get("data")
                                                when {
                                                    bodyData == null || bodyData.isJsonNull -> {
                                                        resp.empty(
                                                            "请求返回为空"
                                                        )
                                                    }
                                                    bodyData.isJsonArray -> {
                                                        val jsonArray =
                                                            bodyData.asJsonArray
                                                        // Array data is converted into one ZytDiseaseDetail,
                                                        // not a list; a null result from ZytJson.json is
                                                        // reported with the type-mismatch message.
                                                        val type =
                                                            DiseaseDetailResultType1().type
                                                        val obj = ZytJson.json<ZytDiseaseDetail>(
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
                                                    bodyData.isJsonObject -> {
                                                        val jsonObj =
                                                            bodyData.asJsonObject
                                                        // DiseaseDetailResultType2 carries the same
                                                        // ZytDiseaseDetail type as DiseaseDetailResultType1;
                                                        // only the JSON element passed in differs.
                                                        val type =
                                                            DiseaseDetailResultType2().type
                                                        val obj = ZytJson.json<ZytDiseaseDetail>(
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
                                                    // Primitive data is split by kind; each kind goes to
                                                    // success only if its value is a ZytDiseaseDetail,
                                                    // and otherwise fails with the type-mismatch
                                                    // message.
                                                    bodyData.isJsonPrimitive -> {
                                                        val jsonPri =
                                                            bodyData.asJsonPrimitive
                                                        when {
                                                            jsonPri.isBoolean -> {
                                                                val booo: Boolean =
                                                                    jsonPri.asBoolean
                                                                when (booo as Any) {
                                                                    is ZytDiseaseDetail -> {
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
                                                                when (numb as Any) {
                                                                    is ZytDiseaseDetail -> {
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
                                                                    is ZytDiseaseDetail -> {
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
                                                // For status "201", data is parsed only with check
                                                // code "004" and object data. Any other check code
                                                // fails with the server message.
                                                when (ZytApi.checkReq("getDiseaseDetail")) {
                                                    "004" -> {
                                                        // Under "201" only object data is converted; array
                                                        // or primitive data here produces no outcome call,
                                                        // just onFinally from the finally block.
                                                        val bodyData = bodyObj.get("data")
                                                        when {
                                                            bodyData.isJsonObject -> {
                                                                val jsonObj =
                                                                    bodyData.asJsonObject
                                                                // DiseaseDetailResultType3 targets the same
                                                                // ZytDiseaseDetail type as the two tokens used under
                                                                // status "0".
                                                                val type =
                                                                    DiseaseDetailResultType3().type
                                                                val obj =
                                                                    ZytJson.json<ZytDiseaseDetail>(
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
                                                        // server message, which is null when the body had
                                                        // none.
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
        } finally {
            // Runs last whether a branch reported success, fail, empty or nothing, e.g. array data
            // under "201" with check code "004".
            resp.onFinally()
        }
    }

    /**
     * Called for network errors and for failures creating the request or handling the response;
     * the throwable is passed on unchanged, followed by onFinally.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }
}
