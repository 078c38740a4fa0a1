/*
 * Connects the app to the Tencent IM SDK and TUIKit: it configures and starts the SDK, builds
 * HMAC-SHA256 user signatures, logs users in and out, syncs the user's profile and opens
 * one-to-one chat screens. init must run before any login call, because it hands the shared TUIKit
 * config object to TUIKit.init. Chat requests enter through doChat. A logged-in user is first
 * added as a friend and the chat opens only for accepted or already-existing friendships.
 * Otherwise autoLogin runs, falls back to login, and then opens the chat directly. Logout chains
 * IM logout, ProfileManager logout and stopping ZytCallService, in that order.
 */
package com.calrenor.health.treatment.util.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Base64
import com.calrenor.health.treatment.core.ZytApp
import com.calrenor.health.treatment.core.ZytConfig
import com.calrenor.health.treatment.core.ZytUIHelper
import com.calrenor.health.treatment.core.ZytUserHelper
import com.calrenor.health.treatment.ui.act.ZytChatAct
import com.calrenor.health.treatment.util.ZytLog
import com.calrenor.health.treatment.util.trtc.ProfileManager
import com.calrenor.health.treatment.util.trtc.ZytCallService
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig
import com.tencent.qcloud.tim.uikit.config.GeneralConfig
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashMap
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject

object ZytIMHelper {

    const val TAG = "ZytIMHelper"

    /**
     * Used as the HMAC key when getTestUserSign builds a signature locally.
     */
    const val IM_APPSECRET =
        "YOUR_IM_APPSECRET"

    /**
     * Lifetime in seconds written into TLS.expire by getTestUserSign; it is added to no timestamp
     * here, and TLS.time carries the current time separately.
     */
    private const val EXPIRETIME = 60
    // SDKAppID placeholders: test build / release build
    var IM_APPID = if (ZytConfig.IS_TEST) 0 else 0

    /**
     * Call once with an application context before login, autoLogin or doChat, since those rely on
     * the SDK being initialised.
     */
    fun init(appCtx: Context) {
        TUIKit.init(appCtx, IM_APPID, getIMConfigs())
    }

    /**
     * Writes each setting into the shared object returned by TUIKit.getConfigs() and returns that
     * same instance, so any later caller of getConfigs sees these values. Read receipts are hidden
     * and the cache lives under the app's files directory.
     */
    private fun getIMConfigs(): TUIKitConfigs {
        val generalConfig = GeneralConfig()
        generalConfig.isShowRead = false
        generalConfig.appCacheDir = ZytApp.ins.filesDir.path
        TUIKit.getConfigs().generalConfig = generalConfig
        TUIKit.getConfigs().sdkConfig = TIMSdkConfig(IM_APPID)
        TUIKit.getConfigs().customFaceConfig = CustomFaceConfig()
        return TUIKit.getConfigs()
    }

    fun isLogin(): Boolean {
        // Treats only SDK login status 1 as logged in; any other status makes doChat go through
        // autoLogin.
        return TIMManager.getInstance().loginStatus == 1
    }

    fun customizeConversation(layout: ConversationLayout) {
        //修改会话列表布局
        val mConversationListLayout = layout.conversationList as ConversationListLayout
        mConversationListLayout.setItemTopTextSize(16)
        mConversationListLayout.setItemBottomTextSize(12)
        mConversationListLayout.setItemDateTextSize(10)
        mConversationListLayout.setItemAvatarRadius(5)
        mConversationListLayout.disableItemUnreadDot(false)
    }

