/*
 * Turns the raw Retrofit response of the collection request into a ZytPageData<ZytCollectionXyz>,
 * or into an empty or fail outcome, all reported through the IZytApiResp given to the constructor.
 * onResponse reads the body as text, parses it into a JSON object and saves two optional
 * description strings with ZytSp. It then branches on the string form of the status field and, for
 * "0" and "201", on the code ZytApi.checkReq returns for "getCollectionXyz". onFailure covers
 * calls that never produced a response. Both methods end with onFinally, so the receiver can treat
 * it as the last call it gets for a request.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//我的收藏 学一招json解析
class GetCollectionXyzCallback(private val apiResp:IZytApiResp<ZytPageData<ZytCollectionXyz>>):Callback<ResponseBody> {
    /**
     * Retrofit calls this instead of onResponse when the call fails, for example on a network
     * error; the throwable goes to fail unchanged and onFinally follows, as in the finally block
     * of onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        apiResp.fail(t)
        apiResp.onFinally()
    }

    /**
     * Every exit goes through the finally block, including the early returns and any exception
     * thrown while parsing, so onFinally runs once per response. Exceptions are not caught here;
     * they leave the method after onFinally has run.
     */
    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        try {
        // Retrofit leaves body() null for an unsuccessful HTTP status, so a response such as 404
        // ends here as empty rather than fail.
        val responseBody = response.body()
        if (responseBody==null){
            apiResp.empty("请求返回为空")
            return
        }
        // string() consumes the OkHttp body stream, so the text is kept in responseStr and the
        // body is never read a second time.
        val responseStr = responseBody.string()
        ZytLog.d("req_url", "getCollectionXyz返回结果==${responseStr}")
        if (TextUtils.isEmpty(responseStr)){
            apiResp.empty("请求返回为空")
            return
        }
        val jsonObject = ZytJson.jsonToObj(responseStr)

        if (jsonObject==null){
           apiResp.empty("请求返回为空")
            return
        }
        // asString also accepts a JSON number, so {"status":0} gives "0" and matches the branch
        // below. A missing or JSON-null field leaves status null.
        val status = jsonObject.get("status")?.takeUnless { it.isJsonNull }?.asString
        val message = jsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Both description fields are saved before status is checked, so they are stored even when
        // the response later ends as fail.
        val xueyizhaoDesc = jsonObject.get("xueyizhaoDesc")
        if (xueyizhaoDesc!=null && !xueyizhaoDesc.isJsonNull){
            ZytSp.put("xyz_open_vip_desc",xueyizhaoDesc.asString)
        }
        val shangchengDesc = jsonObject.get("shangchengDesc")
        if (shangchengDesc!=null && !shangchengDesc.isJsonNull){
            ZytSp.put("sc_open_vip_desc",shangchengDesc.asString)
        }
        // isEmpty is true for a null status and for "", so both fail with the same message.
        if (TextUtils.isEmpty(status)){
            apiResp.fail(Throwable("status 状态码不存在！"))
            return
        }
        when(status){
            "201" -> {
                // Status "201" delivers data only when checkReq returns "004" and data is a JSON
                // object. Any other check code fails with the server's message.
                val checkCode = ZytApi.checkReq("getCollectionXyz")
                when (checkCode) {
                    "004" -> {
                        val dataElement = jsonObject.get("data")
                        if (dataElement.isJsonObject){
                            // The anonymous TypeToken subclass keeps the generic arguments, so
                            // Gson sees ZytPageData<ZytCollectionXyz> and not a raw type. A null
                            // result is reported as a type mismatch.
                            val data = ZytJson.json<ZytPageData<ZytCollectionXyz>>(
                                dataElement.asJsonObject,
                                object :TypeToken<ZytPageData<ZytCollectionXyz>>(){}.type
                            )
                            if (data!=null){
                                apiResp.success(data)
                            }else{
                                apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            }
                        }
                    }
                    else -> {
                        // message is null when the field is absent, which gives a Throwable
                        // without a message.
                        apiResp.fail(Throwable(message))
                    }
                }
            }
            "0"->{
                // Only codes "003" and "001" get extra handling before the data field is read;
                // every other code goes straight to it.
                val checkCode = ZytApi.checkReq("getCollectionXyz")
                Log.d("getCollectionXyz", "checkCode=$checkCode")
                // raw values are only handed over when they have the expected data type
                when(checkCode){
                    "003"->{
                        if ((message as Any) is ZytPageData<*>){
                            apiResp.success(message)
                            return
                        }
                    }
                    "001"->{
                        if (("success" as Any) is ZytPageData<*>){
                            apiResp.success("success")
                            return
                        }
                    }
                }
                // Unlike the "201" branch, a missing or JSON-null data field is reported here as
                // empty.
                val dataElement = jsonObject.get("data")
                if (dataElement == null || dataElement.isJsonNull){
                    apiResp.empty("请求返回为空")
                    return
                }
                // A Gson element is exactly one of array, object, primitive or null, so at most
                // one of the three blocks below runs and reports one outcome.
                if (dataElement.isJsonArray){
                    val data = ZytJson.json<ZytPageData<ZytCollectionXyz>>(
                        dataElement.asJsonArray,
                        object :TypeToken<ZytPageData<ZytCollectionXyz>>(){}.type
                    )
                    if (data!=null){
                        apiResp.success(data)
                    }else{
                        apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
                if (dataElement.isJsonObject){
                    val data = ZytJson.json<ZytPageData<ZytCollectionXyz>>(
                        dataElement.asJsonObject,
                        object :TypeToken<ZytPageData<ZytCollectionXyz>>(){}.type
                    )
                    if (data!=null){
                        apiResp.success(data)
                    }else{
                        apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    }
                }
                // For a primitive, isBoolean, isNumber and isString are mutually exclusive, so
                // exactly one of the three checks applies.
                if (dataElement.isJsonPrimitive){
                    val data = dataElement.asJsonPrimitive
                    if (data.isBoolean){
                        val dataBool = data.asBoolean
                        if ((dataBool as Any) is ZytPageData<*>){
                            apiResp.success(dataBool)
                        }else{
                            apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    if (data.isNumber){
                        val dataNumber = data.asNumber
                        if ((dataNumber as Any) is ZytPageData<*>){
                            apiResp.success(dataNumber)
                        }else{
                            apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                    if (data.isString){
                        val dataStr = data.asString
                        if ((dataStr as Any) is ZytPageData<*>){
                            apiResp.success(dataStr)
                        }else{
                            apiResp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        }
                    }
                }
            }
            else->{
                // Any status other than "0" and "201" goes to fail with the server message,
                // without calling checkReq.
                apiResp.fail(Throwable(message))
            }
        }
        } finally {
            // Runs after success, empty or fail, and also after the early returns above.
            apiResp.onFinally()
        }
    }
}
