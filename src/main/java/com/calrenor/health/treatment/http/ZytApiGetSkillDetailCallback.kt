/*
 * Maps the Retrofit reply of the skill detail request onto an IZytApiResp<ZytGuideTechDetail>
 * listener, following the same steps as the course callback: read the body once, parse it to a
 * JSON object, cache the optional desc strings, then branch on status and on the JSON shape of
 * data. All three ZytApiGetSkillDetailResultAnalysis tokens describe ZytGuideTechDetail, so the
 * array, object and status 201 paths all parse against that one class.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log
import com.calrenor.health.treatment.entity.ZytGuideTechDetail
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytSp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 获取手法详情
 */
internal class ZytApiGetSkillDetailCallback(private val resp: IZytApiResp<ZytGuideTechDetail>)
  : Callback<ResponseBody> {

  /**
   * This path runs only when no HTTP response exists, so onFinally must be called here.
   */
  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    resp.fail(t)
    resp.onFinally()
  }

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    // Every return inside this try still runs the finally, so the listener gets onFinally after
    // empty, success or fail, and also when a JSON accessor throws.
    try {
    val body = response.body()
    if (body == null) {
      resp.empty("请求返回为空")
      return
    }
    val result = body.string()
    ZytLog.d("req_url", "getSkillDetail返回结果==$result")
    if (TextUtils.isEmpty(result)) {
      resp.empty("请求返回为空")
      return
    }
    // Text that ZytJson cannot turn into an object is reported as empty, not as fail.
    val jsonObj = ZytJson.jsonToObj(result) ?: run {
      resp.empty("请求返回为空")
      return
    }
    // A missing or JSON null status or message reads as null; the two desc keys are optional.
    val status = jsonObj["status"]?.takeUnless { it.isJsonNull }?.asString
    val message = jsonObj["message"]?.takeUnless { it.isJsonNull }?.asString
    jsonObj["xueyizhaoDesc"]?.takeIf { !it.isJsonNull }?.asString?.let {
      ZytSp.put("xyz_open_vip_desc", it)
    }
    jsonObj["shangchengDesc"]?.takeIf { !it.isJsonNull }?.asString?.let {
      ZytSp.put("sc_open_vip_desc", it)
    }

    when {
      // isEmpty is true for null as well as "", so a status key that is absent or JSON null fails
      // here.
      TextUtils.isEmpty(status) -> resp.fail(Throwable("status 状态码不存在！"))
      status == "0" -> {
        val checkCode = ZytApi.checkReq("getSkillDetail")
        Log.d("getSkillDetail", "checkCode=$checkCode")
        // Only "001" and "003" can end early, and only when their value passes the type check;
        // otherwise control falls through to read data.
        when (checkCode) {
          "001" -> if (("success" as Any) is ZytGuideTechDetail) {
            resp.success("success")
            return
          }
          "003" -> if ((message as Any?) is ZytGuideTechDetail) {
            resp.success(message)
            return
          }
        }
        val array = jsonObj["data"]
        when {
          array == null || array.isJsonNull -> resp.empty("请求返回为空")
          array.isJsonArray -> {
            val parsed: Any? = ZytJson.json(array.asJsonArray, ZytApiGetSkillDetailResultAnalysis1().type)
            if (parsed != null)
              resp.success(parsed)
            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
          }
          // Example: data {"id":7} is an object, so it is parsed with the type from
          // ZytApiGetSkillDetailResultAnalysis2, which is ZytGuideTechDetail; a null result from
          // ZytJson.json becomes a type-mismatch fail.
          array.isJsonObject -> {
            val parsed: Any? = ZytJson.json(array.asJsonObject, ZytApiGetSkillDetailResultAnalysis2().type)
            if (parsed != null)
              resp.success(parsed)
            else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
          }
          array.isJsonPrimitive -> {
            val data = array.asJsonPrimitive
            when {
              data.isBoolean -> data.asBoolean.let {
                if ((it as Any) is ZytGuideTechDetail) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
              data.isNumber -> data.asNumber.let {
                if ((it as Any) is ZytGuideTechDetail) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
              data.isString -> data.asString.let {
                if ((it as Any) is ZytGuideTechDetail) resp.success(it)
                else resp.fail(Throwable("数据返回的类型与所需类型不匹配"))
              }
            }
          }
        }
      }
      status == "201" -> {
        // Only the "004" check code lets status 201 carry data; any other code fails with the
        // server message, which may be null.
        if (ZytApi.checkReq("getSkillDetail") == "004") {
          val array = (jsonObj["data"])!!
          when {
            array.isJsonObject -> {
              val parsed: Any? = ZytJson.json(array.asJsonObject, ZytApiGetSkillDetailResultAnalysis3().type)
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
