/*
 * Collects the app's fixed keys and codes as compile-time constants, grouped into nested objects
 * reached by qualified names such as ZytConst.IntentKey.PAGE_TAG. The top-level values sit in the
 * companion object and read as ZytConst.VIDEO_PATH_PREFIX. No code runs and nothing changes at run
 * time. Apart from the two enums, every value is a const val, which the compiler inlines at each
 * use site, so changing one means rebuilding everything that reads it. Most code tables hold
 * numeric strings, while MessageType and LoginType hold Ints, so a string code and an Int code
 * cannot be compared directly.
 */
package com.calrenor.health.treatment.core

/**
 * Has no state or methods of its own; it only serves as the namespace for the companion and the
 * nested objects below.
 */
class ZytConst {
    companion object {
        /**
         * The prefix ends with a slash, so a relative file name can be appended without adding a
         * separator; VIDEO_PATH_FLAG and the MP4 suffix likewise carry their own leading slash and
         * leading dot.
         */
        const val VIDEO_PATH_PREFIX: String = "http://appvideo.example:9002/health/video/"
        const val VIDEO_PATH_FLAG: String = "/Qrcode/pages/"
        const val VIDEO_FORMAT_MP4_SUFFIX: String = ".mp4"
        const val APP_SERVICE_TEL: String = "10000000000"
        const val APP_SHARE_URL: String = "http://android.myapp.com/myapp/detail.htm?apkName=com.calrenor.health.treatment"
    }

    /**
     * Tag is a nested object rather than part of the companion, so its members are reached as
     * ZytConst.Tag.NAME. The home-data tags are capitalised words, while the *_MORE tags are
     * lowercase with a _more ending, so no value appears in both sets.
     */
    object Tag {
        //首页banner
        const val HOME_BANNER_DATA = "Banner"
        const val HOME_GUIDE_TECH_DATA = "Skill"
        const val HOME_COLUMNIST_DATA = "Columnist"
        const val HOME_DAILY_FITNESS_DATA = "KeepFit"
        const val HOME_HOT_ACT = "Activity"
        const val HOME_DISEASE_CARE_DATA = "Disease"
        const val HOT_ACT_MORE = "rmhd_more"
        const val DISEASE_CARE_MORE = "jbtl_more"
        const val COLUMN_MORE = "mrzl_more"
        const val DAILY_FITNESS_MORE = "rcbj_more"
        const val EXCELLENT_COURSE_MORE = "jpkc_more"
        const val HOME_REFLECTING_DATA = "Reflecting"
        const val HOME_ACUPOINT_DATA = "PositionBody"
        const val HEALTH_QUESTION_MORE = "jkkp_more"
        const val HOME_HEALTH_SCIENCE = "Question"
        const val HOME_HOT_VOICE = "HotAudio"
        const val HOME_EXCELLENT_COURSE_DATA = "Class"
    }