    /**
     * Builds a JSON document of TLS.* fields, signs it with hmacsha256, then deflates it and
     * applies the URL-safe Base64 variant. It returns an empty string when the key is empty or
     * signing fails. The time and expire values passed to hmacsha256 must match the ones stored in
     * the JSON, so currTime is read once and reused.
     */
    private fun genTLSSignature(
        sdkappid: Long,
        userId: String,
        expire: Long,
        userbuf: ByteArray?,
        priKeyContent: String
    ): String? {
        if (TextUtils.isEmpty(priKeyContent)) {
            return ""
        }
        // Seconds since the epoch, not milliseconds, matching the unit of the expire value.
        val currTime = System.currentTimeMillis() / 1000
        val sigDoc = JSONObject()
        var base64UserBuf: String? = null
        try {
            sigDoc.put("TLS.ver", "2.0")
            sigDoc.put("TLS.identifier", userId)
            sigDoc.put("TLS.sdkappid", sdkappid)
            sigDoc.put("TLS.expire", expire)
            sigDoc.put("TLS.time", currTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The userbuf field is added to both the JSON and the signed text only when a buffer is
        // given; the same Base64 string goes into each.
        if (null != userbuf) {
            base64UserBuf = Base64.encodeToString(
                userbuf,
                Base64.NO_WRAP
            )
            try {
                sigDoc.put("TLS.userbuf", base64UserBuf)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val sig = hmacsha256(
            sdkappid,
            userId,
            currTime,
            expire,
            priKeyContent,
            base64UserBuf
        )
        if (sig.isEmpty()) {
            return ""
        }
        try {
            sigDoc.put("TLS.sig", sig)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val compressor = Deflater()
        compressor.setInput(sigDoc.toString().toByteArray(Charset.forName("UTF-8")))
        compressor.finish()
        val compressedBytes = ByteArray(2048)
        // deflate writes at most 2048 bytes into the buffer and returns how many it wrote; only
        // that prefix is encoded.
        val compressedBytesLength = compressor.deflate(compressedBytes)
        compressor.end()
        return String(
            base64EncodeUrl(
                Arrays.copyOfRange(
                    compressedBytes,
                    0,
                    compressedBytesLength
                )
            )
        )
    }

    // URL 安全的 Base64
    private fun base64EncodeUrl(input: ByteArray): ByteArray {
        // Swaps the three Base64 characters that are special in URLs, one byte at a time; for
        // example "ab+/==" becomes "ab*-__". The length stays the same.
        val base64 = Base64.encode(input, Base64.NO_WRAP)
        val base64Url = String(base64).toByteArray()
        for (i in base64Url.indices) {
            when (base64Url[i]) {
                '+'.toByte() -> base64Url[i] = '*'.toByte()
                '/'.toByte() -> base64Url[i] = '-'.toByte()
                '='.toByte() -> base64Url[i] = '_'.toByte()
            }
        }
        return base64Url
    }

    private fun hmacsha256(
        sdkappid: Long,
        userId: String,
        currTime: Long,
        expire: Long,
        priKeyContent: String,
        base64UserBuf: String?
    ): String {
        // trimIndent drops the first and last blank lines, so each field ends in one newline. For
        // user u1, app 5, time 100 and expire 60 the text is
        // "TLS.identifier:u1\nTLS.sdkappid:5\nTLS.time:100\nTLS.expire:60\n". The field order and
        // spelling must match what the server signs.
        var contentToBeSigned = """
            TLS.identifier:$userId
            TLS.sdkappid:$sdkappid
            TLS.time:$currTime
            TLS.expire:$expire

            """.trimIndent()
        if (null != base64UserBuf) {
            contentToBeSigned += """TLS.userbuf:$base64UserBuf
"""
        }
        // Any key, encoding or algorithm failure returns an empty string, which genTLSSignature
        // checks for before attaching the signature.
        try {
            val byteKey = priKeyContent.toByteArray(Charset.forName("UTF-8"))
            val hmac = Mac.getInstance("HmacSHA256")
            val keySpec =
                SecretKeySpec(byteKey, "HmacSHA256")
            hmac.init(keySpec)
            val byteSig =
                hmac.doFinal(contentToBeSigned.toByteArray(Charset.forName("UTF-8")))
            return String(Base64.encode(byteSig, Base64.NO_WRAP))
        } catch (e: UnsupportedEncodingException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        } catch (e: InvalidKeyException) {
            return ""
        }
    }

    /**
     * Signs with the local secret, no userbuf and a 60-second expire value. The result has to be
     * used soon after it is created.
     */
    fun getTestUserSign(userId: String): String? {
        return genTLSSignature(
            IM_APPID.toLong(),
            userId,
            EXPIRETIME.toLong(),
            null,
            IM_APPSECRET
        )
    }

    /**
     * Requires a stored user with a non-null userId, otherwise the !! throws before any SDK call.
     * Error code 6026 is retried through login with the same callback; every other error is passed
     * straight back.
     */
    private fun autoLogin(callBack: TIMCallBack) {
        val user = ZytUserHelper.getUser()
        val userId = user!!.userId!!
        TIMManager.getInstance().autoLogin(userId, object : TIMCallBack {
            override fun onSuccess() {
                updateProfile()
                callBack.onSuccess()
            }

            override fun onError(i: Int, s: String?) {
                if (i == 6026) {
                    login(userId, callBack)
                } else {
                    callBack.onError(i, s)
                }
            }
        })
    }

    /**
     * Uses the IMUserSig stored on the current user, not a signature generated here. On error 6206
     * the app user is logged out and the callback is never invoked, so the caller gets neither
     * success nor error. Every other error is passed to the callback.
     */
    fun login(userId: String, callBack: TIMCallBack) {
        val user = ZytUserHelper.getUser()
        TUIKitImpl.login(userId, user!!.IMUserSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                updateProfile()
                ZytLog.d(TAG, "onSuccess:$data")
                callBack.onSuccess()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                ZytLog.d(TAG, "onError: module=$module;errCode=$errCode;errMsg=$errMsg")
                if (errCode == 6206) {
                    ZytUserHelper.logout()
                } else {
                    callBack.onError(errCode, errMsg)
                }
            }
        })
    }


    /**
     * ProfileManager logout runs whether the IM logout succeeds or fails, so the call service is
     * stopped in both cases.
     */
    fun logoutIM(context: Context) {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                profileManagerLogout(context)
            }

            override fun onError(code: Int, desc: String?) {
                profileManagerLogout(context)
            }
        })
    }

