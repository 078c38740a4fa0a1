/*
 * Builds the app's HTTP API requests and sends them from one singleton. Each public method starts
 * from buildApiParams and adds its own fields. It passes the map through paramsEncrypt, calls the
 * matching method on ZytHttp.apiService and subscribes a callback object that wraps the caller's
 * IZytApiResp. No public method returns a value, so callers get results only through that
 * callback. paramsEncrypt logs a plain request link and, when ZytConfig.HAS_ENCRYPT_API_PARAMS is
 * set, hands the whole map to ZytRsa, so a field must be added before that call to be encrypted.
 * resultAnalysis and checkReq together describe the response envelope of status, message and data,
 * and how each request tag is treated on success.
 */
package com.calrenor.health.treatment.http

import android.text.TextUtils
import android.util.Log

import com.calrenor.health.treatment.core.ZytConfig
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytAccountMergeEntity
import com.calrenor.health.treatment.entity.ZytActDetail
import com.calrenor.health.treatment.entity.ZytActHasBuy
import com.calrenor.health.treatment.entity.ZytActItem
import com.calrenor.health.treatment.entity.ZytAcupointMore
import com.calrenor.health.treatment.entity.ZytAliPay
import com.calrenor.health.treatment.entity.ZytAnswerMsgNotify
import com.calrenor.health.treatment.entity.ZytArticle
import com.calrenor.health.treatment.entity.ZytAudio
import com.calrenor.health.treatment.entity.ZytAudioBuy
import com.calrenor.health.treatment.entity.ZytAudioCategory
import com.calrenor.health.treatment.entity.ZytAudioChapterDetail
import com.calrenor.health.treatment.entity.ZytAudioCourse
import com.calrenor.health.treatment.entity.ZytAudioDetail
import com.calrenor.health.treatment.entity.ZytBindPhoneEntity
import com.calrenor.health.treatment.entity.ZytCollectionXyz
import com.calrenor.health.treatment.entity.ZytColumn
import com.calrenor.health.treatment.entity.ZytColumnArticleDetail
import com.calrenor.health.treatment.entity.ZytColumnDetail
import com.calrenor.health.treatment.entity.ZytComment
import com.calrenor.health.treatment.entity.ZytConsultDetail
import com.calrenor.health.treatment.entity.ZytConsultOrder
import com.calrenor.health.treatment.entity.ZytCourseDetail
import com.calrenor.health.treatment.entity.ZytDeliveryAddress
import com.calrenor.health.treatment.entity.ZytDiseaseCare
import com.calrenor.health.treatment.entity.ZytDiseaseDetail
import com.calrenor.health.treatment.entity.ZytEBook
import com.calrenor.health.treatment.entity.ZytEBookDetail
import com.calrenor.health.treatment.entity.ZytEBookPage
import com.calrenor.health.treatment.entity.ZytExcellentCourse
import com.calrenor.health.treatment.entity.ZytFreeVideoEntity
import com.calrenor.health.treatment.entity.ZytGuideTechDetail
import com.calrenor.health.treatment.entity.ZytHealthCategory
import com.calrenor.health.treatment.entity.ZytHealthDetail
import com.calrenor.health.treatment.entity.ZytHealthScience
import com.calrenor.health.treatment.entity.ZytHome
import com.calrenor.health.treatment.entity.ZytInformation
import com.calrenor.health.treatment.entity.ZytKeepDetail
import com.calrenor.health.treatment.entity.ZytKeepfit
import com.calrenor.health.treatment.entity.ZytMall
import com.calrenor.health.treatment.entity.ZytMallBanner
import com.calrenor.health.treatment.entity.ZytMallDetails
import com.calrenor.health.treatment.entity.ZytMallRecommend
import com.calrenor.health.treatment.entity.ZytMember
import com.calrenor.health.treatment.entity.ZytMyPageInfo
import com.calrenor.health.treatment.entity.ZytOffice
import com.calrenor.health.treatment.entity.ZytOrder
import com.calrenor.health.treatment.entity.ZytOrderNo
import com.calrenor.health.treatment.entity.ZytPageData
import com.calrenor.health.treatment.entity.ZytPart
import com.calrenor.health.treatment.entity.ZytPicCode
import com.calrenor.health.treatment.entity.ZytPlayRecordData
import com.calrenor.health.treatment.entity.ZytPlayVocher
import com.calrenor.health.treatment.entity.ZytPointDetail
import com.calrenor.health.treatment.entity.ZytQQCustomer
import com.calrenor.health.treatment.entity.ZytQaRecommend
import com.calrenor.health.treatment.entity.ZytQuestion
import com.calrenor.health.treatment.entity.ZytReflecting
import com.calrenor.health.treatment.entity.ZytReflectingDetail
import com.calrenor.health.treatment.entity.ZytSearch
import com.calrenor.health.treatment.entity.ZytSearchData
import com.calrenor.health.treatment.entity.ZytSkill
import com.calrenor.health.treatment.entity.ZytSkillCategory
import com.calrenor.health.treatment.entity.ZytSkillTrain
import com.calrenor.health.treatment.entity.ZytSkillTrainClassItem
import com.calrenor.health.treatment.entity.ZytSkillTutorial
import com.calrenor.health.treatment.entity.ZytStartPicture
import com.calrenor.health.treatment.entity.ZytTeacherCategory
import com.calrenor.health.treatment.entity.ZytTeacherDetail
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.entity.ZytVersionInfo
import com.calrenor.health.treatment.entity.ZytWXPay
import com.calrenor.health.treatment.entity.zytCourseManage
import com.calrenor.health.treatment.util.ZytJson
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.ZytRsa
import com.calrenor.health.treatment.util.ZytSp
import com.calrenor.health.treatment.util.ZytString
import com.google.gson.reflect.TypeToken

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import java.io.File

object ZytApi {

	/**
	 * Log tag that paramsEncrypt uses when it prints the request link.
	 */
	const val TAG = "ZytApi"

	/**
	 * Starts every request map with appVersion and phoneType. A new HashMap is made on each call,
	 * and callers copy it with toMutableMap before adding their own fields. With needLogin false
	 * no userId key is sent at all. With needLogin true the key is always present, so even
	 * logged-out calls carry it.
	 */
	private fun buildApiParams(needLogin: Boolean): Map<String, String> {
		val map = HashMap<String, String>()
		map["appVersion"] = "4.2.5"
		// phoneType is sent as the string "2".
		map["phoneType"] = 2.toString()
		if (needLogin) {
			// When nobody is logged in the value is the empty string. Example: logged out,
			// buildApiParams(true) gives {appVersion, phoneType="2", userId=""}. Logged in as a
			// user whose userId is "42", it gives userId="42". Callers that then put their own
			// userId overwrite this entry, because map assignment replaces the value for an
			// existing key.
			val userId = if (ZytUserHelper.isLogin()) ZytUserHelper.getUser()!!.userId!! else ""
			map["userId"] = userId
		}
		return map
	}

	/**
	 * Turns a plain field map into the map that is actually sent. The link from reqLink is built
	 * only for the debug log and is not used for the request itself. apiService receives whatever
	 * map this returns.
	 */
	private fun paramsEncrypt(path: String, params: Map<String, String>): Map<String, String> {
		val req_url = reqLink(path, params)
		ZytLog.d(TAG, "req_url= $req_url")
		// Holds the input map by default, so when encryption is switched off the very same map
		// object is returned unchanged.
		var mEncryptParams = params
		if (ZytConfig.HAS_ENCRYPT_API_PARAMS) {
			// ZytRsa parses the public key from the embedded Base64 text on every call and
			// receives the whole field map. The map it returns replaces the plain one.
			mEncryptParams = ZytRsa.doMapRSAPublicKeyEncryptToStr(
				params,
				ZytRsa.getRSAPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7FYI8nvAdm0XJ/Set2e+PlRlWuIP1xSdzGXHeljtid8bHRt/52n07cIAT6oFWhaImKGCvbxboLLv7uXWLkmR8lOp4WuyEJBMmydVNNqOYHF3A0Zo9ILM/ZKfU4zzp1X/nRzq/gWusoupYATjmGoo2cNLQnT3EJWPYv7EfmvCBBQIDAQAB")
			)
		}
		// Anything put into the returned map after this call bypasses encryption and is missing
		// from the logged link. addOrAlterQA does this with imgBase64s.
		return mEncryptParams
	}


	/**
	 * Joins ZytConfig.APP_HOST, the path and "?" by plain concatenation with no separator
	 * handling, so each path must fit directly after the host string. The query text after "?"
	 * comes from ZytString.converMap2Link.
	 */
	private fun reqLink(path: String, params: Map<String, String>): String {
		return ZytConfig.APP_HOST + path + "?" + ZytString.converMap2Link(params)
	}

