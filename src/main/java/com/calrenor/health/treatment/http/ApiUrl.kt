/*
 * Holds the relative endpoint paths of the health service's HTTP API as string constants, with no
 * logic or state. Most paths share the shape HealthTreatment/api/<segment>/<group>!<name>.do,
 * where segment is v2 or v3 for most entries and users or activity for a few, and related
 * endpoints share a group. Callers read these constants by name, so renaming one breaks every use,
 * while editing a value silently changes what each caller requests.
 */
package com.calrenor.health.treatment.http

/**
 * As an object with only const val members it needs no setup; const values are inlined at each
 * use, so separately compiled callers see a changed path only after they are rebuilt, and any
 * value can serve as an annotation argument.
 */
object ApiUrl {
    /**
     * Login and account paths live in the userLogin group, split between v2 (password and code
     * login, registration, password checks and change) and v3 (captcha, account merge, phone
     * binding, logout, deletion), so moving one entry to the other version does not move its
     * neighbours.
     */
    const val API_PASSWORD_LOGIN = "HealthTreatment/api/v2/userLogin!loginByPassword.do"

    const val API_REGISTER = "HealthTreatment/api/v2/userLogin!phoneRegister.do"

    const val API_DELETE_PLAY_RECORD = "HealthTreatment/api/v2/playrecord!deletePlayrecord.do"

    const val API_ABOUT = "HealthTreatment/api/v2/center!getAboutInfo.do"

    /**
     * Push messages come from v2 center, while the personal message list and its report request
     * both use v3 center.
     */
    const val API_GET_INFORMATION = "HealthTreatment/api/v2/center!getPushMessageList.do"

    const val API_GET_QA_MSG_LIST = "HealthTreatment/api/v3/qAOnline!getQAMsgList.do"

    const val API_ACCOUNT_MERGE = "HealthTreatment/api/v3/userLogin!accountMerge.do"

    const val API_GET_PIC_CODE = "HealthTreatment/api/v3/userLogin!getCaptcha.do"

    /**
     * Unlike the other login-related paths, the SMS code request sits under api/users with group
     * newUser rather than api/v2 or api/v3 userLogin.
     */
    const val API_GET_SMS_CODE = "HealthTreatment/api/users/newUser!sendCode0321.do"

    const val API_BIND_PHONE_NUMBER = "HealthTreatment/api/v3/userLogin!bindPhoneNumber.do"

    const val API_GET_RECOMMEND_QA_BY_TITLE = "HealthTreatment/api/v3/qAOnline!getRecommendQAByTitle.do"

    const val API_CHECK_PWD_CODE = "HealthTreatment/api/v2/userLogin!checkModifyPwdByCode.do"

    const val API_UPDATE_PWD = "HealthTreatment/api/v2/userLogin!modifyPassword.do"

    const val API_GET_USER_PERSONAL_MESSAGE_LIST = "HealthTreatment/api/v3/center!getUserPersonalMessageList.do"

    const val API_REPORT_PERSONAL_MESSAGE = "HealthTreatment/api/v3/center!reportPersonalMessage.do"

    const val API_FEEDBACK = "HealthTreatment/api/v2/center!addTblFeedback.do"

    const val API_GET_QUESTION = "HealthTreatment/api/v2/center!getQuestionList.do"

    const val API_GET_SHARE_PAGE = "HealthTreatment/api/v2/center!getSharePage.do"

    /**
     * Push alias registration is the only path in the jPush group.
     */
    const val API_SET_USER_ALIAS = "HealthTreatment/api/v3/jPush!setUserAlias.do"

    const val API_VERSION_INFO = "HealthTreatment/api/v3/version!getLatestVersionInfo.do"

    const val API_GET_MALL = "HealthTreatment/api/v2/commodity!getHotCommodity.do"

    const val API_GET_MALL_DETAIL = "HealthTreatment/api/v2/commodity!getCommodityDetail.do"

    /**
     * Consignee list, save-or-update and delete share the v2 deliveryAddress group.
     */
    const val API_GET_LOCATION = "HealthTreatment/api/v2/deliveryAddress!getConsigneeList.do"

    const val API_GET_RELATER_COMMODITY = "HealthTreatment/api/v2/commodity!getRelatedCommodity.do"

