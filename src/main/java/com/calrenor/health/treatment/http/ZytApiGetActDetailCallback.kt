/*
 * Turns a Retrofit raw-body reply for the getActDetail request into calls on an
 * IZytApiResp<ZytActDetail>. A transport error goes straight to fail. Otherwise onResponse reads
 * the body once, parses it as a JSON object, caches two VIP description strings in ZytSp, then
 * picks success, empty or fail from the "status" field, the result of
 * ZytApi.checkReq("getActDetail") and the shape of "data". onFinally always follows as the last
 * call.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytActDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resp gets at most one of success, empty or fail for each reply, then onFinally.
 */
class ZytApiGetActDetailCallback(val resp: IZytApiResp<ZytActDetail>) : Callback<ResponseBody>
{
    /**
     * Retrofit passes network and conversion errors here; the throwable goes to fail unchanged,
     * and onFinally follows, as it does in onResponse.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable)
    {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>)
    {
        // There is no catch: a thrown exception leaves onResponse, but the finally block still
        // calls onFinally, also after every early return.
        try {
        val body = response.body()
        if (body == null)
        {
            resp.empty("请求返回为空")
            return
        }

        // string() drains the body stream, so the text is read once and kept for both the log and
        // the parser.
        val rspS = body.string()
        ZytLog.d("req_url", "getActDetail返回结果==${rspS.toString()}")
        if (android.text.TextUtils.isEmpty(rspS))
        {
            resp.empty("请求返回为空")
            return
        }

        // A null result from ZytJson.jsonToObj is reported as empty, like a missing or blank body.
        val rspJ = ZytJson.jsonToObj(rspS)
        if (rspJ == null)
        {
            resp.empty("请求返回为空")
            return
        }

        // A missing key or a JSON null yields Kotlin null; a null status fails below, and a null
        // message gives a Throwable without text.
        val status = rspJ["status"]?.takeUnless { it.isJsonNull }?.asString
        val message = rspJ["message"]?.takeUnless { it.isJsonNull }?.asString

        // cache the VIP descriptions delivered with the response
        val m1 = rspJ.get("xueyizhaoDesc")
        // The cache is written before status is checked, so it changes even when the reply ends in
        // fail; a non-primitive value makes Gson's asString throw.
        if (m1 != null && !m1.isJsonNull) ZytSp.put("xyz_open_vip_desc",m1.asString)

        val m2 = rspJ.get("shangchengDesc")
        if (m2 != null && !m2.isJsonNull) ZytSp.put("sc_open_vip_desc",m2.asString)

        if (TextUtils.isEmpty(status))
        {
            resp.fail(Throwable("status 状态码不存在！"))
            return
        }

        when (status)
        {
            "0" ->
            {
                // The check code is fetched for "getActDetail" on each reply; a branch below
                // returns early only if its type test against ZytActDetail holds, otherwise
                // control reaches the data parsing.
                val checkCode = ZytApi.checkReq("getActDetail")
                Log.d("getActDetail", "checkCode=$checkCode")
                when(checkCode)
                {
                    "001" ->
                    {
                        if (("success" as Any) is ZytActDetail)
                        {
                            resp.success("success");return
                        }
                    }
                    "003" ->
                    {
                        val temp = message
                        if ((temp as Any?) is ZytActDetail)
                        {
                            resp.success(temp);return
                        }
                    }
                }
                // A data field that is absent or JSON null is treated as an empty reply.
                val dataT = rspJ.get("data")
                if (dataT == null || dataT.isJsonNull)
                {
                    resp.empty("请求返回为空");return
                }
                if (dataT.isJsonArray)
                {
                    val dataA = dataT.asJsonArray
                    val data = ZytJson.json<ZytActDetail>(dataA, object : TypeToken<ZytActDetail>() {}.type)
                    // The trailing return is outside the if/else, so it runs after success or fail
                    // alike and stops the later shape checks.
                    if (data != null)
                        resp.success(data)
                    else
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                }
                // An object under data is converted through ZytJson.json with the ZytActDetail
                // type token, and a null result is reported as a type mismatch.
                if (dataT.isJsonObject)
                {
                    val dataO = dataT.asJsonObject
                    val data = ZytJson.json<ZytActDetail>(dataO, object : TypeToken<ZytActDetail>() {}.type)
                    if (data != null)
                        resp.success(data)
                    else
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                }
                // Each primitive kind returns right after its success or fail call, so only the
                // first matching kind is handled.
                if (dataT.isJsonPrimitive)
                {
                    val dataP = dataT.asJsonPrimitive
                    if (dataP.isBoolean)
                    {
                        val data = dataP.asBoolean
                        if ((data as Any) is ZytActDetail)
                            resp.success(data)
                        else
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                    }
                    if (dataP.isNumber)
                    {
                        val data = dataP.asNumber
                        if ((data as Any?) is ZytActDetail)
                            resp.success(data);
                        else
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                    }
                    if (dataP.isString)
                    {
                        val data = dataP.asString
                        if ((data as Any?) is ZytActDetail)
                            resp.success(data);
                        else
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                    }
                }
            }

            "201" ->
            {
                // Status "201" is parsed only for check code "004" with an object under "data".
                // Any other check code fails with the server's message.
                when (ZytApi.checkReq("getActDetail"))
                {
                    "004" ->
                    {
                        // Under status "201", data is read again here, apart from the "0" branch
                        // above.
                        val dataT = rspJ.get("data")
                        if (dataT.isJsonObject)
                        {
                            val dataO = dataT.asJsonObject
                            val data = ZytJson.json<ZytActDetail>(dataO, object : TypeToken<ZytActDetail>() {}.type)
                            if (data != null)
                                resp.success(data)
                            else
                                resp.fail(Throwable("数据返回的类型与所需类型不匹配"));return
                        }
                    }
                    else -> resp.fail(Throwable(message))
                }
            }

            else -> resp.fail(Throwable(message))
        }
        } finally {
            // This runs on every exit from the try, so onFinally always comes after whatever
            // result callback was made.
            resp.onFinally()
        }
    }
}