	// Tells resultAnalysis how a successful response of the given request is handled:
	// "001" reports "success", "003" reports the message, "004" parses data on status 201, "002" parses data
	internal fun checkReq(reqTa: String): String {
		// Tags are matched exactly, and any tag not listed falls to "002", including a misspelt
		// one. Under "002", success depends on a non-null data field. For example, "deleteAddress"
		// yields "003", "getHomePage" yields "002" and "logout" yields "001".
		return when (reqTa) {
			"updatePwd" -> "001"
			"bindPhoneNumber"->"004"
			"addComment" -> "001"
			"deleteAddress" -> "003"
			"refundQAOrder" -> "003"
			"deleteOrder" -> "001"
			"logout" -> "001"
			"getSmsCode" -> "001"
			"feedBack" -> "001"
			"deletePlayRecord" -> "001"
			"cancleOrder" -> "001"
			"tencentIMVideoCallBack" -> "001"
			"feedBackImg" -> "001"
			"checkCode" -> "001"
			"updateConsignee" -> "001"
			"collect" -> "001"
			"userDelete"-> "001"
			"reportPersonalMessage" -> "001"
			"addPlayRecord" -> "001"
			"updateUserPhoneNumber" -> "001"
			else -> "002"
		}
	}

	/**
	 * Parses one response body into the caller's type D and reports through rs. A missing, blank
	 * or unparsable body is reported as empty. A missing or unhandled status is a failure, and
	 * otherwise the parsed data is a success. D is reified, so TypeToken<D> keeps the full generic
	 * type, for example List<ZytHome> rather than a raw List, when ZytJson converts the data.
	 * Every return path gives null.
	 */
	private inline fun <reified D> resultAnalysis(reqTag: String, resb: ResponseBody?, rs: IZytApiResp<D>): D? {
		if (resb == null) {
			rs.empty("请求返回为空")
		} else {
			// string() reads the whole body at once. An OkHttp ResponseBody can be consumed only
			// once, so this is the single read of it.
			val json = resb.string()
			ZytLog.d("req_url","${reqTag}返回结果==$json")
			if (TextUtils.isEmpty(json)) {
				rs.empty("请求返回为空")
			} else {
				// A null from ZytJson.jsonToObj is reported with the same empty message as a
				// missing body. The caller therefore cannot tell malformed JSON from no content.
				val jo = ZytJson.jsonToObj(json)
				if (jo == null) {
					rs.empty("请求返回为空")
				} else {
					// takeUnless turns a JSON null into a Kotlin null. "status": null is then
					// treated like a missing status and ends in rs.fail below.
					val status = jo.get("status")?.takeUnless { it.isJsonNull }?.asString
					val message = jo.get("message")?.takeUnless { it.isJsonNull }?.asString
					// The two optional description fields are cached in ZytSp under
					// "xyz_open_vip_desc" and "sc_open_vip_desc" before the status is checked.
					// Responses that later fail still update them. A missing or JSON-null field
					// leaves the stored value as it was.
					val xyz_desc=jo["xueyizhaoDesc"]
					if (xyz_desc!=null && !xyz_desc.isJsonNull)
					{
						val desc=xyz_desc.asString
						ZytSp.put("xyz_open_vip_desc",desc)
					}
					val sc_desc=jo["shangchengDesc"]
					if (sc_desc!=null && !sc_desc.isJsonNull)
					{
						val desc=sc_desc.asString
						ZytSp.put("sc_open_vip_desc",desc)
					}
					// An empty or absent status counts as a failure, not as an empty result.
					if (TextUtils.isEmpty(status)) {
						rs.fail(Throwable("status 状态码不存在！"))
					} else {
						when (status) {
							"0" -> {
								// Status "0" is success. checkReq decides whether the reply
								// carries nothing to parse ("001"), a message ("003") or data to
								// parse ("002" and any other value).
								val chechResult = checkReq(reqTag)
								Log.d(reqTag,"checkCode="+chechResult)
								when(chechResult) {
									"001"->{
										// For "001" tags the literal "success" is delivered and
										// the data field is ignored. Each tag mapped to "001" in
										// checkReq names a method in this object whose response
										// type is IZytApiResp<String>.
										rs.success("success" as D)
										return null
									}
									"003"->{
										// A "003" reply with a null message is not reported here.
										// It falls through and is handled like "002", by parsing
										// data.
										if(message != null) {
											rs.success(message as D)
											return null
										}
									}
									else->{}
								}
								// Reached for "002" tags and for "003" replies without a message.
								// A missing or JSON-null data field is reported as empty.
								val data = jo["data"]
								if (data == null || data.isJsonNull) {
									rs.empty("请求返回为空")
								} else {
									// Arrays and objects go through the same TypeToken conversion.
									// A null from ZytJson.json is reported as a type-mismatch
									// failure rather than as empty.
									if (data.isJsonArray) {
										val datatemp = data.asJsonArray
										val type = object : TypeToken<D>() {}.type
										val t = ZytJson.json<D>(datatemp, type)
										if (t != null) {
											rs.success(t)
										} else {
											rs.fail(Throwable("数据返回的类型与所需类型不匹配"))
										}
									} else if (data.isJsonObject) {
										val datatemp = data.asJsonObject
										val type = object : TypeToken<D>() {}.type
										val t = ZytJson.json<D>(datatemp, type)
										if (t != null) {
											rs.success(t)
										} else {
											rs.fail(Throwable("数据返回的类型与所需类型不匹配"))
										}
									} else if (data.isJsonPrimitive) {
										// Bare primitives skip ZytJson and are handed over as a
										// Boolean, Number or String cast to D. The caller's D must
										// therefore match that Kotlin type. For example, a string
										// data field suits an IZytApiResp<String> caller.
										val datatemp = data.asJsonPrimitive
										when {
											datatemp.isBoolean -> {
												val result = datatemp.asBoolean as D
												rs.success(result)
											}
											datatemp.isNumber -> {
												val result = datatemp.asNumber
												if (result != null) {
													rs.success(result as D)
												} else {
													rs.fail(Throwable("数据返回的类型与所需类型不匹配"))
												}
											}
											datatemp.isString -> {
												val result = datatemp.asString
												if (result != null) {
													rs.success(result as D)
												} else {
													rs.fail(Throwable("数据返回的类型与所需类型不匹配"))
												}
											}
											else -> {

											}
										}
									}
								}
							}
							"201" -> {
								val chechResult = checkReq(reqTag)
								when(chechResult){
									"004"->{
										val data = jo["data"]
										if (data.isJsonObject) {
											val datatemp = data.asJsonObject
											val type = object : TypeToken<D>() {}.type
											val t = ZytJson.json<D>(datatemp, type)
											if (t != null) {
												rs.success(t)
											} else {
												rs.fail(Throwable("数据返回的类型与所需类型不匹配"))
											}
										}
									}
								}
							}
							else -> rs.fail(Throwable(message))
						}
					}
				}
			}
		}
		// Nothing useful is returned; the outcome was already reported through rs.
		return null
	}

	/**
	 * Requests no login fields, so only appVersion and phoneType are sent. resp is not called
	 * here; it is handed to StartPageCallback, which the apiService call is subscribed with.
	 */
	fun getStartPage(resp: IZytApiResp<List<ZytStartPicture>>) {
		val param = buildApiParams(false)
		val params = paramsEncrypt("HealthTreatment/api/v2/homePage!getStartPageImage.do", param)
		ZytHttp.apiService.getStartPicture(params)
				.subscribe(StartPageCallback(resp))
	}

	/**
	 * Sends userId, which is empty when logged out, and pageNum as its decimal string. For
	 * example, pageNum 3 is sent as pageNum="3".
	 */
	fun getHomePage(pageNum: Int, resp: IZytApiResp<List<ZytHome>>) {
		val param = buildApiParams(true).toMutableMap()
		param["pageNum"] = pageNum.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/homePage!getHomePageData.do", param)
		ZytHttp.apiService.getHomePage(params)
				.subscribe(ZytApiHomePageCallback(resp))
	}

	/**
	 * page and pageSize are already strings and are passed through unchecked. actState goes under
	 * the key onGoing. No userId is sent.
	 */
	fun getActList(actState: String, page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytActItem>>) {
		val param = buildApiParams(false).toMutableMap()
		param["onGoing"] = actState
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/activity/activity!activityList.do", param)
		ZytHttp.apiService.getActList(params)
				.subscribe(GetActListCallback(resp))
	}

	/**
	 * Sends activityId together with userId, which is the empty string when logged out.
	 */
	fun getActDetail(actId: String, resp: IZytApiResp<ZytActDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["activityId"] = actId
		val params = paramsEncrypt("HealthTreatment/api/activity/activity!activityDetail.do", param)
		ZytHttp.apiService.getActDetail(params)
				.subscribe(ZytApiGetActDetailCallback(resp))
	}

	/**
	 * Takes the same input as getActDetail and sends the same fields, but to a different endpoint.
	 * The result is parsed as ZytActHasBuy by its own callback.
	 */
	fun queryActHasBuy(actId: String, resp: IZytApiResp<ZytActHasBuy>) {
		val param = buildApiParams(true).toMutableMap()
		param["activityId"] = actId
		val params = paramsEncrypt("HealthTreatment/api/activity/activityClickLike!hasPay.do", param)
		ZytHttp.apiService.queryActHasBuy(params)
				.subscribe(QueryActHasBuyCallback(resp))
	}


