/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * The chat input: a text box and a send button that hands the typed text, as a message from
 * this user, to the MessageHandler.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class InputLayout extends LinearLayout {

    private final EditText mTextInput;
    private MessageHandler mMessageHandler;
    private boolean mSendFileDisable;
    private boolean mVideoRecordDisable;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mTextInput = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            String text = mTextInput.getText().toString().trim();
            if (TextUtils.isEmpty(text) || mMessageHandler == null) return;
            MessageInfo info = new MessageInfo();
            info.setExtra(text);
            info.setSelf(true);
            info.setMsgTime(System.currentTimeMillis() / 1000);
            mMessageHandler.sendMessage(info);
            mTextInput.setText("");
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Files cannot be sent from this input; the flag is kept for the caller. */
    public void disableSendFileAction(boolean disable) {
        mSendFileDisable = disable;
    }

    /** Videos cannot be recorded from this input; the flag is kept for the caller. */
    public void disableVideoRecordAction(boolean disable) {
        mVideoRecordDisable = disable;
    }
}
