/*
 * Stand-in for Tencent TUIKit 4.x (com.tencent.qcloud.tim.uikit), which no registry serves; no IM
 * server exists here.
 * One chat message: its text, whether this user sent it, and when.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private Object extra;
    private boolean self;
    private long msgTime;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
