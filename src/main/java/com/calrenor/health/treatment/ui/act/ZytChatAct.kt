/*
 * Activity that shows an instant-messaging conversation using the Tencent TIM UIKit ChatLayout.
 * onCreate registers on the event bus, reads a serialized ChatInfo from the intent extras, sets
 * the layout and requests IM permissions. initView reads mChatInfo, so that field must be assigned
 * before initView runs. A logout event closes the screen, onPause stops audio playback, and
 * onDestroy exits the chat and unregisters from the bus.
 */
package com.calrenor.health.treatment.ui.act

import android.os.Bundle
import android.view.View
import com.calrenor.health.treatment.R
import com.calrenor.health.treatment.ui.base.ZytBaseAct
import com.calrenor.health.treatment.util.ZytEven
import com.calrenor.health.treatment.util.ZytEvenBus
import com.calrenor.health.treatment.util.ZytHelper
import com.calrenor.health.treatment.util.ZytPersUtil
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import org.greenrobot.eventbus.Subscribe

@Suppress("DEPRECATION")
class ZytChatAct: ZytBaseAct() {
    private lateinit var mChatLayout: ChatLayout
    private lateinit var mTitleBar: TitleBarLayout
    /**
     * Conversation descriptor taken from the "chatInfo" extra; its type decides whether the title
     * bar's right button gets a click handler.
     */
    private lateinit var mChatInfo: ChatInfo

    init {
        // The base title bar is turned off because ChatLayout supplies its own.
        setHasTitlebar(false)
    }

    /**
     * Receives bus events while registered; only "event_login_out" acts, closing the chat, and
     * other event types are ignored.
     */
    @Subscribe
    fun dealEvent(event: ZytEven) {
        when (event.evenType) {
            "event_login_out" -> {
                finish()
            }
        }
    }

    override fun initView() {
        mChatLayout = findViewById(R.id.chat_layout)
        mChatLayout.initDefault()
        mChatLayout.setChatInfo(mChatInfo)
        mTitleBar = mChatLayout.titleBar
        // The input bar can't send files or record video.
        mChatLayout.inputLayout.disableSendFileAction(true)
        mChatLayout.inputLayout.disableVideoRecordAction(true)
        mTitleBar.setOnLeftClickListener {
            finish()
        }
        // 单聊时右上角点击提示好友详情页
        if (mChatInfo.type == TIMConversationType.C2C) {
            // The click handler is attached only for one-to-one (C2C) chats.
            mTitleBar.setOnRightClickListener(FriendDetailClickListener)
        }
        mChatLayout.messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                ZytHelper.toastShort("好友详情页")
            }
            override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                mChatLayout.messageLayout.showItemPopMenu(position -1, messageInfo, view)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZytEvenBus.register(this)
        // Throws if the activity was started without extras.
        val bundle = intent.extras!!

        mChatInfo = bundle.getSerializable("chatInfo") as ChatInfo
        if(mChatInfo == null){
            return
        }
        setView(R.layout.layout_chat_act)
        // Request code 1003 tags this permission request.
        ZytPersUtil.reqPermissions(this, ZytPersUtil.IM_PERMISSION, 1003)
    }
    override fun onDestroy() {
        super.onDestroy()
        if(mChatLayout != null){
            mChatLayout.exitChat()
        }
        ZytEvenBus.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Stops any voice message still playing once the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay()
    }

    /**
     * Shared singleton listener; a click only shows a toast.
     */
    object FriendDetailClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
            ZytHelper.toastShort("好友详情页")
        }
    }


    override fun loadData() {
    }
}