    fun profileManagerLogout(context: Context) {
        ProfileManager.getInstance().logout(object : ProfileManager.ActionCallback {
            override fun onSuccess() {
                val intent = Intent(context, ZytCallService::class.java)
                context.stopService(intent)
            }

            // On ProfileManager failure ZytCallService is left running.
            override fun onFailed(code: Int, msg: String?) {}
        })
    }

    /**
     * Posts to the Looper of the calling thread, so it must be called from a thread that has one,
     * such as the main thread. A missing user, image or name throws inside the try and is only
     * printed, and the profile is then not sent.
     */
    fun updateProfile() {
        Handler().post {
            try {
                //更新个人头像
                val profiles = HashMap<String, Any>()
                profiles["Tag_Profile_IM_Image"] = ZytUserHelper.getUser()!!.userImage!!
                profiles["Tag_Profile_IM_Nick"] = ZytUserHelper.getUser()!!.userName!!
                profiles["Tag_Profile_IM_SelfSignature"] = "签名"
                profiles["Tag_Profile_IM_Location"] = "sz"
                profiles["Tag_Profile_IM_AllowType"] =
                    "AllowType_Type_AllowAny"
                TIMFriendshipManager.getInstance().modifySelfProfile(
                    profiles,
                    object : TIMCallBack {
                        override fun onSuccess() {
                            ZytLog.d(TAG, "设置聊天头像成功")
                        }

                        override fun onError(code: Int, msg: String) {
                            ZytLog.d(TAG, "设置聊天头像失败")
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The two paths differ. When already logged in, the friend request must succeed or report an
     * existing friend before the chat opens. After autoLogin the chat opens without adding a
     * friend. A failed autoLogin opens nothing.
     */
    fun doChat(chatName: String, chatId: String) {
        if (isLogin()) {
            updateProfile()
            addFriend(chatName, chatId)
        } else {
            autoLogin(object : TIMCallBack {
                override fun onSuccess() {
                    chat(chatName, chatId)
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        }
    }

    /**
     * Only result code 0 and code 30001 with the info text Err_SNS_FriendAdd_Friend_Exist open the
     * chat. Every other code shows a toast, and an SDK error is only logged.
     */
    private fun addFriend(friendName: String?, friendId: String?) {
        val friendRequest = TIMFriendRequest(friendId)
        friendRequest.addWording = ""
        friendRequest.addSource = "android"
        TIMFriendshipManager.getInstance()
            .addFriend(friendRequest, object : TIMValueCallBack<TIMFriendResult> {
                override fun onSuccess(result: TIMFriendResult) {
                    ZytLog.i(TAG, "addFriend success result = $result")
                    when (result.resultCode) {
                        0 -> {
                            //添加好友成功
                            chat(friendName, friendId)
                        }
                        30001 -> if (TextUtils.equals(
                                result.resultInfo,
                                "Err_SNS_FriendAdd_Friend_Exist"
                            )
                        ) {
                            //已经是好友
                            chat(friendName, friendId)
                        }
                        30516 -> ToastUtil.toastShortMessage("对方已禁止加好友")
                        30010 -> ToastUtil.toastShortMessage("您的好友数已达系统上限")
                        30014 -> ToastUtil.toastShortMessage("对方的好友数已达系统上限")
                        30515 -> ToastUtil.toastShortMessage("被加好友在自己的黑名单中")
                        30539 -> ToastUtil.toastShortMessage("等待好友审核同意")
                        30525 -> ToastUtil.toastShortMessage("您已被被对方设置为黑名单")
                        else -> ToastUtil.toastLongMessage(result.resultCode.toString() + " " + result.resultInfo)
                    }
                }

                override fun onError(code: Int, desc: String) {
                    ZytLog.e(TAG, "addFriend err code = $code, desc = $desc")
                }
            })
    }

    /**
     * Passes the ChatInfo under the key "chatInfo", which ZytChatAct reads from the bundle. The
     * conversation type is always C2C.
     */
    internal fun chat(chatName: String?, chatId: String?) {
        val info = ChatInfo()
        info.chatName = chatName
        info.id = chatId
        info.type = TIMConversationType.C2C //单聊,群聊为 TIMConversationType.Group
        val bundle = Bundle()
        bundle.putSerializable("chatInfo", info)
        ZytUIHelper.start(ZytChatAct::class.java, bundle)
    }

}
