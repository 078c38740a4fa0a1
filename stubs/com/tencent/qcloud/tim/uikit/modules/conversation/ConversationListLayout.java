/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * The conversation list. Without a server there are no conversations; the item styles the app
 * sets are kept.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ConversationListLayout extends RecyclerView {

    private int mTopTextSize;
    private int mBottomTextSize;
    private int mDateTextSize;
    private int mAvatarRadius;
    private boolean mUnreadDotDisabled;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setItemTopTextSize(int size) {
        mTopTextSize = size;
    }

    public void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
    }

    public void setItemDateTextSize(int size) {
        mDateTextSize = size;
    }

    public void setItemAvatarRadius(int radius) {
        mAvatarRadius = radius;
    }

    public void disableItemUnreadDot(boolean flag) {
        mUnreadDotDisabled = flag;
    }
}