    const val API_GET_POINT_DETAIL = "HealthTreatment/api/v2/point!getPointDetail.do"

    const val API_START_PICTURE = "HealthTreatment/api/v2/homePage!getStartPageImage.do"

    /**
     * Health articles use the v3 health group; the columnist article detail below is named
     * healthDetailV2, not healthDetail, so switching between the two needs both the group and the
     * name changed.
     */
    const val API_HEALTH_CATEGORY_LIST = "HealthTreatment/api/v3/health!healthCatList.do"

    const val API_HEALTH_ARTICLE_LIST = "HealthTreatment/api/v3/health!healthList.do"

    const val API_HEALTH_ARTICLE_DETAIL = "HealthTreatment/api/v3/health!healthDetail.do"

    const val API_COLUMN_LIST = "HealthTreatment/api/v3/columnist!columnistList.do"

    const val API_COLUMN_DETAIL = "HealthTreatment/api/v3/columnist!columnistDetailPage.do"

    const val API_COLUMN_ARTICLE_DETAIL = "HealthTreatment/api/v3/columnist!healthDetailV2.do"

    const val API_UPDATE_USER_INFO = "HealthTreatment/api/v2/user!modifyUserInfo.do"

    const val API_UPDATE_CONSIGNEE = "HealthTreatment/api/v2/deliveryAddress!saveOrUpdateConsignee.do"

    const val API_GET_COLLECTION_COMMODITY = "HealthTreatment/api/v2/collection!getCollectionCommodity.do"

    const val API_DELETE_ADDRESS = "HealthTreatment/api/v2/deliveryAddress!deleteConsignee.do"

    const val API_GET_COURESE_MANAGE = "HealthTreatment/api/v2/course!getCourseManage.do"

    const val API_UPDATE_USER_PHONE_NUMBER = "HealthTreatment/api/v2/user!modifyPhoneNumber.do"

    const val API_UPDATE_CHECK_OLD_PWD = "HealthTreatment/api/v2/userLogin!checkModifyPwdByOldPwd.do"

    /**
     * All five audio paths use the v3 audio group, with chapter detail as a request separate from
     * whole-audio detail.
     */
    const val API_AUDIO_CATEGORY = "HealthTreatment/api/v3/audio!audioCategoryList.do"

    const val API_AUDIO_LIST = "HealthTreatment/api/v3/audio!audioList.do"

    const val API_AUDIO_DETAIL = "HealthTreatment/api/v3/audio!getAudioDetail.do"

    const val API_AUDIO_CHAPTER_DETAIL = "HealthTreatment/api/v3/audio!getAudioChapterDetail.do"

    const val API_AUDIO_MORE = "HealthTreatment/api/v3/audio!getMoreExcellentAudio.do"

    const val API_COLLECTION_XYZ = "HealthTreatment/api/v2/collection!getCollectionXueyizhao.do"

    /**
     * This value is identical to API_GET_COLLECTION_CLASS, so both constants reach the same
     * endpoint and an edit to one leaves the other unchanged.
     */
    const val API_COLLECTION_VIDEO = "HealthTreatment/api/v2/collection!getCollectionClass.do"

    const val API_GET_KEEP_DETAIL = "HealthTreatment/api/v2/keepFitLife!getKeepFitLifeDetail.do"

    const val API_GET_PLAY_VOCHER = "HealthTreatment/api/v2/video!getPlayVocherUrlAuth.do"

    const val API_ADD_PLAY_RECORD = "HealthTreatment/api/v2/playrecord!addPlayrecord.do"

    const val API_GET_PLAY_RECORD = "HealthTreatment/api/v2/playrecord!getPlayrecord.do"

    /**
     * Order list, creation, cancel, confirm and delete use v2 userOrder, while the
     * question-and-answer order detail, pay detail and refund use v3 userOrder.
     */
    const val API_ORDER_LIST = "HealthTreatment/api/v2/userOrder!getUserOrderList.do"

    const val API_ADD_ORDER = "HealthTreatment/api/v2/userOrder!addUserOrder.do"

    /**
     * Payment has its own v2 payment group, apart from the userOrder paths that create and change
     * orders.
     */
    const val API_PAY = "HealthTreatment/api/v2/payment!payByAliWeChat.do"

