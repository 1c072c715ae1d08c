/*
 * login accepts any non-empty identifier and succeeds before returning, with no server check,
 * unlike the real SDK, which authenticates with the IM service asynchronously.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMManager. State lives in TIMStubServer. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private TIMManager() {
    }

    public static TIMManager getInstance() { return INSTANCE; }

    public void login(String identifier, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            cb.onError(6017, "identifier empty");
            return;
        }
        TIMStubServer.loginUser = identifier;
        cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        TIMStubServer.loginUser = "";
        if (cb != null) cb.onSuccess();
    }

    public String getLoginUser() { return TIMStubServer.loginUser; }

    public List<TIMConversation> getConversationList() {
        return TIMStubServer.loginUser.isEmpty() ? new ArrayList<>() : new ArrayList<>(TIMStubServer.conversations);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return TIMStubServer.conversation(type, peer, true);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return TIMStubServer.conversations.remove(TIMStubServer.conversation(type, peer, false));
    }

    public void addMessageListener(TIMMessageListener l) { TIMStubServer.messageListeners.add(l); }

    public void setUserStatusListener(TIMUserStatusListener l) { TIMStubServer.userStatusListener = l; }

    public void setRefreshListener(TIMRefreshListener l) { TIMStubServer.refreshListener = l; }

    public void setGroupEventListener(TIMGroupEventListener l) { TIMStubServer.groupEventListener = l; }
}
