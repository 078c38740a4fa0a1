/*
 * Handles the getPointDetail response for an IZytApiResp<ZytPointDetail>. The body text is logged
 * and parsed, VIP description fields are written to ZytSp, and the status field with
 * ZytApi.checkReq's code routes the result to success, empty or fail. Object and array data are
 * parsed through ZytJson.json with a ZytPointDetail type taken from anonymous TypeToken
 * subclasses. resp.onFinally follows every outcome of both callback methods.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytPointDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointDetailCallback(private val resp: IZytApiResp<ZytPointDetail>) : Callback<ResponseBody?> {

    /**
     * Errors Retrofit reports here are passed on unchanged, followed by onFinally.
     */
    override fun onFailure( call: Call<ResponseBody?>,  t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse( call: Call<ResponseBody?>,  response: Response<ResponseBody?>) {
        // Wrapping the whole body in try/finally keeps onFinally to one call per response,
        // whatever return or exception ends it.
        try {

        // Unsuccessful HTTP codes yield a null body in Retrofit and end as empty.
        val body = response.body()

        if (body == null) {
            resp.empty("请求返回为空")
            return
        }

        val json = body.string()

        ZytLog.d("req_url", "getPointDetail返回结果==$json")

        if (TextUtils.isEmpty(json)) {
            resp.empty("请求返回为空")
            return
        }

        // A null from jsonToObj also ends as empty rather than fail.
        val gson = ZytJson.jsonToObj(json)

        if (gson == null) {
            resp.empty("请求返回为空")
            return
        }

        // A JSON null status becomes Kotlin null here, so the isEmpty check covers absent, null
        // and "" alike.
        val status = gson["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = gson["message"]?.takeUnless { it.isJsonNull }?.asString

        // 回写学艺照和商城专区的VIP描述
        val xyzDesc = gson["xueyizhaoDesc"]
        // These writes happen before status is validated, so the stored descriptions update even
        // for failing responses.
        if (xyzDesc != null && !xyzDesc.isJsonNull) ZytSp.put("xyz_open_vip_desc", xyzDesc.asString)

        val scDesc = gson["shangchengDesc"]
        if (scDesc != null && !scDesc.isJsonNull) ZytSp.put("sc_open_vip_desc", scDesc.asString)

        if (TextUtils.isEmpty(status)) {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        when (status) {
            "0" ->  {
                // The check code for this request can short-circuit with a fixed value before data
                // is read; otherwise control falls through.
                val checkCode = ZytApi.checkReq("getPointDetail")
                Log.d("getPointDetail", "checkCode=$checkCode")

                // 仅当返回值是所需类型时直接回调成功
                when (checkCode) {
                    "001" -> if (ZytPointDetail::class.java.isInstance("success")) {
                        resp.success("success")
                        return
                    }

                    "003" -> if (ZytPointDetail::class.java.isInstance(message)) {
                        resp.success(message)
                        return
                    }
                }

                val data = gson["data"]

                when {
                    data == null || data.isJsonNull -> { resp.empty("请求返回为空"); return }

                    data.isJsonArray -> {
                        // The anonymous subclass keeps ZytPointDetail as the generic type, which
                        // Gson needs at runtime.
                        val vo = ZytJson.json<ZytPointDetail>(data.asJsonArray, object : TypeToken<ZytPointDetail>() {}.type)
                        // On success apply returns from onResponse; only a null vo reaches fail.
                        vo?.apply { resp.success(this); return }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }

                    data.isJsonObject -> {
                        // Example: {"status":"0","data":{...}} with check code 002 skips the inner
                        // when and lands here.
                        val vo = ZytJson.json<ZytPointDetail>(data.asJsonObject, object : TypeToken<ZytPointDetail>() {}.type)
                        vo?.apply { resp.success(this); return }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }

                    data.isJsonPrimitive -> {
                        // Every JSON primitive is a boolean, number or string, so one branch below
                        // runs, sending the raw value only if it is a ZytPointDetail.
                        val value = data.asJsonPrimitive

                        when {
                            value.isBoolean -> {
                                val vo = value.asBoolean

                                if (ZytPointDetail::class.java.isInstance(vo)) {
                                    resp.success(vo)
                                } else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }

                            value.isNumber -> {
                                val vc = value.asNumber

                                if (ZytPointDetail::class.java.isInstance(vc)) {
                                    resp.success(vc)
                                } else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }

                            value.isString -> {
                                val vs = value.asString

                                if (ZytPointDetail::class.java.isInstance(vs)) {
                                    resp.success(vs)
                                } else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                }
            }

            "201" -> {
                // Other check codes fail with the server's message; non-object data gets no call.
                when(ZytApi.checkReq("getPointDetail")) {

                    "004" -> {
                        val data = gson["data"]

                        if (data.isJsonObject) {
                            val vo = ZytJson.json<ZytPointDetail>(data.asJsonObject, object : TypeToken<ZytPointDetail>() {}.type)
                            vo?.apply { resp.success(this); return }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }

                    else -> resp.fail(Throwable(message))
                }
            }

            else ->  {
                // Unknown statuses, such as "500", fail with message, which becomes a null
                // Throwable message if the server sent none.
                resp.fail(Throwable(message))
                return
            }
        }
        } finally {
            // This also runs when parsing above throws.
            resp.onFinally()
        }
    }
}