    //跳转参数
    object IntentKey {
        /**
         * Every value in this object differs from the others, so two keys from here used in the
         * same Intent or map never overwrite each other. Some keys match their ParamKey
         * counterpart, such as pointId and diseaseId, but others do not: IntentKey.COURSE_ID is
         * "course_id" while ParamKey.COURSE_ID is "courseId".
         */
        const val PAGE_TAG = "page_tag"
        const val ENTER_CONSULT_DETAIL_PAGE_TAG = "enter_consult_detail_page_tag"
        const val ENTER_PAY_TAG = "enter_pay_tag"
        const val CONSULT_TYPE = "consult_type"
        const val CONSULT_TITLE = "consult_title"
        const val TEACHER_ID = "teacher_id"
        const val CONSULT_ID = "consult_id"
        const val CURRENT_ITEM = "currentItem"
        const val SHARE_INFO = "share_info"
        const val WEB_LOAD_URL = "web_load_url"
        const val WEB_SUB_PAGE_LINK = "web_sub_page_link_url"
        const val WEB_SUB_PAGE_JUMP_BUTTOM = "web_sub_page_jump_buttom"
        const val WEB_IMAGE_URL = "web_image_url"
        const val WEB_TITLEBAR_RIGHT = "web_titlebar_right"
        const val WEB_BACK_TO_PAGE = "web_back_to_page"
        const val AUDIO_CHAPTER_DETAIL = "audio_chapter_detail"
        const val HEALTH_QUESTION_ID = "health_question_id"
        const val PAGE_TITLE = "title_toolbar"
        const val LOCATION_DATA = "locationData"
        const val COLUMN_IMG = "column_img"
        const val COLUMN_ID = "column_id"
        const val EBOOK_ID = "ebook_id"
        const val AUDIO_ID = "audio_id"
        const val AUDIO_CHAPTER_ID = "audio_chapter_id"
        const val USER_ENTITY = "user_entity"
        const val PHONE_NUMBER = "phone_number"
        const val TEACHER_DETAIL = "teacher_detail"
        const val ACT_TAG = "act_tag"
        const val ACT_ID = "act_id"
        const val KEEP_FIT_LIFE_ID = "keepFitLifeId"//健身bg id
        const val POINT_ID = "pointId"//穴位bg id
        const val REFLECTING_ID = "reflectingId"//反射区bg id
        const val MALL_DETAILS = "mallDetails"//商品详情
        const val ORDER_DETAILS = "order"//订单详情
        const val PAY_RESULT = "pay_result"//支付结果
        const val ORDER_NUMBER = "orderNumber"//订单编号
        const val COMMODITY_ID = "commodityId"//商品ID
        const val ADULT_FLAG = "adultFlag"//1：成人 2：儿童
        const val DISEASE_ID = "diseaseId"
        const val THIRD_LOGIN_TYPE = "thirdLoginType"
        const val ORDER_DATA = "order_data"//来自购物车
        const val ORDER_STATUS = "order_status"//订单状态
        const val COURSE_ID = "course_id"
        const val SKILL_ID = "skill_id"
        const val SKILL_TYPE = "skill_type"
        const val QA_PHONE_TIME = "qaPhoneTime"
        const val QA_VIDEO_TIME = "qaVideoTime"
        const val COURSE_IMG = "course_img"
        const val VIDEO_NAME = "video_name"
        const val VIDEO_PATH = "video_path"
        const val VIDEO_TYPE = "video_type"
        const val VIDEO_ID = "video_id"
        const val VIDEO_RES_ID = "video_res_id"
        const val TEACHER_NAME = "Teacher_name"
        const val CHAT_INFO = "chatInfo"
        const val SEARCH_KEY = "search_key"
    }

    //SharedPreferences Key
    object SPKey {
        /**
         * These are the stored preference names. Msg_ON_OFF has a mixed-case identifier but a
         * lowercase stored key like the rest, so renaming the identifier leaves saved data
         * readable, while editing the string does not.
         */
        const val START_TIMES = "start_times"
        const val USER_INFO = "user_info"
        const val SEARCH_HISTORY = "search_history"
        const val SEARCH_HISTORY_ANSWER = "search_history_answer"
        const val PRIVACY_POLICY = "privacy_policy"
        const val Msg_ON_OFF = "msg_on_off"
        const val XYZ_OPEN_VIP_DESC = "xyz_open_vip_desc"
        const val SC_OPEN_VIP_DESC = "sc_open_vip_desc"
        const val LOGIN_TYPE = "login_type"
        const val LEARNING_AUDIO_RECORD = "learning_audio_record"
        const val LEARNING_AUDIO_COURSE = "learning_audio_course"
    }