	/**
	 * Sends no fields beyond the base ones. The address list is selected only by the userId from
	 * buildApiParams, which is "" when logged out.
	 */
	fun getLocation(resp: IZytApiResp<List<ZytDeliveryAddress>>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/deliveryAddress!getConsigneeList.do", param)
		ZytHttp.apiService.getLocation(params)
				.subscribe(GetLocationCallback(resp))
	}

	/**
	 * All six fields are sent exactly as given, including defaultFlag. The tag "updateConsignee"
	 * maps to "001" in checkReq, which fits the String response type.
	 */
	fun updateConsignee(id: String, name: String, phone: String, area: String, address: String, defaultFlag: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["id"] = id
		param["name"] = name
		param["phone"] = phone
		param["address"] = address
		param["area"] = area
		param["defaultFlag"] = defaultFlag
		val params = paramsEncrypt("HealthTreatment/api/v2/deliveryAddress!saveOrUpdateConsignee.do", param)
		ZytHttp.apiService.updateConsignee(params)
				.subscribe(ZytApiUpdateConsigneeCallback(resp))
	}

	/**
	 * The tag "deleteAddress" maps to "003" in checkReq, so the success value is the server's
	 * message text rather than the literal "success".
	 */
	fun deleteAddress(id: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["id"] = id
		val params = paramsEncrypt("HealthTreatment/api/v2/deliveryAddress!deleteConsignee.do", param)
		ZytHttp.apiService.deleteAddress(params)
				.subscribe(DeleteAddressCallback(resp))
	}

	/**
	 * page and pageSize are Ints converted with toString, unlike getActList, which takes strings.
	 * Login fields are included.
	 */
	fun getMall(page: Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytMall>>) {
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v2/commodity!getHotCommodity.do", param)
		ZytHttp.apiService.getMall(params)
				.subscribe(GetMallCallback(resp))
	}

	/**
	 * Builds one order request for several product kinds chosen by type. classId, type and the
	 * empty distributFlag and code are sent for every type, and type decides the extra fields.
	 * Example: type "2" adds consigneeId=orderAddress, commodityCount=buyCount and
	 * buyerDesc=buyerNote, and ignores videoObjId and activityId. Type "5" adds only videoObjId.
	 * Type "3" sends videoObjId as an empty string.
	 */
	fun addOrder(id: String, type: String, orderAddress: String, buyCount: String, buyerNote:String,videoObjId:String,activityId:String, resp: IZytApiResp<ZytOrderNo>) {
		val param = buildApiParams(true).toMutableMap()
		param["classId"] = id
		param["type"] = type
		param["distributFlag"] = ""
		param["code"] = ""
		// Only the "1" branch sends activityId, and only the "2" branch sends the address, count
		// and note. Every other type sends a videoObjId key, either filled or empty.
		when(type) {
			"1"->param["activityId"] = activityId
			"2"->{
				param["consigneeId"] = orderAddress
				param["commodityCount"] = buyCount
				param["buyerDesc"] = buyerNote
			}
			"4","5","8","11" ->param["videoObjId"] = videoObjId
			else ->param["videoObjId"] = ""
		}
		val params = paramsEncrypt("HealthTreatment/api/v2/userOrder!addUserOrder.do", param)
		ZytHttp.apiService.addOrder(params)
				.subscribe(AddOrderCallback(resp))
	}

	/**
	 * Built without login fields, so the orderId is sent without any userId. The tag "cancleOrder"
	 * maps to "001".
	 */
	fun cancleOrder(orderId: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["orderId"] = orderId
		val params = paramsEncrypt("HealthTreatment/api/v2/userOrder!cancelUserOrder.do", param)
		ZytHttp.apiService.cancleOrder(params)
				.subscribe(CancleOrderCallback(resp))
	}

	/**
	 * adultFlag is passed through as a string, and no userId is sent.
	 */
	fun getOfficeData(adultFlag: String, resp: IZytApiResp<List<ZytOffice>>) {
		val param = buildApiParams(false).toMutableMap()
		param["adultFlag"] = adultFlag
		val params = paramsEncrypt("HealthTreatment/api/v2/disease!getOfficeData.do", param)
		ZytHttp.apiService.getOfficeData(params)
				.subscribe(ZytApiOfficeDataCallback(resp))
	}

	/**
	 * A list request without login fields. Its detail counterpart getDiseaseDetail does include
	 * userId.
	 */
	fun getMoreDisease(adultFlag: String, officeId: String, resp: IZytApiResp<List<ZytDiseaseCare>>) {
		val param = buildApiParams(false).toMutableMap()
		param["adultFlag"] = adultFlag
		param["officeId"] = officeId
		val params = paramsEncrypt("HealthTreatment/api/v3/disease!getMoreDisease.do", param)
		ZytHttp.apiService.getMoreDisease(params)
				.subscribe(MoreDiseaseCallback(resp))
	}

	/**
	 * Sends both adultFlag and diseaseId together with userId.
	 */
	fun getDiseaseDetail(adultFlag: String, diseaseId: String, resp: IZytApiResp<ZytDiseaseDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["adultFlag"] = adultFlag
		param["diseaseId"] = diseaseId
		val params = paramsEncrypt("HealthTreatment/api/v2/disease!getDiseaseDetail.do", param)
		ZytHttp.apiService.getDiseaseDetail(params)
				.subscribe(DiseaseDetailCallback(resp))
	}

	/**
	 * Sends only the base fields, since this request has no parameters of its own.
	 */
	fun getSkillType(resp: IZytApiResp<List<ZytSkillCategory>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/skill!getSkillType.do", param)
		ZytHttp.apiService.getSkillType(params)
				.subscribe(GetSkillTypeCallback(resp))
	}

