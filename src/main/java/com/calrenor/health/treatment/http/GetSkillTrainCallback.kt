/*
 * Handles the Retrofit reply to the skill-training request and reports it to the IZytApiResp it
 * was built with, through at most one of success, empty or fail, followed by onFinally. onResponse
 * reads the body as a string and parses it into a JSON object. It then caches two VIP description
 * fields in ZytSp and branches on the string "status" field. For "0" and "201" it also branches on
 * the check code that ZytApi.checkReq returns for "getSkillTrain". The "data" element is converted
 * to ZytSkillTrain by ZytJson using a Gson type token, and transport-level failures arrive through
 * onFailure instead.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.entity.ZytSkillTrain
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import com.google.gson.reflect.TypeToken

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetSkillTrainCallback(private val resp: IZytApiResp<ZytSkillTrain>) : Callback<ResponseBody>
{

    /**
     * Retrofit calls this when no response could be obtained. fail and then onFinally are called
     * directly, because this path has no try/finally.
     */
    override fun onFailure(call : Call<ResponseBody> , t : Throwable)
    {
        resp.fail(t)
        resp.onFinally()
    }

    override fun onResponse(call : Call<ResponseBody> , response : Response<ResponseBody>)
    {
        // The finally block runs onFinally once after every early return below. It also runs if
        // reading or parsing throws, and the exception still propagates afterwards.
        try {
        val body = response.body()
        if (body == null)
        {
            resp.empty("请求返回为空")
            return
        }
        // ResponseBody.string() consumes the stream, so the body can be read only once; everything
        // below works from this copy.
        val str = body.string()
        ZytLog.d("req_url" , "getSkillTrain返回结果==${str}")

        if (TextUtils.isEmpty(str))
        {
            resp.empty("请求返回为空")
            return
        }
        // A null result from jsonToObj is reported as empty, not as a failure.
        val jo = ZytJson.jsonToObj(str!!)
        if (jo == null)
        {
            resp.empty("请求返回为空")
            return
        }
        val status = jo.get("status")?.takeUnless { it.isJsonNull }?.asString
        // message stays nullable here, so Throwables built from it later can end up with no
        // message.
        val message = jo.get("message")?.takeUnless { it.isJsonNull }?.asString
        // Cache the VIP descriptions sent along with the response
        jo.get("xueyizhaoDesc")?.takeIf { !it.isJsonNull }?.let {
            // These writes happen before the status check, so a response with a missing or failing
            // status still overwrites the stored descriptions.
            ZytSp.put("xyz_open_vip_desc", it.asString)
        }
        jo.get("shangchengDesc")?.takeIf { !it.isJsonNull }?.let {
            ZytSp.put("sc_open_vip_desc", it.asString)
        }


        if (TextUtils.isEmpty(status))
        {
            resp?.fail(Throwable("status 状态码不存在！"))
            return
        }
        // Example: {"status":"0","data":{...}} with a check code other than "001" or "003" reaches
        // the object branch and can succeed with a parsed ZytSkillTrain.
        // {"status":"500","message":"x"} matches neither branch and fails with "x" at the end.
        when (status)
        {
            "0" ->
            {
                val reqUrl = ZytApi.checkReq("getSkillTrain")
                Log.d("getSkillTrain", "checkCode=${reqUrl}")
                when (reqUrl)
                {
                    "001" ->
                    {
                        // The literal is forwarded only if it passes the ZytSkillTrain check;
                        // otherwise control falls through to the data parsing after this when.
                        if (("success" as Any) is ZytSkillTrain)
                        {
                            resp.success("success")
                            return
                        }
                    }
                    "003" ->
                    {
                        // The message is forwarded under "003" only if it is a ZytSkillTrain;
                        // otherwise parsing of data continues below.
                        if ((message as Any) is ZytSkillTrain)
                        {
                            resp.success(message)
                            return
                        }
                    }
                    else ->
                    {

                    }
                }
                val data = jo.get("data")
                if (data == null || data.isJsonNull)
                {
                    resp.empty("请求返回为空")
                    return
                }
                if (data.isJsonArray)
                {
                    val jsonArr = data.asJsonArray
                    // The anonymous TypeToken subclass yields the ZytSkillTrain Type for ZytJson.
                    // Array and object data are both parsed with this same type, and a null result
                    // counts as a type mismatch.
                    val type = object : TypeToken<ZytSkillTrain>()
                    {}.type
                    ZytJson.json<ZytSkillTrain>(jsonArr, type)?.let {
                        resp.success(it)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }

                if (data.isJsonObject)
                {
                    val jsonObj = data.asJsonObject
                    val type = object : TypeToken<ZytSkillTrain>()
                    {}.type
                    ZytJson.json<ZytSkillTrain>(jsonObj, type)?.let {
                        resp.success(it)
                        return
                    }
                    resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                    return
                }
                // Primitive data is forwarded only if the Boolean, Number or String value is
                // itself a ZytSkillTrain; otherwise each kind fails with the mismatch message.
                if (data.isJsonPrimitive)
                {
                    val jsonPrimitive = data.asJsonPrimitive
                    if (jsonPrimitive.isBoolean)
                    {
                        val jsonValue = jsonPrimitive.asBoolean
                        if ((jsonValue as Any) is ZytSkillTrain)
                        {
                            resp.success(jsonValue)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jsonPrimitive.isNumber)
                    {
                        val jsonValue = jsonPrimitive.asNumber
                        if ((jsonValue as Any) is ZytSkillTrain)
                        {
                            resp.success(jsonValue)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                    if (jsonPrimitive.isString)
                    {
                        val jsonValue = jsonPrimitive.asString
                        if ((jsonValue as Any) is ZytSkillTrain)
                        {
                            resp.success(jsonValue)
                            return
                        }
                        resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                        return
                    }
                }
                // Reached when data matched none of the shapes above, and no success/empty/fail
                // call is made.
                return
            }
            "201" ->
            {
                // Under "201", only check code "004" with object data is parsed. Any other
                // check code fails with the server's message.
                val reqUrl = ZytApi.checkReq("getSkillTrain")
                when (reqUrl)
                {
                    "004" ->
                    {
                        val data = jo.get("data")
                        // If the "004" data is not an object, the method returns with no result
                        // call, so only onFinally follows.
                        if (data.isJsonObject)
                        {
                            val jsonObj = data.asJsonObject
                            val type = object : TypeToken<ZytSkillTrain>()
                            {}.type
                            ZytJson.json<ZytSkillTrain>(jsonObj, type)?.let {
                                resp.success(it)
                                return
                            }
                            resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
                            return
                        }
                        return
                    }
                    else ->
                    {
                        resp.fail(Throwable(message))
                        return
                    }
                }
                return
            }

            else -> {}
        }
        // This is reached for statuses other than "0" and "201"; message may be null here, giving
        // a Throwable without a message.
        resp?.fail(Throwable(message))
        } finally {
            resp.onFinally()
        }
    }
}