    //请求参数
    object ParamKey {
        /**
         * Several names here share one value: PLATFORM_TYPE, TYPE, ORDER_TYPE and VIDEO_TYPE are
         * all "type"; ID and EBOOK_ID are both "id"; CODE and OREDER_DISTRIBUT_CODE are both
         * "code"; ORDER_CONTENT_ID and CLASS_ID are both "classId". If two of them are put into
         * one map, they collapse to a single entry and the last write wins.
         */
        const val PLATFORM_TYPE = "type"
        const val PLATFORM_UNION_ID = "unionId"
        const val PLATFORM_OPEN_ID = "openid"
        const val APP_VERSION = "appVersion"
        const val PAGE = "page"
        const val PAGE_NUM = "pageNum"
        const val PAGE_SIZE = "pageSize"
        const val POINT_ID = "pointId"
        const val PHONE_TYPE = "phoneType"
        const val TYPE = "type"
        const val ADULT_FLAG = "adultFlag"
        const val USER_ID = "userId"
        const val DISEASE_ID = "diseaseId"
        const val ORDER_TYPE = "type"
        const val PASSWORD = "password"
        const val CODE = "code"
        const val OLD_PWD = "oldPwd"
        const val ID = "id"
        const val NAME = "name"
        const val PHONE_OR_EMAIL = "phoneOrEmail"
        const val DEFAULT_FLAG = "defaultFlag"
        const val AREA = "area"
        const val ADDRESS = "address"
        const val PHONE = "phone"
        const val POSITION_ID = "positionId"// 穴位太极
        const val REFLECTING_ID = "reflectingId"
        const val STATUS = "status"
        const val HEALTH_ID = "healthId"
        const val ORDER_CONTENT_ID = "classId"
        const val ORDER_ID = "orderId"
        const val ORDER_NO = "orderNumber"
        const val ORDER_STATUS = "orderStatus"
        const val ORDER_BUY_COUNT = "commodityCount"
        const val COMMODITY_ID = "commodityId"
        const val ORDER_ADDRESS = "consigneeId"
        const val ORDER_BUYER_NOTE = "buyerDesc"
        const val SKILL_ID = "skillId"
        const val PLAY_RECORD_ID = "playrecordIds"
        const val PLAY_RECORD_CONTENT_ID = "objectId"
        const val PLAY_RECORD_PROGRESS = "viewProgress"
        const val PLAY_RECORD_PERCENT = "viewPercent"
        const val PLAY_RECORD_VIDEO_ID = "videoObjectId"
        const val COLLECTION_IDS = "collectionIds"
        const val PAY_TYPE = "payType"
        const val TITLE = "title"
        const val AUDIO_ID = "audioId"
        const val AUDIO_CHAPTER_ID = "chapterId"
        const val CLASS_ID = "classId"
        const val AUDIO_CATEGORY_ID = "categoryId"
        const val TEACHER_ID = "teacherId"
        const val HEALTH_CATEGORY_ID = "catId"
        const val DATA_TYPE = "dataType"
        const val SKILL_TYPE_ID = "skillTypeId"
        const val VIDEO_RES_ID = "objId"
        const val HEALTH_QUESTION_ID = "questionId"
        const val COURSE_ID = "courseId"
        const val VIDEO_TYPE = "type"
        const val VIDEO_ID = "videoObjId"
        const val ACT_STATE = "onGoing"
        const val ACT_ID = "activityId"//活动Id
        const val HEAD_IMAGE = "headImage"
        const val FEEDBACK_IMG_FILE = "feedBackImgFile"
        const val HEAD_IMAGE_TYPE = "headImageSuffix"
        const val USER_NAME = "userName"
        const val USER_SEX = "sex"
        const val KEEP_FIT_LIFE_ID = "keepFitLifeId"
        const val PACK_TYPE = "packType"
        const val OFFICE_ID = "officeId"
        const val COLUMN_ID = "columnId"//专栏板块id
        const val EBOOK_ID = "id"//电子书ID
        /**
         * EBOOK_ID_1 is the separate "ebookId" name, distinct from EBOOK_ID, which is the generic
         * "id".
         */
        const val EBOOK_ID_1 = "ebookId"//电子书ID
        const val TEXT = "text"
        const val CONTENT = "content"
        const val OREDER_DISTRIBUT_CODE = "code"
        const val OREDER_DISTRIBUT_FLAG = "distributFlag"
        const val CURE_TYPE = "cureType"
        const val COURSE_HIDE_BUY = "hideBuy"
        const val COURSE_ORDER = "orderBy"
    }

    //验证码类型
    object SendSmsKey {
        /**
         * These codes start at "0", whereas the other numeric tables in this class start at "1".
         */
        const val sendSmsRegister = "0"
        const val sendSmsLogin = "1"
        const val sendSmsPwd = "2"
        const val sendSmsUpdatePhone = "3"
        const val sendSmsBindPhone = "4"
    }

