/*
 * Holds the base server address and the relative path of each server action. A full address is a
 * base plus a path, e.g. VISIT_SERVE_URL + VISIT_LOGIN_URL. Both bases come from system properties
 * read once when the class loads. The paths are final constants, but the two bases are public and
 * not final, so code can point the app at another server at run time by assigning them.
 */
package com.calrenor.health.treatment.common.url;

/**
 * Server addresses of the older screens. Paths are relative to VISIT_SERVE_URL, which ends with a
 * slash. The server is a setting: system property stub.genb.url (default the stand-in server on
 * this machine), so runs and tests can point the app at their own server.
 */
public class URLApi {
	/**
	 * The system property is read only once, when the class loads. Setting the property later
	 * changes nothing unless this field is assigned again.
	 */
	public static String VISIT_SERVE_URL = System.getProperty("stub.genb.url", "http://127.0.0.1:8090/");
	/**
	 * Falls back to the value VISIT_SERVE_URL had at class load. Assigning VISIT_SERVE_URL later
	 * does not change this field.
	 */
	public static String VISIT_SERVE_URL_SSL = System.getProperty("stub.genb.url.ssl", VISIT_SERVE_URL);

	/**
	 * Every path starts with HealthTreatment/api/, followed by one of the areas distribut, mall,
	 * course, more, user or disease, then an action class and "!" with the method name.
	 */
	public static final String VISIT_ADD_BANK_CARD = "HealthTreatment/api/distribut/tblBankCard!addBankCard.do";
	/**
	 * The consignee paths cover adding, reading one, listing and deleting, all under
	 * mall/tblConsignee.
	 */
	public static final String VISIT_ADD_CONSIGNEE = "HealthTreatment/api/mall/tblConsignee!addConsignee.do";
	public static final String VISIT_ADD_COURSE_COMMENT_URL = "HealthTreatment/api/course/tblCourseComment!addComment.do";
	public static final String VISIT_ADD_FATHER_CODE = "HealthTreatment/api/distribut/tblDistribut!addFatherCode.do";
	/**
	 * The favourite paths use more/tblcollection, with one add path, one delete path and separate
	 * list paths for commodities, courses and physio items. The lowercase tblcollection,
	 * tblrecommend, tblskill and tblopinion must keep their exact spelling, because paths are sent
	 * as written.
	 */
	public static final String VISIT_ADD_FAV = "HealthTreatment/api/more/tblcollection!addFav.do";
	/**
	 * The order, payment, delivery and refund actions are all under course/tblUserOrder, as the
	 * following constants show.
	 */
	public static final String VISIT_ADD_NEW_ORDER_URL = "HealthTreatment/api/course/tblUserOrder!addNewOrder.do";
	public static final String VISIT_BANNER_IMAGE_LIST_URL = "HealthTreatment/api/more/tblBanner!getBannerList.do";
	public static final String VISIT_BY_MEMBER_CARD = "HealthTreatment/api/course/tblUserOrder!payByMemberCard.do";
	public static final String VISIT_CANCEL_USER_ORDER_URL = "HealthTreatment/api/course/tblUserOrder!cancelUserOrder.do";
	public static final String VISIT_CHECK_MODPASS_CODE_URL = "HealthTreatment/api/user/tblUser!checkModifyPwdCode.do";
	public static final String VISIT_CONFIRM_USER_ORDER = "HealthTreatment/api/course/tblUserOrder!confirmUserOrder.do";
	public static final String VISIT_COURSE_DETAIL_URL = "HealthTreatment/api/course/tblCourse!getCourseDetail.do";
	public static final String VISIT_COURSE_HEAD_INFO_URL = "HealthTreatment/api/course/tblCourse!getCourseHeadInfo.do";
	public static final String VISIT_CREATE_WITHDRAW_CASH = "HealthTreatment/api/distribut/tblWithdrawCash!createWithdrawCash.do";
	public static final String VISIT_DELETE_CONSIGNEE = "HealthTreatment/api/mall/tblConsignee!deleteConsignee.do";
	public static final String VISIT_DELETE_USER_ORDER_URL = "HealthTreatment/api/course/tblUserOrder!deleteUserOrder.do";
	public static final String VISIT_FAV_DELETE_FAV = "HealthTreatment/api/more/tblcollection!deleteFav.do";
	public static final String VISIT_FIND_COURSE_BY_TYPE_URL = "HealthTreatment/api/course/tblCourse!findCourseByType.do";
	public static final String VISIT_GET_COLL_COMMODITY_LIST_FAV = "HealthTreatment/api/more/tblcollection!getCommodityList.do";
	public static final String VISIT_GET_CONSIGNEE = "HealthTreatment/api/mall/tblConsignee!getConsignee.do";
	public static final String VISIT_GET_CONSIGNEE_LIST = "HealthTreatment/api/mall/tblConsignee!getConsigneeList.do";
	public static final String VISIT_GET_COURSE_COMMENT_LIST_URL = "HealthTreatment/api/course/tblCourseComment!getCommentList.do";
	public static final String VISIT_GET_COURSE_LIST_FAV = "HealthTreatment/api/more/tblcollection!getCourseList.do";
	public static final String VISIT_GET_CUSTOMER_SERVICE_LIST = "HealthTreatment/api/more/tblCustomerService!getQQGroupList.do";
	public static final String VISIT_GET_HOME_PAGE = "HealthTreatment/api/more/tblrecommend!getHomePageData.do";
	public static final String VISIT_GET_HOT_COMMODITY = "HealthTreatment/api/mall/tblCommodity!getHotCommodity.do";
	public static final String VISIT_GET_HOT_COMMODITY_DETAIL = "HealthTreatment/api/mall/tblCommodity!getCommodityDetail.do";
	public static final String VISIT_GET_MARKET_BANNER = "HealthTreatment/api/mall/tblCommodity!getMarketBanner.do";
	/**
	 * The distribut area spans three action classes: tblDistribut for codes, distributors and
	 * their orders, tblBankCard for cards, and tblWithdrawCash for cash withdrawals.
	 */
	public static final String VISIT_GET_MY_DISTRIBUT = "HealthTreatment/api/distribut/tblDistribut!getMyDistribut.do";
	public static final String VISIT_GET_MY_DISTRIBUT_ORDER = "HealthTreatment/api/distribut/tblDistribut!getMyDistributOrder.do";
	public static final String VISIT_GET_MY_WITHDRAW_CASH_ORDER = "HealthTreatment/api/distribut/tblWithdrawCash!getMyWithdrawCashOrder.do";
	public static final String VISIT_GET_PAY_BY_OUT_LINE = "HealthTreatment/api/course/tblUserOrder!payByOutLine.do";
	public static final String VISIT_GET_PHYSIO_LIST_FAV = "HealthTreatment/api/more/tblcollection!getPhysioList.do";
	/**
	 * This is the only path that ends in "?", so the caller appends its query string right after
	 * it: VISIT_SERVE_URL + VISIT_GET_PUSH_MESSAGE + query.
	 */
	public static final String VISIT_GET_PUSH_MESSAGE = "HealthTreatment/api/more/tblPushMessage!getPushMessageList.do?";
	public static final String VISIT_GET_QUESTION_LIST = "HealthTreatment/api/more/tblQuestion!getQuestionList.do";
	public static final String VISIT_GET_RELATED_COMMODITY = "HealthTreatment/api/mall/tblCommodity!getRelatedCommodity.do";
	public static final String VISIT_GET_SKILL_CLASSIFY_PAGE = "HealthTreatment/api/more/tblskill!getSkillClassifyPage.do";
	public static final String VISIT_GET_TBL_DISTRIBUT_DESC = "HealthTreatment/api/distribut/tblDistribut!getDistributDesc.do";
	public static final String VISIT_GET_USER_INFO_URL = "HealthTreatment/api/user/tblUser!getUserInfo.do";
	public static final String VISIT_INSTITUTION_DETAIL_URL = "HealthTreatment/api/course/tblInstitution!getInstitutionDetail.do";
	/**
	 * The account actions, such as login, registration, phone codes, password and profile changes,
	 * go to user/tblUser. The only user-area path outside it is VISIT_MEMBER_CENTER_INFO, which
	 * goes to user/tblMember.
	 */
	public static final String VISIT_LOGIN_URL = "HealthTreatment/api/user/tblUser!login.do";
	public static final String VISIT_MEMBER_CENTER_INFO = "HealthTreatment/api/user/tblMember!getMemberCenterInfo.do";
	public static final String VISIT_MODIFY_PASSWORD_URL = "HealthTreatment/api/user/tblUser!modifyPassword.do";
	public static final String VISIT_MY_BANK_CARD = "HealthTreatment/api/distribut/tblBankCard!getMyBankCard.do";
	public static final String VISIT_MY_COURSE_URL = "HealthTreatment/api/course/tblCourse!getMyCourse.do";
	public static final String VISIT_MY_DISTRIBUT = "HealthTreatment/api/distribut/tblDistribut!getMyDistributCode.do";
	public static final String VISIT_MY_DISTRIBUTION = "HealthTreatment/api/distribut/tblDistribut!getMyDistributors.do";
	public static final String VISIT_MY_DISTRIBUTION_MALL = "HealthTreatment/api/distribut/tblDistribut!getDistributMall.do";
	public static final String VISIT_MY_RANKING_HTML = "HealthTreatment/api/course/tblCourse!getMyRanking.do";
	public static final String VISIT_OBTAIN_CHARGE_URL = "HealthTreatment/api/course/tblUserOrder!obtainCharge.do";
	public static final String VISIT_OBTAIN_PHONE_CODE_URL_NEW = "HealthTreatment/api/user/tblUser!sendPhoneCode.do";
	public static final String VISIT_PAY_ADD_PHONE = "HealthTreatment/api/course/tblUserOrder!addPayPhone.do";
	public static final String VISIT_PHONE_QUICK_LOGIN_URL = "HealthTreatment/api/user/tblUser!phoneQuickLogin.do";
	public static final String VISIT_PHONE_REGISTER_URL = "HealthTreatment/api/user/tblUser!phoneRegister.do";
	/**
	 * Both disease paths, recommended and top list, go to disease/tblAdultDisease.
	 */
	public static final String VISIT_RECOMMEND_DISEASE_URL = "HealthTreatment/api/disease/tblAdultDisease!getRecommendDisease.do";
	public static final String VISIT_REFUND_REASON_LIST_URL = "HealthTreatment/api/course/tblUserOrder!getRefundReasonList.do";
	public static final String VISIT_REFUND_USER_ORDER_URL = "HealthTreatment/api/course/tblUserOrder!refundUserOrder.do";
	public static final String VISIT_REVISE_PHONE_CODE_URL = "HealthTreatment/api/user/tblUser!sendRevisePhoneCode.do";
	public static final String VISIT_REVISE_PHONE_URL = "HealthTreatment/api/user/tblUser!revisePhone.do";
	public static final String VISIT_REMOVE_BANK_CARD = "HealthTreatment/api/distribut/tblBankCard!removeBankCard.do";
	public static final String VISIT_SEARCH_DATA_URL = "HealthTreatment/api/more/tblrecommend!searchData.do";
	public static final String VISIT_SHARE_TBL_STUDY_HISTORY = "HealthTreatment/api/course/tblStudyHistory!getStudyHistory.do";
	public static final String VISIT_SHARE_VIDEO_HTML = "HealthTreatment/api/more/tblShare!getShareVideoHtml.do";
	public static final String VISIT_STUDY_COURSES_INFO = "HealthTreatment/api/course/tblCourse!getStudyCoursesInfo.do";
	public static final String VISIT_STUDY_RECORD_URL = "HealthTreatment/api/course/tblStudyHistory!addStudyRecord.do";
	public static final String VISIT_SUGGESTION_URL = "HealthTreatment/api/more/tblopinion!addSuggestion.do";
	public static final String VISIT_TEACHER_DETAIL_URL = "HealthTreatment/api/course/tblTeacher!getTeacherDetail.do";
	public static final String VISIT_TENCENT_WECHAT_REGISTER_URL = "HealthTreatment/api/user/tblUser!loginRegisterByWechat.do";
	public static final String VISIT_TOP_DISEASE_LIST_URL = "HealthTreatment/api/disease/tblAdultDisease!getTopDiseaseList.do";
	/**
	 * Both version paths use more/tblVersion: one fetches the latest version and the other updates
	 * statistics.
	 */
	public static final String VISIT_UPDATE_STATISTICS_URL = "HealthTreatment/api/more/tblVersion!updateStatistics.do";
	public static final String VISIT_UPDATE_URL = "HealthTreatment/api/more/tblVersion!getLatestVersion.do";
	public static final String VISIT_UPDATE_USERINFO_URL = "HealthTreatment/api/user/tblUser!updateUserInfo.do";
	public static final String VISIT_USER_ORDER_LIST_URL = "HealthTreatment/api/course/tblUserOrder!getUserOrderList.do";
	public static final String VISIT_VIEW_DELIVERY = "HealthTreatment/api/course/tblUserOrder!viewDelivery.do";
}
