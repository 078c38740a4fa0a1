/*
 * Wraps the Umeng SDKs for analytics, social sharing and third-party login with QQ and WeChat.
 * init configures analytics, registers the platform keys and sets logging, and it has to run
 * before any share or login call. The three share builders return a ShareAction that the caller
 * still has to send. goAuth asks the platform for user info, and the shared authListener passes QQ
 * or WeChat results to a server register-and-login call. On success, setUserAlias registers a
 * JPush alias, then either opens phone binding or finishes the login; login type 2 means QQ and 3
 * means WeChat.
 */
package com.calrenor.health.treatment.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytConfig
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.entity.ZytUser
import com.calrenor.health.treatment.http.IZytApiResp
import com.calrenor.health.treatment.http.ZytApi
import com.calrenor.health.treatment.ui.act.ZytBindPhoneAct
import com.calrenor.health.treatment.util.trtc.ZytTRTCHelper
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ZytUMUtil {

    private const val TAG = "WXEntryActivity"

    //在微信openPlatform开放平台注册应用后申请
    const val WX_APP_ID = "YOUR_WX_APP_ID"
    private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"
    const val UM_APPKEY = "YOUR_UM_APPKEY"

    private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    private const val QQ_APP_SECRET = "YOUR_QQ_APP_SECRET"
    private const val SINA_APP_ID = "YOUR_SINA_APP_ID"
    private const val SINA_APP_SECRET = "YOUR_SINA_APP_SECRET"


    /**
     * 设置友盟相关
     */
    fun init(ctx: Context) {

        // The arguments are context, app key, distribution channel ("baidu"), device type and push
        // secret, with the push secret passed empty.
        UMConfigure.init(
            ctx,
            UM_APPKEY,
            "baidu",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        //页面采集改为MANUAL，需要自己手动埋点统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        // Platform keys are set after UMConfigure.init, so they are in place before goAuth or any
        // ShareAction uses them.
        setPlatformConfig()//设置各平台（微信、微博、QQ）的KEY
        setLog()//设置debug模式
    }


    /**
     * Page collection is MANUAL, so session duration is counted only if each Activity calls
     * onResume and onPause from its own lifecycle.
     */
    fun onResume(context: Context) {
        MobclickAgent.onResume(context) //统计时长
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    /**
     * 第三方分享
     *
     * @param act 调用分享的Activity
     */
    fun shareImage(
        act: Activity,
        content: String,
        imgUrl: String,
        platform: SHARE_MEDIA
    ): ShareAction {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the bundled
        // share logo.
        val umImage: UMImage = if (TextUtils.isEmpty(imgUrl)) {
            UMImage(act, R.drawable.ic_share_logo)
        } else {
            UMImage(act, imgUrl)
        }
        // The action is built but not sent; the caller has to send it to open the platform.
        return ShareAction(act).setPlatform(platform).withText(content).withMedia(umImage)
    }

    fun shareLink(
        act: Activity,
        title: String?,
        content: String?,
        imgUrl: String?,
        url: String?,
        platform: SHARE_MEDIA
    ): ShareAction {
        val umImage: UMImage = if (TextUtils.isEmpty(imgUrl)) {
            UMImage(act, R.drawable.ic_share_logo)
        } else {
            UMImage(act, imgUrl)
        }
        // Scale compression is applied only to the bundled logo; a remote imgUrl thumbnail is left
        // as it is.
        if (TextUtils.isEmpty(imgUrl)) {//使用压缩策略
            umImage.compressStyle = UMImage.CompressStyle.SCALE
        }
        val umWeb = UMWeb(url)
        // A null or empty title is replaced by the app_name string.
        umWeb.setTitle(if (TextUtils.isEmpty(title)) ZytRes.getString(R.string.app_name) else title)
        umWeb.setThumb(umImage)
        umWeb.setDescription(content)
        return ShareAction(act).setPlatform(platform)
            .withMedia(
                umWeb
            )
    }

    fun shareText(
        act: Activity,
        content: String,
        platform: SHARE_MEDIA
    ): ShareAction {
        // Text shares always carry the bundled logo as their media.
        val umImage: UMImage = UMImage(act, R.drawable.ic_share_logo)
        return ShareAction(act).setPlatform(platform).withText(content).withMedia(umImage)
    }

    /**
     * 第三方登录
     *
     * @param act      调用登录的Activity
     * @param platform 平台
     */
    fun goAuth(act: Activity, platform: SHARE_MEDIA) {
        val shareConfig = UMShareConfig()
        // Asks the platform to go through authorization whenever getPlatformInfo is called.
        shareConfig.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(act).setShareConfig(shareConfig)
        // The result arrives asynchronously in authListener; this method returns at once.
        UMShareAPI.get(act).getPlatformInfo(act, platform, authListener)
    }

    //第三方登录回调
    private var authListener: UMAuthListener =
        object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
            }

            override fun onComplete(
                platform: SHARE_MEDIA,
                action: Int,
                data: Map<String, String>
            ) {
                ZytLog.d(TAG, "授权回调platform==$platform，data=$data")
                if (platform == SHARE_MEDIA.QQ) {
                    doQQLogin(data)
                } else if (platform == SHARE_MEDIA.WEIXIN) {

                    doWXLogin(data)
                }
            }

            override fun onError(
                platform: SHARE_MEDIA,
                action: Int,
                t: Throwable
            ) {
                ZytHelper.toastShort("失败：" + t.message)
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {//取消回调
                ZytHelper.toastShort("取消了")
            }
        }

    private fun doQQLogin(data: Map<String, String>) {
        ZytLog.d(TAG, "QQ INFO = $data")
        // Each !! throws a NullPointerException if the platform's result map lacks that key.
        val uid = data["openid"]!!
        val loginName = data["name"]!!
        val headImg = data["iconurl"]!!
        // Only an exact "男" maps to 0; any other value, including a missing gender, maps to 1.
        val sex: Int = if ("男" == data["gender"]) 0 else 1//0男，1女
        // QQ sends an empty unionid, and "0" as the second argument, where WeChat sends its
        // unionid and "1".
        val unionid = ""
        ZytApi.platformRegisterAndLogin(
            uid,
            "0",
            loginName,
            headImg,
            sex.toString(),
            unionid,
            mApiResp_qq
        )
    }

    private val mApiResp_qq = object : IZytApiResp<ZytUser> {
        override fun onFinally() {}
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytUser) {
            // Login type 2 makes setUserAlias finish the login as a QQ user.
            setUserAlias(data, 2)
        }

        override fun empty(msg: String) {}
    }

    /**
     * Fetches the server alias for the user, copies it onto mUser and registers it with JPush
     * under sequence 1000. Only types 2 and 3 go on to login handling; any other type only sets
     * the alias.
     */
    private fun setUserAlias(mUser: ZytUser, login_type: Int) {

        ZytCommonReq
            .setUserAliasForPlatForm(mUser.userId!!, object : ZytCommonReq.IZytSetUserAliasForPlatFormListener {
                override fun onSetComplete(data: ZytUser) {
                    mUser.alias = data.alias
                    //设置别名
                    JPushInterface.setAlias(ZytApp.getIns().applicationContext, 1000, mUser.alias)
                    if (login_type == 2) {
                        // A user with no phone number is not logged in here. The user and the
                        // login type go to ZytBindPhoneAct instead.
                        if (TextUtils.isEmpty(mUser.phoneNumber)) {
                            val mBundle = Bundle()
                            mBundle.putSerializable("user_entity", mUser)
                            mBundle.putInt("thirdLoginType", 2)
                            ZytUIHelper.start(ZytBindPhoneAct::class.java, mBundle)
                        } else {
                            // The user is stored first because ZytTRTCHelper.login reads it back
                            // through getUser(). "refresh_data" is posted before "platform".
                            ZytUserHelper.login(mUser)
                            ZytEvenBus.post(ZytEven("event_login_in", "refresh_data"))
                            ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
                            //保存登录方式
                            ZytSp.put("login_type", 2)
                            ZytEvenBus.post(ZytEven("event_login_in", "platform"))
                        }
                    } else if (login_type == 3) {
                        if (TextUtils.isEmpty(mUser.phoneNumber)) {
                            val mBundle = Bundle()
                            mBundle.putSerializable("user_entity", mUser)
                            mBundle.putInt("thirdLoginType", 3)
                            ZytUIHelper.start(ZytBindPhoneAct::class.java, mBundle)
                        } else {
                            ZytUserHelper.login(mUser)
                            ZytEvenBus.post(ZytEven("event_login_in", "refresh_data"))
                            ZytTRTCHelper.login(ZytUserHelper.getUser()!!.userId!!)
                            //保存登录方式
                            ZytSp.put("login_type", 3)
                            ZytEvenBus.post(ZytEven("event_login_in", "platform"))
                        }
                    }
                }
            })
    }

    /**
     * 设置主要平台的key
     */
    private fun setPlatformConfig() {
        PlatformConfig.setWeixin(
            WX_APP_ID,
            WX_APP_SECRET
        )
        // Each file provider authority has to match a FileProvider declared by the app, or the SDK
        // cannot share local files.
        PlatformConfig.setWXFileProvider("com.calrenor.health.treatment.fileprovider")
        PlatformConfig.setSinaWeibo(
            SINA_APP_ID,
            SINA_APP_SECRET,
            "http://sns.whalecloud.com"
        )
        PlatformConfig.setSinaFileProvider("com.calrenor.health.treatment.fileprovider")
        PlatformConfig.setQQZone(
            QQ_APP_ID,
            QQ_APP_SECRET
        )
        PlatformConfig.setQQFileProvider("com.calrenor.health.treatment.fileprovider")
        // Tells the QQ SDK that the user has granted its permission consent, which it checks
        // before login and share.
        Tencent.setIsPermissionGranted(true)
    }

    /**
     * 日志加密
     */
    private fun setEncrypt() {
        UMConfigure.setEncryptEnabled(true)
    }

    /**
     * 设置调试模式
     */
    private fun setLog() {
        // SDK logging is on only when ZytConfig.IS_DEBUG is true.
        UMConfigure.setLogEnabled(ZytConfig.IS_DEBUG)
    }

    private fun doWXLogin(data: Map<String, String>) {
        ZytLog.d(TAG, "WX INFO = $data")
        val uid = data["openid"]!!
        val loginName = data["name"]!!
        val headImg = data["iconurl"]!!
        // Unlike QQ, WeChat also requires a unionid, and a missing one throws.
        val unionid = data["unionid"]!!
        val sex: Int = if ("男" == data["gender"]) 0 else 1//0男，1女
        ZytApi.platformRegisterAndLogin(
            uid,
            "1",
            loginName,
            headImg,
            sex.toString(),
            unionid,
            mApiResp_weixin
        )
    }

    private val mApiResp_weixin = object : IZytApiResp<ZytUser> {
        override fun onFinally() {}
        override fun fail(t: Throwable) {
            ZytHelper.toastShort(t.message.toString())
        }

        override fun success(data: ZytUser) {
            // Login type 3 makes setUserAlias finish the login as a WeChat user.
            setUserAlias(data, 3)
        }

        override fun empty(msg: String) {}
    }

}