    /**
     * CollectType, VideoType and ShareType agree on codes "1" to "8". After that they diverge: "9"
     * means goods here but audio in the other two, and "10" means an article here but an audio
     * chapter in ShareType.
     */
    object CollectType {
        const val ADULT_DISEASE = "1"//成人疾病
        const val CHILD_DISEASE = "2"//儿童疾病
        const val ADULT_ACUPOINT = "3"//成人穴位
        const val CHILD_ACUPOINT = "4"//儿童穴位
        const val HEALTH_CARE = "5"//健身保健
        const val REFLECT = "6"//反射区
        const val SKILL = "7"//技能
        const val COURSE = "8"//课程
        const val GOODS = "9"//商品
        const val HEALTH_ARTICLE = "10"//资讯文章
        const val COLUMN = "11"//专栏
        const val EXPERTS = "12"//专家
    }

    object VideoType {
        const val ADULT_DISEASE = "1"//成人疾病
        const val CHILD_DISEASE = "2"//儿童疾病
        const val ADULT_ACUPOINT = "3"//成人穴位
        const val CHILD_ACUPOINT = "4"//儿童穴位
        const val HEALTH_CARE = "5"//健身保健
        const val REFLECT = "6"//反射区
        const val SKILL = "7"//技能
        const val COURSE = "8"//课程
        const val AUDIO = "9"//音频
    }

    object ShareType {
        const val ADULT_DISEASE = "1"//成人疾病
        const val CHILD_DISEASE = "2"//儿童疾病
        const val ADULT_ACUPOINT = "3"//成人穴位
        const val CHILD_ACUPOINT = "4"//儿童穴位
        const val HEALTH_CARE = "5"//健身保健
        const val REFLECTING_REGION = "6"//反射区
        const val SKILL = "7"//技能
        const val COURSE = "8"//课程
        const val AUDIO = "9"//音频
        const val AUDIO_CHAPTER = "10"//音频分集
    }

    /**
     * This table is numbered differently from VideoType. Health care is "3" here but "5" there,
     * the acupoint entries move from "3"/"4" to "4"/"5", and skill and course drop by one. A value
     * from one table must therefore be mapped, not copied, into the other.
     */
    object VideoCat {
        const val ADULT_DISEASE = "1"//成人疾病
        const val CHILD_DISEASE = "2"//儿童疾病
        const val HEALTH_CARE = "3"//健身保健
        const val ADULT_ACUPOINT = "4"//成人穴位
        const val CHILD_ACUPOINT = "5"//儿童穴位
        const val SKILL = "6"//技能
        const val COURSE = "7"//课程
    }

    /**
     * The entries carry no explicit code, so name() returns the identifier exactly as written and
     * ordinal follows declaration order; reordering or renaming entries changes both.
     */
    enum class CureType {
        AnMo,
        GuaSha,
        BaGuan,
        AiJiu,
        ShouZuEr
    }

    /**
     * Most link types are lowercase words, but MALL_DETAIL, AUDIO_DETAIL and AUDIO_CHAPTER_DETAIL
     * are camelCase. A plain equality check is case-sensitive, so an incoming "malldetail" would
     * not match MALL_DETAIL.
     */
    object AppLinkType {
        const val CHILD_DISEASE = "pediatricdisease"  // 儿童疾病
        const val ADULT_DISEASE = "adultdisease"      //成人疾病
        const val ADULT_POSITION = "adultposition"    //成人穴位
        const val CHILD_POSITION = "pediatricposition"//儿童穴位
        const val ADULT_KEEP = "adultkeep"            //成人保健
        const val CHILD_KEEP = "pediatrickeep"        //儿童保健
        const val COLUMN_DETAIL = "columnist"         //专栏
        const val COURSE_DETAIL = "course"            //课程
        const val HEALTH_DETAIL = "wikidetail"        //健康百科
        const val REFLECTION = "reflection"           //反射区
        const val SKILL = "skill"                     //技能
        const val EBOOK_DETAIL = "book"               //电子书
        const val MEMBER = "member"                   //会员
        const val MALL_DETAIL = "mallDetail"
        const val ACTIVITY_DETAIL = "activity"        //活动
        const val AUDIO_DETAIL = "audioDetail"        //音频
        const val AUDIO_CHAPTER_DETAIL = "audioChapterDetail"//音频分集
        const val WEB_URL = "web"                     //外部H5页面
        const val SUPER_COLUME = "theme"              //超级专栏
    }