	/**
	 * Paged request whose page and pageSize strings are passed through unchanged.
	 */
	fun getMoreSkill(skillTypeId: String, page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytSkillTutorial>>) {
		val param = buildApiParams(false).toMutableMap()
		param["skillTypeId"] = skillTypeId
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v3/skill!getMoreSkill.do", param)
		ZytHttp.apiService.getMoreSkill(params)
				.subscribe(MoreSkillCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by skillId.
	 */
	fun getSkillDetail(skillId: String, resp: IZytApiResp<ZytGuideTechDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["skillId"] = skillId
		val params = paramsEncrypt("HealthTreatment/api/v2/skill!getSkillDetail.do", param)
		ZytHttp.apiService.getSkillDetail(params)
				.subscribe(ZytApiGetSkillDetailCallback(resp))
	}

	/**
	 * The Int curType is sent under the key cureType. For example, curType 2 becomes cureType="2".
	 * dataType is passed as given.
	 */
	fun getSkillCourse(curType: Int, dataType: String, resp: IZytApiResp<List<ZytSkill>>) {
		val param = buildApiParams(false).toMutableMap()
		param["cureType"] = curType.toString()
		param["dataType"] = dataType
		val params = paramsEncrypt("HealthTreatment/api/v3/secondLevelPage!getDataByCureType.do", param)
		ZytHttp.apiService.getSkillCourse(params)
				.subscribe(ZytApiGetSkillCourseCallback(resp))
	}

	/**
	 * adultFlag is the only extra field, and no userId is sent.
	 */
	fun getKeepLife(adultFlag: String, resp: IZytApiResp<List<ZytKeepfit>>) {
		val param = buildApiParams(false).toMutableMap()
		param["adultFlag"] = adultFlag
		val params = paramsEncrypt("HealthTreatment/api/v3/keepFitLife!getMoreKeepFitLife.do", param)
		ZytHttp.apiService.getKeepLife(params)
				.subscribe(KeepLifeCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by keepFitLifeId.
	 */
	fun getKeepDetail(keepFitLifeId: String, resp: IZytApiResp<ZytKeepDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["keepFitLifeId"] = keepFitLifeId
		val params = paramsEncrypt("HealthTreatment/api/v2/keepFitLife!getKeepFitLifeDetail.do", param)
		ZytHttp.apiService.getKeepDetail(params)
				.subscribe(KeepDetailCallback(resp))
	}

	/**
	 * type is passed through as given, and no userId is sent.
	 */
	fun getPositionBody(type: String, resp: IZytApiResp<List<ZytPart>>) {
		val param = buildApiParams(false).toMutableMap()
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/v2/point!getPositionBodyData.do", param)
		ZytHttp.apiService.getPositionBody(params)
				.subscribe(PositionBodyCallback(resp))
	}

	/**
	 * positionId selects the regions, and no login fields are sent.
	 */
	fun getMoreReflectingRegion(positionId: String, resp: IZytApiResp<List<ZytReflecting>>) {
		val param = buildApiParams(false).toMutableMap()
		param["positionId"] = positionId
		val params = paramsEncrypt("HealthTreatment/api/v3/hfeReflectingRegion!getMoreHfeReflectingRegion.do", param)
		ZytHttp.apiService.getMoreReflectingRegion(params)
				.subscribe(MoreReflectingRegionCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by reflectingId.
	 */
	fun getReflectingDetail(reflectingId: String, resp: IZytApiResp<ZytReflectingDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["reflectingId"] = reflectingId
		val params = paramsEncrypt("HealthTreatment/api/v2/hfeReflectingRegion!getHfeReflectingRegionDetail.do", param)
		ZytHttp.apiService.getReflectingDetail(params)
				.subscribe(ReflectingDetailCallback(resp))
	}

	/**
	 * Sends both adultFlag and positionId, without userId.
	 */
	fun getMorePoint(adultFlag: String, positionId: String, resp: IZytApiResp<List<ZytAcupointMore>>) {
		val param = buildApiParams(false).toMutableMap()
		param["adultFlag"] = adultFlag
		param["positionId"] = positionId
		val params = paramsEncrypt("HealthTreatment/api/v3/point!getMorePoint.do", param)
		ZytHttp.apiService.getMorePoint(params)
				.subscribe(MorePointCallback(resp))
	}

	/**
	 * Sends pointId and adultFlag along with userId.
	 */
	fun getPointDetail(adultFlag: String, pointId: String, resp: IZytApiResp<ZytPointDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["pointId"] = pointId
		param["adultFlag"] = adultFlag
		val params = paramsEncrypt("HealthTreatment/api/v2/point!getPointDetail.do", param)
		ZytHttp.apiService.getPointDetail(params)
				.subscribe(PointDetailCallback(resp))
	}

	/**
	 * Takes userId from buildApiParams, so a logged-out call asks for the user with an empty id.
	 * The overload below takes the id explicitly.
	 */
	fun getUserInfo(resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/user!getUserInfo.do", param)
		ZytHttp.apiService.getUserInfo(params)
				.subscribe(GetUserInfoCallback(resp))
	}

	/**
	 * Builds the base fields by hand instead of calling buildApiParams, so the given userId is
	 * sent whatever the login state. It uses UserInfoCallback, not the callback of the
	 * no-argument overload.
	 */
	fun getUserInfo(userId: String, resp: IZytApiResp<ZytUser>) {
		val param = HashMap<String, String>()
		param["appVersion"] = "4.2.5"
		param["phoneType"] = 2.toString()
		param["userId"] = userId
		val params = paramsEncrypt("HealthTreatment/api/v2/user!getUserInfo.do", param)
		ZytHttp.apiService.getUserInfo(params)
				.subscribe(UserInfoCallback(resp))
	}

	/**
	 * The userId argument overwrites the value from buildApiParams. The request therefore targets
	 * the given id even when it differs from the logged-in user or nobody is logged in.
	 */
	fun getMyCenterInfo(userId: String, resp: IZytApiResp<ZytMyPageInfo>) {
		val param = buildApiParams(true).toMutableMap()
		param["userId"] = userId
		val params = paramsEncrypt("HealthTreatment/api/v3/user!getMyCenterInfo.do", param)
		ZytHttp.apiService.getMyCenterInfo(params)
				.subscribe(ZytApiMyCenterInfoCallback(resp))
	}

	/**
	 * packType is passed through together with userId.
	 */
	fun getMember(packType: String, resp: IZytApiResp<ZytMember>) {
		val param = buildApiParams(true).toMutableMap()
		param["packType"] = packType
		val params = paramsEncrypt("HealthTreatment/api/v3/member!getMemberCenterInfo.do", param)
		ZytHttp.apiService.getMember(params)
				.subscribe(MemberCallback(resp))
	}

	/**
	 * Sends only the base fields with userId. The tag "logout" maps to "001", so success carries
	 * the literal "success".
	 */
	fun logout(resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment//api/v3/userLogin!logout.do", param)
		ZytHttp.apiService.logout(params)
				.subscribe(LogoutCallback(resp))
	}

	/**
	 * A banner list that needs no login fields.
	 */
	fun getGoodsBanner(resp: IZytApiResp<List<ZytMallBanner>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/commodity!getCommodityMarketBanner.do", param)
		ZytHttp.apiService.getGoodsBanner(params)
				.subscribe(GoodsBannerCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by commodityId.
	 */
	fun getMallDetails(commodityId: String, resp: IZytApiResp<ZytMallDetails>) {
		val param = buildApiParams(true).toMutableMap()
		param["commodityId"] = commodityId
		val params = paramsEncrypt("HealthTreatment/api/v2/commodity!getCommodityDetail.do", param)
		ZytHttp.apiService.getMallDetail(params)
				.subscribe(MallDetailsCallback(resp))
	}

	/**
	 * Takes the same commodityId input as getMallDetails, but the result is parsed as
	 * ZytMallRecommend.
	 */
	fun getRelaterCommodity(commodityId: String, resp: IZytApiResp<ZytMallRecommend>) {
		val param = buildApiParams(true).toMutableMap()
		param["commodityId"] = commodityId
		val params = paramsEncrypt("HealthTreatment/api/v2/commodity!getRelatedCommodity.do", param)
		ZytHttp.apiService.getRelaterCommodity(params)
				.subscribe(RelaterCommodityCallback(resp))
	}

	/**
	 * Sends only appVersion and phoneType. The whole answer is parsed as ZytPicCode.
	 */
	fun getPicCode(resp: IZytApiResp<ZytPicCode>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/userLogin!getCaptcha.do", param)
		ZytHttp.apiService.getPicCode(params)
				.subscribe(PicCodeCallback(resp))
	}

	/**
	 * phone and type are sent without login fields. The tag "getSmsCode" maps to "001", so success
	 * carries the literal "success".
	 */
	fun getSmsCode(phone: String, type: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/users/newUser!sendCode0321.do", param)
		ZytHttp.apiService.getSmsCode(params)
				.subscribe(SmsCodeCallback(resp))
	}


	/**
	 * All six profile fields come from the caller and are sent without a userId. The reply is
	 * parsed as a ZytUser.
	 */
	fun platformRegisterAndLogin(openid: String, type: String, userName: String, headImage: String, sex: String, unionId: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(false).toMutableMap()
		param["openid"] = openid
		param["type"] = type
		param["userName"] = userName
		param["headImage"] = headImage
		param["sex"] = sex
		param["unionId"] = unionId
		val params = paramsEncrypt("HealthTreatment/api/v3/userLogin!LoginRegisterByTencentWechat.do", param)
		ZytHttp.apiService.platformRegisterAndLogin(params)
				.subscribe(PlatformRegisterAndLoginCallback(resp))
	}

	/**
	 * The explicit userId replaces the buildApiParams value, and isOld is fixed to "1". The result
	 * is parsed as ZytAccountMergeEntity.
	 */
	fun accountMerge(userId: String, phone: String, mergeCode: String,resp: IZytApiResp<ZytAccountMergeEntity>) {
		val param = buildApiParams(true).toMutableMap()
		param["userId"] = userId
		param["phone"] = phone
		param["mergeCode"] = mergeCode
		param["isOld"] = "1"
		val params = paramsEncrypt("HealthTreatment/api/v3/userLogin!accountMerge.do", param)
		ZytHttp.apiService.accountMerge(params)
				.subscribe(AccountMergeCallback(resp))
	}

	/**
	 * Sends phone, password and the captcha pair without a userId. With encryption on, these
	 * fields go out only in the encrypted map.
	 */
	fun userPassWordLogin(phone: String, password: String, captchaId: String, captcha: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["password"] = password
		param["captchaId"] = captchaId
		param["captcha"] = captcha
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!loginByPassword.do", param)
		ZytHttp.apiService.userLogin(params)
				.subscribe(UserPassWordLoginCallback(resp))
	}

	/**
	 * Differs from userPassWordLogin only in sending code in place of password and in using its
	 * own endpoint.
	 */
	fun userCodeLogin(phone: String, code: String, captchaId: String, captcha: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["code"] = code
		param["captchaId"] = captchaId
		param["captcha"] = captcha
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!loginByCode.do", param)
		ZytHttp.apiService.userCodeLogin(params)
				.subscribe(UserCodeLoginCallback(resp))
	}

	/**
	 * Sends phone, password and code without a userId. The reply is parsed as a ZytUser.
	 */
	fun userRegister(phone: String, password: String, code: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["password"] = password
		param["code"] = code
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!phoneRegister.do", param)
		ZytHttp.apiService.userRegister(params)
				.subscribe(ZytApiUserRegisterCallback(resp))
	}

	/**
	 * The image travels as a multipart part named userHeadImage, built from the file with media
	 * type multipart/form-data. The text fields are encrypted separately and passed next to it.
	 * This request shares its endpoint with updateUserInfo.
	 */
	fun updateUserHeadImg(file: File, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(true).toMutableMap()
		val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
		val part = MultipartBody.Part.createFormData("userHeadImage", file.name, requestBody)
		val params = paramsEncrypt("HealthTreatment/api/v2/user!modifyUserInfo.do", param)
		ZytHttp.apiService.updateUserHeadImg(params, part)
				.subscribe(UpdateUserHeadImgCallback(resp))
	}

	/**
	 * Uses the same endpoint as updateUserHeadImg, but sends text fields only and no file part.
	 */
	fun updateUserInfo(userName: String, address: String, sex: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(true).toMutableMap()
		param["userName"] = userName
		param["sex"] = sex
		param["address"] = address
		val params = paramsEncrypt("HealthTreatment/api/v2/user!modifyUserInfo.do", param)
		ZytHttp.apiService.updateUserInfo(params)
				.subscribe(UpdateUserInfoCallback(resp))
	}

	/**
	 * The tag "updateUserPhoneNumber" maps to "001". The new phone and its code go with the
	 * current userId.
	 */
	fun updateUserPhoneNumber(phone: String, code: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["phone"] = phone
		param["code"] = code
		val params = paramsEncrypt("HealthTreatment/api/v2/user!modifyPhoneNumber.do", param)
		ZytHttp.apiService.updateUserPhoneNumber(params)
				.subscribe(UpdateUserPhoneNumberCallback(resp))
	}

	/**
	 * Sent without userId, so phone is what identifies the account here.
	 */
	fun updateCheckOldPwd(phone: String, oldPwd: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["oldPwd"] = oldPwd
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!checkModifyPwdByOldPwd.do", param)
		ZytHttp.apiService.updateCheckOldPwd(params)
				.subscribe(UpdateCheckOldPwdCallback(resp))
	}

	/**
	 * Sends phone, code and the captcha pair without a userId. The tag "checkCode" maps to "001".
	 */
	fun checkCode(phone: String, code: String, captchaId: String, captcha: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["code"] = code
		param["captchaId"] = captchaId
		param["captcha"] = captcha
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!checkModifyPwdByCode.do", param)
		ZytHttp.apiService.checkCode(params)
				.subscribe(CheckCodeCallback(resp))
	}

	/**
	 * phone and the new password are sent without a userId. The tag "updatePwd" maps to "001".
	 */
	fun updatePwd(phone: String, pwd: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phone"] = phone
		param["password"] = pwd
		val params = paramsEncrypt("HealthTreatment/api/v2/userLogin!modifyPassword.do", param)
		ZytHttp.apiService.updatePwd(params)
				.subscribe(ZytApiUpdatePwdCallback(resp))
	}

	/**
	 * Sends no fields of its own.
	 */
	fun getHealthCategoryList(resp: IZytApiResp<List<ZytHealthCategory>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/health!healthCatList.do", param)
		ZytHttp.apiService.getHealthCategoryList(params)
				.subscribe(HealthCategoryCallback(resp))
	}

	/**
	 * catId, page and pageSize are passed through as strings.
	 */
	fun getHealthArticleList(catId: String, page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytHealthScience>>) {
		val param = buildApiParams(false).toMutableMap()
		param["catId"] = catId
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v3/health!healthList.do", param)
		ZytHttp.apiService.getHealthArticleList(params)
				.subscribe(HealthArticleCallback(resp))
	}

	/**
	 * quesId is sent under the key questionId, with login fields.
	 */
	fun getHealthArticleDetail(quesId: String, resp: IZytApiResp<ZytHealthDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["questionId"] = quesId
		val params = paramsEncrypt("HealthTreatment/api/v3/health!healthDetail.do", param)
		ZytHttp.apiService.getHealthArticleDetail(params)
				.subscribe(HealthArticleDetailCallback(resp))
	}

	/**
	 * Sends only the base fields.
	 */
	fun getQuestion(resp: IZytApiResp<List<ZytQuestion>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/center!getQuestionList.do", param)
		ZytHttp.apiService.getQuestion(params)
				.subscribe(QuestionCallback(resp))
	}

	/**
	 * Sends only the base fields.
	 */
	fun getQQCustomer(resp: IZytApiResp<List<ZytQQCustomer>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/center!getQQCustomerServiceList.do", param)
		ZytHttp.apiService.getQQCustomer(params)
				.subscribe(QqCustomerCallback(resp))
	}

	/**
	 * Paged with Int values converted to strings, and no userId.
	 */
	fun getInformation(page: Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytInformation>>) {
		val param = buildApiParams(false).toMutableMap()
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v2/center!getPushMessageList.do", param)
		ZytHttp.apiService.getInformation(params)
				.subscribe(ZytApiInformationCallback(resp))
	}

	/**
	 * Sends only the base fields. The response type is String.
	 */
	fun getAbout(resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/center!getAboutInfo.do", param)
		ZytHttp.apiService.getAbout(params)
				.subscribe(ZytApiGetAboutCallback(resp))
	}

	/**
	 * Shares its endpoint with feedBackImg but has no file part. The tag "feedBack" maps to "001".
	 */
	fun feedBack(phoneOrEmail: String, title: String, content: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phoneOrEmail"] = phoneOrEmail
		param["title"] = title
		param["content"] = content
		val params = paramsEncrypt("HealthTreatment/api/v2/center!addTblFeedback.do", param)
		ZytHttp.apiService.feedBack(params)
				.subscribe(FeedBackCallback(resp))
	}

	/**
	 * Sends the same text fields as feedBack plus a file part. The part uses the form field name
	 * userHeadImage, the same name updateUserHeadImg uses.
	 */
	fun feedBackImg(phoneOrEmail: String, title: String, content: String, file: File, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["phoneOrEmail"] = phoneOrEmail
		param["title"] = title
		param["content"] = content
		val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
		val part = MultipartBody.Part.createFormData("userHeadImage", file.name, requestBody)
		val params = paramsEncrypt("HealthTreatment/api/v2/center!addTblFeedback.do", param)
		ZytHttp.apiService.feedBackImg(params, part)
				.subscribe(FeedBackImgCallback(resp))
	}


	/**
	 * Sends no fields of its own.
	 */
	fun getAudioCategory(resp: IZytApiResp<List<ZytAudioCategory>>){
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/audio!audioCategoryList.do", param)
		ZytHttp.apiService.getAudioCategory(params)
			.subscribe(GetAudioCategoryCallback(resp))
	}

	/**
	 * catId is sent under the key categoryId.
	 */
	fun getAudioList(catId:String,page:String,pageSize:String,resp: IZytApiResp<ZytPageData<ZytAudio>>){
		val param = buildApiParams(false).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		param["categoryId"] = catId
		val params = paramsEncrypt("HealthTreatment/api/v3/audio!audioList.do", param)
		ZytHttp.apiService.getAudioList(params)
			.subscribe(GetAudioListCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by audioId.
	 */
	fun getAudioDetail(audioId:String,resp:IZytApiResp<ZytAudioDetail>){
		val param = buildApiParams(true).toMutableMap()
		param["audioId"] = audioId
		val params = paramsEncrypt("HealthTreatment/api/v3/audio!getAudioDetail.do",param)
		ZytHttp.apiService.getAudioDetail(params)
			.subscribe(ZytApiGetAudioDetailCallback(resp))
	}

	/**
	 * audioChapterId is sent under the key chapterId.
	 */
	fun getAudioChapterDetail(audioChapterId:String,resp:IZytApiResp<ZytAudioChapterDetail>){
		val param = buildApiParams(true).toMutableMap()
		param["chapterId"] = audioChapterId
		val params = paramsEncrypt("HealthTreatment/api/v3/audio!getAudioChapterDetail.do",param)
		ZytHttp.apiService.getAudioChapterDetail(params)
			.subscribe(ZytApiGetAudioChapterDetailCallback(resp))
	}

	/**
	 * orderBy and hideBuy are passed through with paging strings and login fields.
	 */
	fun getAudioMore(orderBy:String,hideBuy:String,page: String, pageSize: String,resp:IZytApiResp<ZytPageData<ZytAudioCourse>>){
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		param["orderBy"]=orderBy
		param["hideBuy"]=hideBuy
		val params = paramsEncrypt("HealthTreatment/api/v3/audio!getMoreExcellentAudio.do",param)
		ZytHttp.apiService.getAudioMore(params)
			.subscribe(GetAudioMoreCallback(resp))
	}

	/**
	 * Sends the same four fields as getAudioMore to a course endpoint, and the result is parsed as
	 * ZytExcellentCourse pages.
	 */
	fun getExcellentCourseList(orderBy: String,hideBuy:String,page:String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) {
		val param = buildApiParams(true).toMutableMap()
		param["orderBy"] = orderBy
		param["hideBuy"] = hideBuy
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v3/course!getMoreExcellentCourse.do",param)
		ZytHttp.apiService.getExcellentCourseList(params)
			.subscribe(ExcellentCourseListCallback(resp))
	}

	/**
	 * type is sent along with paging and login fields.
	 */
	fun getUserBuyList(type:String,page:String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytAudioBuy>>) {
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/v3/center!getUserBuyList.do",param)
		ZytHttp.apiService.getUserBuyList(params)
			.subscribe(BuyListCallback(resp))
	}

	/**
	 * The response type is ArrayList rather than List, and no login fields are sent.
	 */
	fun getTeacherCategoryList(resp: IZytApiResp<ArrayList<ZytTeacherCategory>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!teacherCategoryList.do", param)
		ZytHttp.apiService.getTeacherCategoryList(params)
			.subscribe(TeacherCategoryListCallback(resp))
	}

	/**
	 * Each optional filter is added only when it is non-null and non-empty. Passing "" and passing
	 * null both leave the key out rather than sending an empty value. page and pageSize are always
	 * sent.
	 */
	fun getTeacherList(categoryId: String?, qaTypes: String?, orderBy: String?, text: String?, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytTeacherDetail>>) {
		val param = buildApiParams(false).toMutableMap()
		if(!categoryId.isNullOrEmpty()) {
			param["categoryId"] = categoryId
		}
		if(!qaTypes.isNullOrEmpty()) {
			param["qaTypes"] = qaTypes
		}
		if(!orderBy.isNullOrEmpty()) {
			param["orderBy"] = orderBy
		}
		if(!text.isNullOrEmpty()) {
			param["text"] = text
		}
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!teacherList.do",param)
		ZytHttp.apiService.getTeacherList(params)
			.subscribe(TeacherListCallback(resp))
	}

	fun getTeacherRecommendQAMore(teacherId: String, resp: IZytApiResp<ZytTeacherDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAMore.do", param)
		ZytHttp.apiService.getTeacherRecommendQAMore(params)
			.subscribe(TeacherRecommendQAMoreCallback(resp))
	}

	/**
	 * labelId follows the same rule, so a null or empty labelId leaves the key out. teacherId and
	 * paging are always sent.
	 */
	fun getTeacherRecommendQAByLabel(teacherId: String, labelId: String?, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytQaRecommend>>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		if(!labelId.isNullOrEmpty()) {
			param["labelId"] = labelId
		}
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAByLabel.do", param)
		ZytHttp.apiService.getTeacherRecommendQAByLabel(params)
			.subscribe(TeacherRecommendQAByLabelCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by teacherId. The result is parsed as
	 * ZytTeacherDetail.
	 */
	fun getTeacherDetailForAnswer(teacherId: String, resp: IZytApiResp<ZytTeacherDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!getTeacherDetail.do", param)
		ZytHttp.apiService.getTeacherDetailForAnswer(params)
			.subscribe(TeacherDetailForAnswerCallback(resp))
	}

	/**
	 * qaId and appointmentTime are left out when null or empty.
	 */
	fun addOrAlterQA(qaId: String?, qaType: String, teacherId: String, qaTitle: String, qaContent: String, appointmentTime: String?, imgBase64s: String?, resp: IZytApiResp<ZytQaRecommend>) {
		val param = buildApiParams(true).toMutableMap()
		if(!qaId.isNullOrEmpty()) param["qaId"] = qaId
		param["qaType"] = qaType
		param["teacherId"] = teacherId
		param["qaTitle"] = qaTitle
		param["qaContent"] = qaContent
		if(!appointmentTime.isNullOrEmpty()) param["appointmentTime"] = appointmentTime
		// The map returned by paramsEncrypt is copied with toMutableMap so that imgBase64s can be
		// added to it afterwards.
		val params = paramsEncrypt("HealthTreatment/api/v3/qAOnline!addOrAlterQA.do", param).toMutableMap()
		// Because it is added after encryption, imgBase64s is sent as plain text even when
		// encryption is on, and it is not in the logged link.
		if(!imgBase64s.isNullOrEmpty()) {
			params["imgBase64s"] = imgBase64s
		}
		ZytHttp.apiService.addOrAlterQA(params)
			.subscribe(AddOrAlterQACallback(resp))
	}

	/**
	 * Shares the search endpoint and apiService method with getQASearchDataForExperts. This
	 * variant sends type "2" and includes login fields. The experts variant sends type "1" without
	 * a userId.
	 */
	fun getQASearchDataForAnswer(text: String, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytQaRecommend>>) {
		val param = buildApiParams(true).toMutableMap()
		param["text"] = text
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		param["type"] = "2"
		val params = paramsEncrypt("HealthTreatment/api/v3/search!getQASearchData.do", param)
		ZytHttp.apiService.getQASearchData(params)
			.subscribe(QASearchDataForAnswerCallback(resp))
	}

	fun getQASearchDataForExperts(text: String, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytTeacherDetail>>) {
		val param = buildApiParams(false).toMutableMap()
		param["text"] = text
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		param["type"] = "1"
		val params = paramsEncrypt("HealthTreatment/api/v3/search!getQASearchData.do", param)
		ZytHttp.apiService.getQASearchData(params)
			.subscribe(QASearchDataForExpertsCallback(resp))
	}

	fun getRecommendQAByTitle(qaTitle: String, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytQaRecommend>>) {
		val param = buildApiParams(true).toMutableMap()
		param["qaTitle"] = qaTitle
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qAOnline!getRecommendQAByTitle.do", param)
		ZytHttp.apiService.getRecommendQAByTitle(params)
			.subscribe(RecommendQAByTitleCallback(resp))
	}

	/**
	 * Sends qaId with login fields, and the result is parsed as ZytConsultOrder.
	 */
	fun getQAPayDetail(qaId: String, resp: IZytApiResp<ZytConsultOrder>) {
		val param = buildApiParams(true).toMutableMap()
		param["qaId"] = qaId
		val params = paramsEncrypt("HealthTreatment/api/v3/userOrder!getQAPayDetail.do", param)
		ZytHttp.apiService.getQAPayDetail(params)
			.subscribe(QAPayDetailCallback(resp))
	}

	/**
	 * Looks the order up by orderNumber rather than qaId. The result type is the same
	 * ZytConsultOrder.
	 */
	fun getQAOrderDetail(orderNumber: String, resp: IZytApiResp<ZytConsultOrder>) {
		val param = buildApiParams(true).toMutableMap()
		param["orderNumber"] = orderNumber
		val params = paramsEncrypt("HealthTreatment/api/v3/userOrder!getQAOrderDetail.do", param)
		ZytHttp.apiService.getQAOrderDetail(params)
			.subscribe(QAOrderDetailCallback(resp))
	}

	/**
	 * The tag "refundQAOrder" maps to "003", so success carries the server's message.
	 */
	fun refundQAOrder(orderNumber: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["orderNumber"] = orderNumber
		val params = paramsEncrypt("HealthTreatment/api/v3/userOrder!refundQAOrder.do", param)
		ZytHttp.apiService.refundQAOrder(params)
			.subscribe(RefundQAOrderCallback(resp))
	}

	/**
	 * Paged message list for one qaId, with login fields.
	 */
	fun getQAMsgList(qaId: String, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytConsultDetail>>) {
		val param = buildApiParams(true).toMutableMap()
		param["qaId"] = qaId
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qAOnline!getQAMsgList.do", param)
		ZytHttp.apiService.getQAMsgList(params)
			.subscribe(QAMsgListCallback(resp))
	}

	/**
	 * Uses the same qaId input and result type as getQAPayDetail, but a different endpoint.
	 */
	fun getQAOnlineDetail(qaId: String, resp: IZytApiResp<ZytConsultOrder>) {
		val param = buildApiParams(true).toMutableMap()
		param["qaId"] = qaId
		val params = paramsEncrypt("HealthTreatment/api/v3/qAOnline!getQAOnlineDetail.do", param)
		ZytHttp.apiService.getQAOnlineDetail(params)
			.subscribe(QAOnlineDetailCallback(resp))
	}

	/**
	 * type plus paging, with login fields.
	 */
	fun getQAOrderManage(type: String, page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytConsultOrder>>) {
		val param = buildApiParams(true).toMutableMap()
		param["type"] = type
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qAOnline!getQAOrderManage.do", param)
		ZytHttp.apiService.getQAOrderManage(params)
			.subscribe(QAOrderManageCallback(resp))
	}

	/**
	 * All four values are sent as given strings. The tag "tencentIMVideoCallBack" maps to "001".
	 */
	fun tencentIMVideoCallBack(qaId:String,callSecond:String,msgType:String,msgTime:String,resp: IZytApiResp<String>){
		val param = buildApiParams(true).toMutableMap()
		param["qaId"] = qaId
		param["callSecond"] = callSecond
		param["msgType"] = msgType
		param["msgTime"] = msgTime
		val params = paramsEncrypt("HealthTreatment/api/v3/qAIM!tencentIMVideoCallBack.do",param)
		ZytHttp.apiService.tencentIMVideoCallBack(params)
			.subscribe(TencentIMVideoCallBackCallback(resp))
	}

	/**
	 * Paging only, with login fields.
	 */
	fun getUserPersonalMessageList(page: Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytAnswerMsgNotify>>) {
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/center!getUserPersonalMessageList.do", param)
		ZytHttp.apiService.getUserPersonalMessageList(params)
			.subscribe(UserPersonalMessageListCallback(resp))
	}

	/**
	 * The tag "bindPhoneNumber" maps to "004", which lets a data object be parsed when the status
	 * is "201" as well as "0". The explicit userId replaces the one from buildApiParams, and isOld
	 * is fixed to "1".
	 */
	fun bindPhoneNumber(userId: String,phone:String,code:String,resp: IZytApiResp<ZytBindPhoneEntity>){
		val param = buildApiParams(true).toMutableMap()
		param["userId"] = userId
		param["phone"] = phone
		param["code"] = code
		param["isOld"] = "1"
		val params = paramsEncrypt("HealthTreatment/api/v3/userLogin!bindPhoneNumber.do", param)
		ZytHttp.apiService.bindPhoneNumber(params)
			.subscribe(BindPhoneNumberCallback(resp))
	}

	/**
	 * The explicit userId overrides the login value. getFreeVideo reaches the same endpoint using
	 * only the login state.
	 */
	fun getUserFreeWatchList(userId: String,resp: IZytApiResp<ArrayList<ZytFreeVideoEntity>>){
		val param = buildApiParams(true).toMutableMap()
		param["userId"] = userId
		val params = paramsEncrypt("HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do", param)
		ZytHttp.apiService.getUserFreeWatchList(params)
			.subscribe(FreeWatchListCallback(resp))
	}

	/**
	 * Uses the same endpoint and callback class as getUserFreeWatchList, but goes through
	 * apiService.getFreeVideo. userId comes from the login state and is empty when logged out.
	 */
	fun getFreeVideo(resp: IZytApiResp<ArrayList<ZytFreeVideoEntity>>){
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do", param)
		ZytHttp.apiService.getFreeVideo(params)
			.subscribe(FreeWatchListCallback(resp))
	}

	/**
	 * Uses a different endpoint from getTeacherDetailForAnswer, but the same input and result
	 * type.
	 */
	fun getTeacherDetail(teacherId: String, resp: IZytApiResp<ZytTeacherDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		val params = paramsEncrypt("HealthTreatment/api/v2/teacher!getTeacherDetail.do", param)
		ZytHttp.apiService.getTeacherDetail(params)
			.subscribe(TeacherDetailCallback(resp))
	}

	/**
	 * getTeacherColumnList and getTeacherCourseList call the same endpoint and apiService method.
	 * This one sends type "1", the other sends "2", and different callbacks parse the two results
	 * into ZytColumn and ZytExcellentCourse pages.
	 */
	fun getTeacherColumnList(teacherId:String,page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytColumn>>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		param["type"] = "1"
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!getTeacherCourseList.do", param)
		ZytHttp.apiService.getTeacherCourseList(params)
			.subscribe(TeacherColumnListCallback(resp))
	}

	fun getTeacherCourseList(teacherId:String,page:Int, pageSize: Int, resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) {
		val param = buildApiParams(true).toMutableMap()
		param["teacherId"] = teacherId
		param["type"] = "2"
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/qATeacher!getTeacherCourseList.do", param)
		ZytHttp.apiService.getTeacherCourseList(params)
			.subscribe(TeacherCourseListCallback(resp))
	}


	/**
	 * text is the only extra field, and no userId is sent.
	 */
	fun searchAll(text: String, resp: IZytApiResp<ZytSearchData>) {
		val param = buildApiParams(false).toMutableMap()
		param["text"] = text
		val params = paramsEncrypt("HealthTreatment/api/v2/search!getAllSearchData.do", param)
		ZytHttp.apiService.searchAll(params)
				.subscribe(SearchAllCallback(resp))
	}
	/**
	 * Sends no fields of its own.
	 */
	fun searchHot(resp: IZytApiResp<List<ZytSearch>>) {
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/search!getHotSearchData.do", param)
		ZytHttp.apiService.searchHot(params)
				.subscribe(SearchHotCallback(resp))
	}

	/**
	 * Built without login fields; userId is then set from the argument.
	 */
	fun setUserAlias(userId: String, resp: IZytApiResp<ZytUser>) {
		val param = buildApiParams(false).toMutableMap()
		param["userId"] = userId
		val params = paramsEncrypt("HealthTreatment/api/v3/jPush!setUserAlias.do", param)
		ZytHttp.apiService.setUserAlias(params)
				.subscribe(SetUserAliasCallback(resp))
	}

	/**
	 * Needs no login, unlike addComment. All four values are passed as strings.
	 */
	fun getCommentList(page: String, pageSize: String, courseId: String, type: String, resp: IZytApiResp<ZytPageData<ZytComment>>) {
		val param = buildApiParams(false).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		param["courseId"] = courseId
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/v2/comment!getCommentList.do", param)
		ZytHttp.apiService.getCommentList(params)
				.subscribe(ZytApiGetCommentListCallback(resp))
	}

	/**
	 * Includes login fields. The tag "addComment" maps to "001".
	 */
	fun addComment(type: String, courseId: String, content: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["content"] = content
		param["courseId"] = courseId
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/v2/comment!addComment.do", param)
		ZytHttp.apiService.addComment(params)
				.subscribe(AddCommentCallback(resp))
	}

	/**
	 * type and id are passed through with login fields, and the response type is String.
	 */
	fun getSharePage(type: String, id: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["type"] = type
		param["id"] = id
		val params = paramsEncrypt("HealthTreatment/api/v2/center!getSharePage.do", param)
		ZytHttp.apiService.getSharePage(params)
				.subscribe(SharePageCallback(resp))
	}

	/**
	 * Detail request with login fields, keyed by classId.
	 */
	fun getCourseDetail(classId: String, resp: IZytApiResp<ZytCourseDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["classId"] = classId
		val params = paramsEncrypt("HealthTreatment/api/v3/course!getCourseDetail.do", param)
		ZytHttp.apiService.getCourseDetail(params)
			.subscribe(ZytApiGetCourseDetailCallback(resp))
	}




	/**
	 * Paging only, without a userId.
	 */
	fun getColumnList(page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytColumn>>) {
		val param = buildApiParams(false).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v3/columnist!columnistList.do", param)
		ZytHttp.apiService.getColumnList(params)
			.subscribe(ColumnListCallback(resp))
	}

	/**
	 * columnId only, with no login fields.
	 */
	fun getColumnDetail(columnId: String, resp: IZytApiResp<ZytColumnDetail>) {
		val param = buildApiParams(false).toMutableMap()
		param["columnId"] = columnId
		val params = paramsEncrypt("HealthTreatment/api/v3/columnist!columnistDetailPage.do", param)
		ZytHttp.apiService.getColumnDetail(params)
			.subscribe(GetColumnDetailCallback(resp))
	}

	/**
	 * Sends both columnId and questionId along with userId.
	 */
	fun getColumnArticleDetail(columnId: String, questionId: String, resp: IZytApiResp<ZytColumnArticleDetail>) {
		val param = buildApiParams(true).toMutableMap()
		param["columnId"] = columnId
		param["questionId"] = questionId
		val params = paramsEncrypt("HealthTreatment/api/v3/columnist!healthDetailV2.do", param)
		ZytHttp.apiService.getColumnArticleDetail(params)
			.subscribe(GetColumnArticleDetailCallback(resp))
	}

	/*********************************************************收藏****************************************************************************/
	fun collect(type: String, contentId: String, resp: IZytApiResp<String>) {
		// contentId is sent under the key healthId whatever the type. The tag "collect" maps to
		// "001".
		val param = buildApiParams(true).toMutableMap()
		param["type"] = type
		param["healthId"] = contentId
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!doCollectionOrNot.do", param)
		ZytHttp.apiService.collect(params)
				.subscribe(CollectCallback(resp))
	}

	/**
	 * Paged with strings, with login fields.
	 */
	fun getCollectionClass(page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytExcellentCourse>>) {
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!getCollectionClass.do", param)
		ZytHttp.apiService.getCollectionClass(params)
				.subscribe(CollectionClassCallback(resp))
	}

	/**
	 * No paging fields are sent, unlike getCollectionClass.
	 */
	fun getCollectionCommodity(resp: IZytApiResp<ZytPageData<ZytMall>>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!getCollectionCommodity.do", param)
		ZytHttp.apiService.getCollectionCommodity(params)
				.subscribe(CollectionCommodityCallback(resp))
	}

	/**
	 * Uses a v3 path, unlike the other collection lists, and no paging fields are sent.
	 */
	fun getCollectionQuestion(resp: IZytApiResp<ZytPageData<ZytArticle>>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/collection!getCollectionQuestion.do", param)
		ZytHttp.apiService.getCollectionQuestion(params)
				.subscribe(ZytApiGetCollectionQuestionCallback(resp))
	}

	/**
	 * Uses the same endpoint as getCollectionClass, but without page fields, and the result is
	 * parsed as ZytSkillTrainClassItem pages.
	 */
	fun getCollectionVideo(resp: IZytApiResp<ZytPageData<ZytSkillTrainClassItem>>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!getCollectionClass.do", param)
		ZytHttp.apiService.getCollectionVideo(params)
				.subscribe(ZytApiGetCollectionVideoCallback(resp))
	}

	/**
	 * Sends no fields beyond the base ones and userId.
	 */
	fun getCollectionXyz(resp: IZytApiResp<ZytPageData<ZytCollectionXyz>>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!getCollectionXueyizhao.do", param)
		ZytHttp.apiService.getCollectionXyz(params)
				.subscribe(GetCollectionXyzCallback(resp))
	}

	/**
	 * Sent without userId. collectionIds travels as one string in whatever joined form the caller
	 * supplies.
	 */
	fun deleteCollection(collectionIds: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["collectionIds"] = collectionIds
		val params = paramsEncrypt("HealthTreatment/api/v2/collection!deleteCollection.do", param)
		ZytHttp.apiService.deleteCollection(params)
				.subscribe(ZytApiDeleteCollectionCallback(resp))
	}

	/**************************************************用户***************************************************************************/
	fun userDelete(resp: IZytApiResp<String>) {
		// Sends only the base fields and userId. The tag "userDelete" maps to "001".
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/userLogin!userDelete.do", param)
		ZytHttp.apiService.userDelete(params)
				.subscribe(UserDeleteCallback(resp))
	}

	/**
	 * Sends only the base fields and userId.
	 */
	fun getSkillTrain(resp: IZytApiResp<ZytSkillTrain>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("/HealthTreatment/api/v2/course!getSkillTraining.do", param)
		ZytHttp.apiService.getSkillTrain(params)
				.subscribe(GetSkillTrainCallback(resp))
	}

	/**
	 * Paged with strings, with login fields.
	 */
	fun getUserEBook(page: String, pageSize: String, resp: IZytApiResp<ZytPageData<ZytEBook>>){
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		val params = paramsEncrypt("HealthTreatment/api/v3/ebook!getUserEbookList.do", param)
		ZytHttp.apiService.getUserEBook(params)
			.subscribe(EBookCallback(resp))
	}

	/**
	 * Paged with Ints, without login fields.
	 */
	fun getEBookList(page: Int, pageSize: Int,resp: IZytApiResp<ZytPageData<ZytEBook>>){
		val param = buildApiParams(false).toMutableMap()
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		val params = paramsEncrypt("HealthTreatment/api/v3/ebook!getEbookList.do", param)
		ZytHttp.apiService.getEBookList(params)
			.subscribe(EBookListCallback(resp))
	}

	/**
	 * The e-book id goes under the key id, while getEBookContent sends it as ebookId.
	 */
	fun getEBookDetail(ebookId: String,resp: IZytApiResp<ZytEBookDetail>){
		val param = buildApiParams(true).toMutableMap()
		param["id"] = ebookId
		val params = paramsEncrypt("HealthTreatment/api/v3/ebook!getEbookDetail.do", param)
		ZytHttp.apiService.getEBookDetail(params)
			.subscribe(EBookDetailCallback(resp))
	}

	/**
	 * Shares the ZytMallBanner result type with getGoodsBanner, but uses the e-book banner
	 * endpoint.
	 */
	fun getEBoolkBanner(resp: IZytApiResp<List<ZytMallBanner>>){
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/ebook!getEbookBanner.do", param)
		ZytHttp.apiService.getEBookBanner(params)
			.subscribe(EBoolkBannerCallback(resp))
	}

	/**
	 * Paging plus ebookId, with login fields.
	 */
	fun getEBookContent(page: String, pageSize: String,ebookId: String,resp: IZytApiResp<ZytPageData<ZytEBookPage>>){
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page
		param["pageSize"] = pageSize
		param["ebookId"]=ebookId
		val params = paramsEncrypt("HealthTreatment/api/v3/ebook!getEbookPage.do", param)
		ZytHttp.apiService.getEBookContent(params)
			.subscribe(EBookContentCallback(resp))
	}

	/**
	 * Sends only the base fields.
	 */
	fun getVersionInfo(resp: IZytApiResp<ZytVersionInfo>){
		val param = buildApiParams(false).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v3/version!getLatestVersionInfo.do", param)
		ZytHttp.apiService.getVersionInfo(params)
			.subscribe(VersionInfoCallback(resp))
	}


	/**************************************************支付宝***********************************************************************/
	fun goAliPay(orderNo: String, resp: IZytApiResp<ZytAliPay>) {
		// Ali and WeChat payment share one endpoint and apiService.pay. payType "1" here and "2"
		// in goWxPay select the kind. Each uses its own callback for its own result type.
		val param = buildApiParams(false).toMutableMap()
		param["orderNumber"] = orderNo
		param["payType"] = "1"
		val params = paramsEncrypt("HealthTreatment/api/v2/payment!payByAliWeChat.do", param)
		ZytHttp.apiService.pay(params)
				.subscribe(ZytApiGoAliPayCallback(resp))
	}

	/***************************************************微信*************************************************************************/
	fun goWxPay(orderNo: String, resp: IZytApiResp<ZytWXPay>) {
		// Identical to goAliPay except for payType "2" and the ZytWXPay result type.
		val param = buildApiParams(false).toMutableMap()
		param["orderNumber"] = orderNo
		param["payType"] = "2"
		val params = paramsEncrypt("HealthTreatment/api/v2/payment!payByAliWeChat.do", param)
		ZytHttp.apiService.pay(params)
			.subscribe(ZytApiGoWxPayCallback(resp))
	}

	/**
	 * status is passed as given, with login fields.
	 */
	fun getCourseManage(status: String, resp: IZytApiResp<List<zytCourseManage>>) {
		val param = buildApiParams(true).toMutableMap()
		param["status"] = status
		val params = paramsEncrypt("HealthTreatment/api/v2/course!getCourseManage.do", param)
		ZytHttp.apiService.getCourseManage(params)
			.subscribe(CourseManageCallback(resp))
	}

	/**
	 * The tag "reportPersonalMessage" maps to "001".
	 */
	fun reportPersonalMessage(messageId: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["messageId"] = messageId
		val params = paramsEncrypt("HealthTreatment/api/v3/center!reportPersonalMessage.do", param)
		ZytHttp.apiService.reportPersonalMessage(params)
			.subscribe(ReportPersonalMessageCallback(resp))
	}

	/**
	 * Sent without userId. The tag "deleteOrder" maps to "001".
	 */
	fun deleteOrder(orderId: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["orderId"] = orderId
		val params = paramsEncrypt("HealthTreatment/api/v2/userOrder!deleteUserOrder.do", param)
		ZytHttp.apiService.deleteOrder(params)
			.subscribe(ZytApiDeleteOrderCallback(resp))
	}

	/**
	 * Sent without userId. The tag doConfirmOrder is not listed in checkReq, so checkReq returns
	 * "002" for it.
	 */
	fun doConfirmOrder(orderId: String, resp: IZytApiResp<String>) {
		val param = buildApiParams(false).toMutableMap()
		param["orderId"] = orderId
		val params = paramsEncrypt("HealthTreatment/api/v2/userOrder!confirmUserOrder.do", param)
		ZytHttp.apiService.doConfirmOrder(params)
			.subscribe(DoConfirmOrderCallback(resp))
	}

	/**
	 * All three Ints are sent as decimal strings. For example, orderStatus 0 becomes "0".
	 */
	fun getUserOrderList(page: Int, pageSize: Int, orderStatus: Int, resp: IZytApiResp<ZytPageData<ZytOrder>>) {
		val param = buildApiParams(true).toMutableMap()
		param["page"] = page.toString()
		param["pageSize"] = pageSize.toString()
		param["orderStatus"] = orderStatus.toString()
		val params = paramsEncrypt("HealthTreatment/api/v2/userOrder!getUserOrderList.do", param)
		ZytHttp.apiService.getOrderList(params)
			.subscribe(GetUserOrderListCallback(resp))
	}

	/***************************************************播放记录**********************************************************************************/
	fun deletePlayRecord(playrecordIds: String, resp: IZytApiResp<String>) {
		// Sent without userId. The tag "deletePlayRecord" maps to "001".
		val param = buildApiParams(false).toMutableMap()
		param["playrecordIds"] = playrecordIds
		val params = paramsEncrypt("HealthTreatment/api/v2/playrecord!deletePlayrecord.do", param)
		ZytHttp.apiService.deletePlayRecord(params)
			.subscribe(DeletePlayRecordCallback(resp))
	}

	/**
	 * Sends only the base fields and userId.
	 */
	fun getPlayRecord(resp: IZytApiResp<ZytPlayRecordData>) {
		val param = buildApiParams(true).toMutableMap()
		val params = paramsEncrypt("HealthTreatment/api/v2/playrecord!getPlayrecord.do", param)
		ZytHttp.apiService.getPlayRecord(params)
			.subscribe(PlayRecordCallback(resp))
	}

	/**
	 * The arguments are renamed on the wire: contentId becomes objectId, vid becomes
	 * videoObjectId, playProgress becomes viewProgress and playPercent becomes viewPercent. The
	 * tag "addPlayRecord" maps to "001".
	 */
	fun addPlayRecord(type: String,contentId:String,vid:String,playProgress:String,playPercent:String,resp: IZytApiResp<String>) {
		val param = buildApiParams(true).toMutableMap()
		param["type"] = type
		param["objectId"] = contentId
		param["videoObjectId"] = vid
		param["viewProgress"] = playProgress
		param["viewPercent"] = playPercent
		val params = paramsEncrypt("HealthTreatment/api/v2/playrecord!addPlayrecord.do", param)
		ZytHttp.apiService.addPlayRecord(params)
			.subscribe(AddPlayRecordCallback(resp))
	}

	/**
	 * videoResId is sent as objId and videoId as videoObjId, with type and login fields.
	 */
	fun getPlayVocher(videoResId:String,videoId:String,type:String,resp:IZytApiResp<ZytPlayVocher>){
		val param = buildApiParams(true).toMutableMap()
		param["objId"] = videoResId
		param["videoObjId"] = videoId
		param["type"] = type
		val params = paramsEncrypt("HealthTreatment/api/v2/video!getPlayVocherUrlAuth.do", param)
		ZytHttp.apiService.getPlayVocher(params)
			.subscribe(PlayVocherCallback(resp))
	}
}