    const val API_CANCLE_ORDER = "HealthTreatment/api/v2/userOrder!cancelUserOrder.do"

    const val API_CONFIRM_ORDER = "HealthTreatment/api/v2/userOrder!confirmUserOrder.do"

    const val API_DELETE_ORDER = "HealthTreatment/api/v2/userOrder!deleteUserOrder.do"

    const val API_SKILL_TRAIN = "/HealthTreatment/api/v2/course!getSkillTraining.do"

    const val API_GET_GOODS_BANNER = "HealthTreatment/api/v2/commodity!getCommodityMarketBanner.do"

    const val API_GET_COLLECTION_CLASS = "HealthTreatment/api/v2/collection!getCollectionClass.do"

    const val API_USER_INFO = "HealthTreatment/api/v2/user!getUserInfo.do"

    const val API_SKILL_COURSE = "HealthTreatment/api/v3/secondLevelPage!getDataByCureType.do"

    const val API_SKILL_TYPE = "HealthTreatment/api/v3/skill!getSkillType.do"

    /**
     * Skill, disease and reflecting-region detail requests use v2, while their more-listing
     * counterparts at the end of the object use v3 with the same group names.
     */
    const val API_GET_SKILL_DETAIL = "HealthTreatment/api/v2/skill!getSkillDetail.do"

    const val API_GET_MEMBER = "HealthTreatment/api/v3/member!getMemberCenterInfo.do"

    const val API_GET_DISEASE_DETAIL = "HealthTreatment/api/v2/disease!getDiseaseDetail.do"

    const val API_GET_REFLECTING_DETAIL = "HealthTreatment/api/v2/hfeReflectingRegion!getHfeReflectingRegionDetail.do"

    const val API_GER_QQ_CUSTOMER = "HealthTreatment/api/v2/center!getQQCustomerServiceList.do"

    const val API_ADD_COMMENT = "HealthTreatment/api/v2/comment!addComment.do"

    const val API_GET_COMMENT_LIST = "HealthTreatment/api/v2/comment!getCommentList.do"

    const val API_COLLECT = "HealthTreatment/api/v2/collection!doCollectionOrNot.do"

    const val API_DELETE_COLLECTION = "HealthTreatment/api/v2/collection!deleteCollection.do"

    const val API_HOME_PAGE = "HealthTreatment/api/v3/homePage!getHomePageData.do"

    /**
     * Activity paths replace the version segment with activity, and the purchase check uses a
     * separate activityClickLike group.
     */
    const val API_ACT_DETAIL = "HealthTreatment/api/activity/activity!activityDetail.do"

    const val API_ACT_LIST = "HealthTreatment/api/activity/activity!activityList.do"

    const val API_EBOOK_CONTENT = "HealthTreatment/api/v3/ebook!getEbookPage.do"

    const val API_EBOOK_LIST = "HealthTreatment/api/v3/ebook!getEbookList.do"

    const val API_EBOOK_BANNER = "HealthTreatment/api/v3/ebook!getEbookBanner.do"

    const val API_EBOOK_DETAIL = "HealthTreatment/api/v3/ebook!getEbookDetail.do"

    const val API_USER_EBOOK = "HealthTreatment/api/v3/ebook!getUserEbookList.do"

    const val API_QUERY_ACT_HAS_BUY = "HealthTreatment/api/activity/activityClickLike!hasPay.do"

    const val API_GET_MY_CENTER_INFO = "HealthTreatment/api/v3/user!getMyCenterInfo.do"

    /**
     * Teacher paths for answering use v3 qATeacher, whereas API_GET_TEACHER_DETAIL uses v2 teacher
     * with the same method name getTeacherDetail, so the two constants differ only in segment and
     * group.
     */
    const val API_TEACHER_CATEGORY_LIST = "HealthTreatment/api/v3/qATeacher!teacherCategoryList.do"

    const val API_TEACHER_LIST = "HealthTreatment/api/v3/qATeacher!teacherList.do"

    const val API_GET_TEACHER_DETAIL_FOR_ANSWER = "HealthTreatment/api/v3/qATeacher!getTeacherDetail.do"

    const val API_GET_TEACHER_RECOMMEND_QAMORE = "HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAMore.do"