    /**
     * There are three outcome strings; any other value matches none of them.
     */
    object PayState {
        const val PAY_SUCCESS = "pay_success"
        const val PAY_FAIL = "pay_fail"
        const val PAY_CANCLE = "pay_cancle"
    }

    /**
     * The codes run without gaps from "1" to "16". Because they are strings, sorting them as text
     * places "10" through "16" before "2".
     */
    object OrderType {
        const val COURSE = "1"//课程
        const val GOODS = "2"//商品
        const val MEMBER = "3"//会员
        const val ADULT_DISEASE_SINGLE_EPISODE = "4"//成人疾病单集
        const val CHILD_DISEASE_SINGLE_EPISODE = "5"//儿童疾病单集
        const val ADULT_ACUPOINT_SINGLE_EPISODE = "6"//成人穴位单集
        const val CHILD_ACUPOINT_SINGLE_EPISODE = "7"//儿童穴位单集
        const val HEALTH_CARE_SINGLE_EPISODE = "8"//健身保健单集
        const val REFLECT_REGION_SINGLE_EPISODE = "9"//反射区单集
        const val PRIMER_SKILL_SINGLE_EPISODE = "10"//入门技能
        const val COURSE_SINGLE_EPISODE = "11"//课程单集
        const val MEMBER_ACTIVITY = "12"//会员活动
        const val COLUMN = "13"//专栏订阅
        const val EBOOK = "14"//电子书
        const val SUPER_COLUME = "15"//超级专栏
        const val AUDIO = "16"//音频
    }

    object SearchResultType {
        const val TYPE_EXPERTS = "1"//专家
        const val TYPE_CLASSIC_ANSWER = "2"//其他
    }
    /**
     * Consult types use "1" to "4"; EnterPayPageType and SearchResultType below reuse the same
     * digit strings with unrelated meanings, so the surrounding context decides what a value
     * means.
     */
    object ConsultType {
        const val TYPE_CONSULT_TW = "1"//图文
        const val TYPE_CONSULT_PHONE = "2"//电话
        const val TYPE_CONSULT_SP = "3"//视频
        const val TYPE_CONSULT_BG = "4"//步骨
    }

    object MessageType {
        /**
         * These are Int codes, unlike most tables here, so they can be used directly in a when
         * expression over an Int message field.
         */
        const val TYPE_TEXT_MSG = 1//文字
        const val TYPE_IMG_MSG = 2//图片
        const val TYPE_VOICE_MSG = 3//语音
        const val TYPE_VOICE_CALL = 4//语音通话
        const val TYPE_VIDEO_CALL = 5//视频通话
    }

    /**
     * Each entry pairs a display label with the code to send. The entries are declared in code
     * order, so an entry's ordinal plus one equals its sortValue read as a number; for example,
     * SERVICE has ordinal 2 and value "3". Inserting an entry out of that order breaks the match.
     */
    enum class ZytSortType(val sortName:String,val sortValue:String){
        COMPREHENSIVE("综合排序","1"),//综合排序
        SCORE("评分优先","2"),//直接按评分排序
        SERVICE("服务人数降序","3");//服务人数
    }

    object EnterPayPageType {
        const val TYPE_EDIT_CONSULT = "1"//编辑问诊信息后付款
        const val TYPE_ORDER = "2"//付款
        const val TYPE_ANSWER = "3"//回答问题后
    }

    object LoginType {
        /**
         * These are Int codes, like MessageType. The lowest is 1, so an unset Int default of 0
         * matches no login type.
         */
        const val TYPE_ACCOUNT = 1//账户登录
        const val TYPE_QQ = 2//qq登录
        const val TYPE_WEIXIN = 3//微信登录
    }


}
