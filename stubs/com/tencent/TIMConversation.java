/*
 * Holds messages in memory; sendMessage only appends locally and calls back before returning,
 * whereas the real SDK sends to the IM service asynchronously.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMConversation. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>(); // oldest first
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    /** Up to count messages, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && out.size() < count; i--) out.add(messages.get(i));
        return out;
    }

    public long getUnreadMessageNum() { return unread; }

    public void setReadMessage() { unread = 0; }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (TIMStubServer.loginUser.isEmpty()) {
            msg.status = TIMMessageStatus.SendFail;
            cb.onError(6014, "not logged in");
            return;
        }
        msg.setSender(TIMStubServer.loginUser);
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        messages.add(msg);
        TIMStubServer.refresh();
        cb.onSuccess(msg);
    }
}