    const val API_GET_TEACHER_COURSE_LIST = "HealthTreatment/api/v3/qATeacher!getTeacherCourseList.do"

    const val API_GET_TEACHER_DETAIL = "HealthTreatment/api/v2/teacher!getTeacherDetail.do"

    const val API_LOGOUT = "HealthTreatment//api/v3/userLogin!logout.do"

    const val API_CODE_LOGIN = "HealthTreatment/api/v2/userLogin!loginByCode.do"

    const val API_GET_TEACHER_RECOMMEND_QA_BY_LABEL = "HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAByLabel.do"

    const val API_PLATFORM_REGISTER_LOGIN = "HealthTreatment/api/v3/userLogin!LoginRegisterByTencentWechat.do"

    const val API_USER_DELETE = "HealthTreatment/api/v3/userLogin!userDelete.do"

    const val API_ADD_OR_ALTER_QA = "HealthTreatment/api/v3/qAOnline!addOrAlterQA.do"

    const val API_GET_QA_SEARCH_DATA = "HealthTreatment/api/v3/search!getQASearchData.do"

    const val API_GET_QA_ORDER_DETAIL = "HealthTreatment/api/v3/userOrder!getQAOrderDetail.do"

    const val API_TENCENT_IM_VIDEO_CALL_BACK = "HealthTreatment/api/v3/qAIM!tencentIMVideoCallBack.do"

    const val API_GET_QA_ORDER_MANAGE = "HealthTreatment/api/v3/qAOnline!getQAOrderManage.do"

    const val API_GET_QA_PAY_DETAIL = "HealthTreatment/api/v3/userOrder!getQAPayDetail.do"

    const val API_REFUND_QA_ORDER = "HealthTreatment/api/v3/userOrder!refundQAOrder.do"

    /**
     * Holds the same path as API_GET_USER_FREE_WATCH_LIST, so both constants request one endpoint.
     */
    const val API_FREE_VIDEO = "HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do"

    const val API_GET_QA_ONLINE_DETAIL = "HealthTreatment/api/v3/qAOnline!getQAOnlineDetail.do"

    const val API_COURSE_DETAIL = "HealthTreatment/api/v3/course!getCourseDetail.do"

    const val API_USER_BUY_LIST = "HealthTreatment/api/v3/center!getUserBuyList.do"

    const val API_EXCELLENT_COURSE_LIST = "HealthTreatment/api/v3/course!getMoreExcellentCourse.do"

    const val API_GET_COLLECTION_QUESTION = "HealthTreatment/api/v3/collection!getCollectionQuestion.do"

    const val API_GET_USER_FREE_WATCH_LIST = "HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do"

    const val API_GET_POSITION_BODY = "HealthTreatment/api/v2/point!getPositionBodyData.do"

    /**
     * Hot and full search use v2 search, while the question-and-answer search uses v3 search.
     */
    const val API_SEARCH_HOT_DATA = "HealthTreatment/api/v2/search!getHotSearchData.do"

    const val API_SEARCH_GET_ALL = "HealthTreatment/api/v2/search!getAllSearchData.do"

    /**
     * These v3 more-listing paths mirror the v2 detail paths for skill, point, keepFitLife,
     * disease and hfeReflectingRegion, such as API_GET_POINT_DETAIL and API_GET_KEEP_DETAIL.
     */
    const val API_GET_MORE_SKILL = "HealthTreatment/api/v3/skill!getMoreSkill.do"

    const val API_GET_MORE_POINT = "HealthTreatment/api/v3/point!getMorePoint.do"

    const val API_GET_KEEP_FIT_LIFE = "HealthTreatment/api/v3/keepFitLife!getMoreKeepFitLife.do"

    const val API_GET_MORE_DISEASE = "HealthTreatment/api/v3/disease!getMoreDisease.do"

    const val API_GET_MORE_REFLECTING_REGION = "HealthTreatment/api/v3/hfeReflectingRegion!getMoreHfeReflectingRegion.do"

    /**
     * Office data comes from the v2 disease group beside the disease detail path, not from the v3
     * more-disease list.
     */
    const val API_GET_OFFICE_DATA = "HealthTreatment/api/v2/disease!getOfficeData.do"
}
