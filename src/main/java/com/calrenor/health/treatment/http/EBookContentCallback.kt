/*
 * Reads a Retrofit reply for getEBookContent as text, parses it into a JSON object with ZytJson,
 * and reports to resp through at most one of success, empty or fail. The top-level status picks
 * the path: "0" deserializes data into ZytPageData<ZytEBookPage>, "201" does so only when
 * ZytApi.checkReq returns "004", and other statuses fail with the server message. onFinally
 * follows on every path, including early returns.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback that turns a raw getEBookContent body into calls on resp: success with a
 * ZytPageData<ZytEBookPage>, empty, or fail.
 */
class EBookContentCallback(val resp: IZytApiResp<ZytPageData<ZytEBookPage>>):Callback<ResponseBody>{
    /**
     * Retrofit calls this instead of onResponse when the call itself failed; fail comes before
     * onFinally, as it does in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        resp.fail(t)
        resp.onFinally()
    }

    /**
     * The HTTP status code is never checked here: Retrofit leaves body() null for a non-2xx reply,
     * so such replies arrive as empty.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
        val body=response.body()
        // Because run is inline, a bare return exits onResponse itself, while return@run only
        // leaves the lambda; the finally runs either way.
        ZytApi.run {
            if (body==null){
                resp.empty("请求返回为空")
                return
            }
            // string() consumes the body, which OkHttp allows only once; an IOException here
            // propagates after onFinally has run.
            val json=body.string()
            ZytLog.d("req_url","getEBookContent返回结果==${json.toString()}")
            if (TextUtils.isEmpty(json)){
                resp.empty("请求返回为空")
                return
            }
            // A null from ZytJson is treated exactly like a missing or blank body.
            val jo= ZytJson.jsonToObj(json)
            if (jo==null){
                resp.empty("请求返回为空")
                return
            }
            // Absent or JSON-null fields become null; a numeric status is read as text, so
            // {"status":0} yields "0" and takes the first branch.
            val status=jo.get("status")?.takeIf { !it.isJsonNull }?.asString
            val message=jo.get("message")?.takeIf { !it.isJsonNull }?.asString ?: ""
            // Both descriptions are saved through ZytSp before status is checked, so even replies
            // that end in fail update them.
            if (jo.get("xueyizhaoDesc")?.isJsonNull==false){
                ZytSp.put("xyz_open_vip_desc", jo.get("xueyizhaoDesc").asString)
            }
            if (jo.get("shangchengDesc")?.isJsonNull==false){
                ZytSp.put("sc_open_vip_desc", jo.get("shangchengDesc").asString)
            }
            if (TextUtils.isEmpty(status)){
                resp.fail(Throwable("status 状态码不存在！"))
                return
            }
            when (status){
                "0" -> {
                    // For checkReq results 001 and 003, success is reported only if the runtime
                    // type check passes; otherwise control falls through to read data.
                    val checkCode=ZytApi.checkReq("getEBookContent")
                    Log.d("getEBookContent","checkCode="+checkCode)
                    when (checkCode) {
                        "001" -> {
                            if (("success" as Any) is ZytPageData<*>){
                                resp.success("success")
                                // Leaves the run block, which is the last statement of the try
                                // block, so onResponse ends here after onFinally.
                                return@run
                            }
                        }
                        "003" -> {
                            if ((message as Any) is ZytPageData<*>){
                                resp.success(message)
                                return@run
                            }
                        }
                    }
                    val dataEl=jo.get("data")
                    // Past this point each branch reports once and returns: JSON-null data is
                    // empty, arrays and objects are deserialized, and primitives are type-checked.
                    if (dataEl==null || dataEl.isJsonNull){
                        resp.empty("请求返回为空")
                        return
                    }
                    if(dataEl.isJsonArray){
                        val data2=dataEl.asJsonArray
                        // The anonymous TypeToken subclass keeps the generic type
                        // ZytPageData<ZytEBookPage> past erasure for ZytJson.json; a null result
                        // becomes a type-mismatch fail.
                        val t =object : TypeToken<ZytPageData<ZytEBookPage>>(){}.type
                        val datas=ZytJson.json<ZytPageData<ZytEBookPage>>(data2,t)
                        if (datas!=null){
                            resp.success(datas)
                        }else{
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    if(dataEl.isJsonObject){
                        val data1=dataEl.asJsonObject
                        val t =object : TypeToken<ZytPageData<ZytEBookPage>>(){}.type
                        val datas=ZytJson.json<ZytPageData<ZytEBookPage>>(data1,t)
                        if (datas!=null){
                            resp.success(datas)
                        }else{
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                        return
                    }
                    // A JsonPrimitive is always a boolean, number or string, so exactly one check
                    // below reports; the value goes to success only if it is a ZytPageData at
                    // runtime.
                    if(dataEl.isJsonPrimitive){
                        val data0=dataEl.asJsonPrimitive
                        if (data0.isBoolean){
                            val data0_1=data0.asBoolean
                            if ((data0_1 as Any) is ZytPageData<*>){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (data0.isNumber){
                            val data0_1=data0.asNumber
                            if ((data0_1 as Any) is ZytPageData<*>){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                        if (data0.isString){
                            val data0_1=data0.asString
                            if ((data0_1 as Any) is ZytPageData<*>){
                                resp.success(data0_1)
                            }else{
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                            return
                        }
                    }
                }
                "201" -> {
                    // Only a 004 result reads data, which must be present; if it is not a JSON
                    // object, neither success nor fail is called and only onFinally runs.
                    val checkCode=ZytApi.checkReq("getEBookContent")
                    when (checkCode) {
                        "004" -> {
                            val dataEl=jo.get("data")
                            if (dataEl.isJsonObject){
                                val data=dataEl.asJsonObject
                                val t =object : TypeToken<ZytPageData<ZytEBookPage>>(){}.type
                                val datas=ZytJson.json<ZytPageData<ZytEBookPage>>(data,t)
                                if (datas!=null){
                                    resp.success(datas)
                                }else{
                                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                                }
                            }
                        }
                        else -> resp.fail(Throwable(message))
                    }
                }
                else -> resp.fail(Throwable(message))
            }
        }
        } finally {
            resp.onFinally()
        }
    }
}
