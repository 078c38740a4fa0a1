/*
 * Turns the Retrofit reply of the skill course request into calls on an IZytApiResp listener.
 * onFailure handles a request that got no response; onResponse reads the body text, parses it to a
 * JSON object, stores the optional desc strings in ZytSp, then branches on status and on the JSON
 * shape of data. ZytApi.checkReq picks special paths for status 0 and 201, and both callbacks end
 * with onFinally.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytSkill
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取技法课程
 */
internal class ZytApiGetSkillCourseCallback(private val resp: IZytApiResp<List<ZytSkill>>)
  : Callback<ResponseBody> {

  /**
   * Retrofit calls this when no HTTP response was obtained, so onFinally is called here by hand;
   * the finally block below guards only onResponse.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    resp.fail(t)
    resp.onFinally()
  }

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    try {
    // Retrofit returns a null body for non-2xx replies, so those are reported as empty rather than
    // as fail.
    val body = response.body()
    if (body == null) {
      resp.empty("请求返回为空")
      return
    }
    // string() consumes and closes the one-shot OkHttp body, so the text is read once and reused
    // for logging and parsing.
    val result = body.string()
    ZytLog.d("req_url", "getSkillCourse返回结果==$result")
    if (TextUtils.isEmpty(result)) {
      resp.empty("请求返回为空")
      return
    }
    val jsonObj = ZytJson.jsonToObj(result) ?: run {
      resp.empty("请求返回为空")
      return
    }
    // A missing or JSON null status or message reads as null, like the two optional desc keys.
    val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
    val message = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString
    // These values are saved before the status check, so they are kept even when the request then
    // fails.
    jsonObj["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.asString?.let {
      ZytSp.put("xyz_open_vip_desc", it)
    }
    jsonObj["shangchengDesc"]?.takeIf { !it.isJsonNull }?.asString?.let {
      ZytSp.put("sc_open_vip_desc", it)
    }

    when {
      TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))
      status == "0" -> {
        val checkCode = ZytApi.checkReq("getSkillCourse")
        Log.d("getSkillCourse", "checkCode=$checkCode")
        // For "001" and "003", the early success and return happen only when the value passes its
        // type check; any other code, or a failed check, falls through to read data.
        when (checkCode) {
          "001" -> if (("success" as Any) is List<*>) {
            resp.success("success")
            return
          }
          "003" -> if ((message as Any?) is List<*>) {
            resp.success(message)
            return
          }
        }
        val array = jsonObj["data"]
        // The shape of data decides the parse: null or JSON null is empty, an array uses
        // SkillCourseListType1 and an object uses SkillCourseListType2; a null parse result is
        // reported as a type mismatch.
        when {
          array == null || array.isJsonNull -> resp.empty("请求返回为空")
          array.isJsonArray -> {
            val parsed: Any? = ZytJson.json(array.asJsonArray, SkillCourseListType1().type)
            if (parsed != null)
              resp.success(parsed)
            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
          }
          array.isJsonObject -> {
            val parsed: Any? = ZytJson.json(array.asJsonObject, SkillCourseListType2().type)
            if (parsed != null)
              resp.success(parsed)
            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
          }
          array.isJsonPrimitive -> {
            val data = array.asJsonPrimitive
            when {
              data.isBoolean -> data.asBoolean.let {
                if ((it as Any) is List<*>) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
              data.isNumber -> data.asNumber.let {
                if ((it as Any) is List<*>) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
              data.isString -> data.asString.let {
                if ((it as Any) is List<*>) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
            }
          }
        }
      }
      status == "201" -> {
        // Status 201 parses data only when checkReq returns "004", and only a JSON object is
        // handled; any other shape calls neither success nor fail, so onFinally is the only
        // callback.
        if (ZytApi.checkReq("getSkillCourse") == "004") {
          val array = (jsonObj["data"])!!
          when {
            array.isJsonObject -> {
              val parsed: Any? = ZytJson.json(array.asJsonObject, SkillCourseListType3().type)
              if (parsed != null)
                resp.success(parsed)
              else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
            }
          }
        } else {
          resp.fail(Throwable(message))
        }
      }
      else -> resp.fail(Throwable(message))
    }
    } finally {
      resp.onFinally()
    }

  }

}
