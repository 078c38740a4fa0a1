/*
 * Declares the HTTP endpoints the app calls on its backend as Retrofit methods, each a POST whose
 * relative path is resolved against the base URL of the Retrofit instance that implements this
 * interface. Most methods send the caller's map as form-encoded fields. The two multipart methods
 * send the map as text parts plus one file part. Every method hands back an unexecuted Call whose
 * raw body the caller parses itself. The interface holds no state, and its calls can be made in
 * any order.
 */
package com.calrenor.health.treatment.http

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

interface IZytApiService {

    //启动图
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/homePage!getStartPageImage.do")
    fun getStartPicture(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户登录密码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!loginByPassword.do")
    fun userLogin(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户登录验证码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!loginByCode.do")
    fun userCodeLogin(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //获取短信验证码
    @FormUrlEncoded
    @POST("HealthTreatment/api/users/newUser!sendCode0321.do")
    fun getSmsCode(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //图形验证码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userLogin!getCaptcha.do")
    fun getPicCode(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //注册
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!phoneRegister.do")
    fun userRegister(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //检查修改密码验证码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!checkModifyPwdByCode.do")
    fun checkCode(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //修改密码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!modifyPassword.do")
    fun updatePwd(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //身体部位数据
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/point!getPositionBodyData.do")
    fun getPositionBody(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //获取用户信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/user!getUserInfo.do")
    fun getUserInfo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //评论列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/comment!getCommentList.do")
    fun getCommentList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //穴位详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/point!getPointDetail.do")
    fun getPointDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //添加评论
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/comment!addComment.do")
    fun addComment(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //反射区详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/hfeReflectingRegion!getHfeReflectingRegionDetail.do")
    fun getReflectingDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问题列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!getQuestionList.do")
    fun getQuestion(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //在线反馈
    @Multipart
    @POST("HealthTreatment/api/v2/center!addTblFeedback.do")
    fun feedBackImg(@PartMap map: @JvmSuppressWildcards Map<String, String>, @Part files: MultipartBody.Part): Call<ResponseBody>

    //在线反馈
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!addTblFeedback.do")
    fun feedBack(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //全部搜索
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/search!getAllSearchData.do")
    fun searchAll(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //热门搜索
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/search!getHotSearchData.do")
    fun searchHot(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //热门商品
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/commodity!getHotCommodity.do")
    fun getMall(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //商品详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/commodity!getCommodityDetail.do")
    fun getMallDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //收货地址
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/deliveryAddress!getConsigneeList.do")
    fun getLocation(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //提交订单
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userOrder!addUserOrder.do")
    fun addOrder(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //专栏详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/columnist!columnistDetailPage.do")
    fun getColumnDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //专栏列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/columnist!columnistList.do")
    fun getColumnList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //专栏文章详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/columnist!healthDetailV2.do")
    fun getColumnArticleDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户订单列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userOrder!getUserOrderList.do")
    fun getOrderList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //确认订单
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userOrder!confirmUserOrder.do")
    fun doConfirmOrder(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //删除订单
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userOrder!deleteUserOrder.do")
    fun deleteOrder(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //取消订单
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userOrder!cancelUserOrder.do")
    fun cancleOrder(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //检查修改密码旧密码
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/userLogin!checkModifyPwdByOldPwd.do")
    fun updateCheckOldPwd(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //修改用户头像
    @Multipart
    @POST("HealthTreatment/api/v2/user!modifyUserInfo.do")
    fun updateUserHeadImg(@PartMap map: @JvmSuppressWildcards Map<String, String>, @Part files: MultipartBody.Part): Call<ResponseBody>

    //修改用户信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/user!modifyUserInfo.do")
    fun updateUserInfo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //添加或修改用户地址
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/deliveryAddress!saveOrUpdateConsignee.do")
    fun updateConsignee(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //删除用户地址
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/deliveryAddress!deleteConsignee.do")
    fun deleteAddress(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //关于我们
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!getAboutInfo.do")
    fun getAbout(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更新用户手机号
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/user!modifyPhoneNumber.do")
    fun updateUserPhoneNumber(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //QQ客服列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!getQQCustomerServiceList.do")
    fun getQQCustomer(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //相关商品
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/commodity!getRelatedCommodity.do")
    fun getRelaterCommodity(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //推送消息列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!getPushMessageList.do")
    fun getInformation(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //养生详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/keepFitLife!getKeepFitLifeDetail.do")
    fun getKeepDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多养生
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/keepFitLife!getMoreKeepFitLife.do")
    fun getKeepLife(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //商城banner
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/commodity!getCommodityMarketBanner.do")
    fun getGoodsBanner(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //科室数据
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/disease!getOfficeData.do")
    fun getOfficeData(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //视频收藏列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!getCollectionClass.do")
    fun getCollectionVideo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问题收藏列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/collection!getCollectionQuestion.do")
    fun getCollectionQuestion(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //商品收藏列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!getCollectionCommodity.do")
    fun getCollectionCommodity(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //课程收藏列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!getCollectionClass.do")
    fun getCollectionClass(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //学医找视频收藏
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!getCollectionXueyizhao.do")
    fun getCollectionXyz(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //播放记录添加
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/playrecord!addPlayrecord.do")
    fun addPlayRecord(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //播放记录
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/playrecord!getPlayrecord.do")
    fun getPlayRecord(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //播放记录删除
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/playrecord!deletePlayrecord.do")
    fun deletePlayRecord(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //退出登录
    @FormUrlEncoded
    @POST("HealthTreatment//api/v3/userLogin!logout.do")
    fun logout(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //收藏与取消
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!doCollectionOrNot.do")
    fun collect(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //删除收藏
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/collection!deleteCollection.do")
    fun deleteCollection(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //播放凭证
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/video!getPlayVocherUrlAuth.do")
    fun getPlayVocher(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //活动列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/activity/activity!activityList.do")
    fun getActList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //活动详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/activity/activity!activityDetail.do")
    fun getActDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //绑定手机号
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userLogin!bindPhoneNumber.do")
    fun bindPhoneNumber(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //支付宝/微信支付
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/payment!payByAliWeChat.do")
    fun pay(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //第三方登录
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userLogin!LoginRegisterByTencentWechat.do")
    fun platformRegisterAndLogin(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //分享信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/center!getSharePage.do")
    fun getSharePage(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //技能详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/skill!getSkillDetail.do")
    fun getSkillDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //技能培训
    @FormUrlEncoded
    @POST("/HealthTreatment/api/v2/course!getSkillTraining.do")
    fun getSkillTrain(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //通用页面  根据康复方式跳转
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/secondLevelPage!getDataByCureType.do")
    fun getSkillCourse(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //技能类型
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/skill!getSkillType.do")
    fun getSkillType(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多推荐技能方法
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/skill!getMoreSkill.do")
    fun getMoreSkill(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多推荐疾病诊疗
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/disease!getMoreDisease.do")
    fun getMoreDisease(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //疾病详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/disease!getDiseaseDetail.do")
    fun getDiseaseDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多穴位信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/point!getMorePoint.do")
    fun getMorePoint(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多反射区
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/hfeReflectingRegion!getMoreHfeReflectingRegion.do")
    fun getMoreReflectingRegion(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //获取免费观看视频
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do")
    fun getFreeVideo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //会员中心信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/member!getMemberCenterInfo.do")
    fun getMember(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //课程管理
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/course!getCourseManage.do")
    fun getCourseManage(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //课程详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/course!getCourseDetail.do")
    fun getCourseDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //设置推送别名
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/jPush!setUserAlias.do")
    fun setUserAlias(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //查询活动是否已购买
    @FormUrlEncoded
    @POST("HealthTreatment/api/activity/activityClickLike!hasPay.do")
    fun queryActHasBuy(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //个人中心信息
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/user!getMyCenterInfo.do")
    fun getMyCenterInfo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问答搜索
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/search!getQASearchData.do")
    fun getQASearchData(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问吧列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAOnline!getQAMsgList.do")
    fun getQAMsgList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问答支付详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userOrder!getQAPayDetail.do")
    fun getQAPayDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问吧订单详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userOrder!getQAOrderDetail.do")
    fun getQAOrderDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //添加或修改问答
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAOnline!addOrAlterQA.do")
    fun addOrAlterQA(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问答订单退款
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userOrder!refundQAOrder.do")
    fun refundQAOrder(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //根据标题推荐问答
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAOnline!getRecommendQAByTitle.do")
    fun getRecommendQAByTitle(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!teacherList.do")
    fun getTeacherList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师分类列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!teacherCategoryList.do")
    fun getTeacherCategoryList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师课程列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!getTeacherCourseList.do")
    fun getTeacherCourseList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师主页
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!getTeacherDetail.do")
    fun getTeacherDetailForAnswer(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问答详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAOnline!getQAOnlineDetail.do")
    fun getQAOnlineDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //腾讯IM视频回调
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAIM!tencentIMVideoCallBack.do")
    fun tencentIMVideoCallBack(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师推荐更多
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAMore.do")
    fun getTeacherRecommendQAMore(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师标签下推荐问题
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qATeacher!getTeacherRecommendQAByLabel.do")
    fun getTeacherRecommendQAByLabel(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //问答订单管理
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/qAOnline!getQAOrderManage.do")
    fun getQAOrderManage(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //老师简介
    @FormUrlEncoded
    @POST("HealthTreatment/api/v2/teacher!getTeacherDetail.do")
    fun getTeacherDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //首页数据
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/homePage!getHomePageData.do")
    fun getHomePage(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //举报私信
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/center!reportPersonalMessage.do")
    fun reportPersonalMessage(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //账号合并
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userLogin!accountMerge.do")
    fun accountMerge(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //注销账号
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/userLogin!userDelete.do")
    fun userDelete(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //电子书列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/ebook!getEbookList.do")
    fun getEBookList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户电子书列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/ebook!getUserEbookList.do")
    fun getUserEBook(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //电子书详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/ebook!getEbookDetail.do")
    fun getEBookDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //电子书banner
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/ebook!getEbookBanner.do")
    fun getEBookBanner(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //电子书内容
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/ebook!getEbookPage.do")
    fun getEBookContent(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //有声书分类
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/audio!audioCategoryList.do")
    fun getAudioCategory(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //获取有声书列表接口
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/audio!audioList.do")
    fun getAudioList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //获取更多精品有声书
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/audio!getMoreExcellentAudio.do")
    fun getAudioMore(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //查询有声书详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/audio!getAudioDetail.do")
    fun getAudioDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //查询有声书详情(目录部分)
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/audio!getAudioChapterDetail.do")
    fun getAudioChapterDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //更多精品课程
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/course!getMoreExcellentCourse.do")
    fun getExcellentCourseList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //健康文章详情
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/health!healthDetail.do")
    fun getHealthArticleDetail(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //健康文章列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/health!healthList.do")
    fun getHealthArticleList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //健康文章分类
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/health!healthCatList.do")
    fun getHealthCategoryList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户购买的资源列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/center!getUserBuyList.do")
    fun getUserBuyList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //用户私信列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/center!getUserPersonalMessageList.do")
    fun getUserPersonalMessageList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

    //检测版本更新
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/version!getLatestVersionInfo.do")
    fun getVersionInfo(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>


    //免费观看列表
    @FormUrlEncoded
    @POST("HealthTreatment/api/v3/freeWatchUser!getUserFreeWatchList.do")
    fun getUserFreeWatchList(@FieldMap map: @JvmSuppressWildcards Map<String, String>): Call<ResponseBody>

}
