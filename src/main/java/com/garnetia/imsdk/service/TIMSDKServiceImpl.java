/*
 * Static helpers that forward straight to the Tencent IM managers. They cover the conversation
 * list, deleting a conversation together with its local messages, and two pending-request queries
 * whose results arrive through the given callback.
 */
package com.garnetia.imsdk.service;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGetFriendFutureListSucc;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupPendencyListGetSucc;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * The SDK's calls into the Tencent IM service.
 */
public class TIMSDKServiceImpl {

    /**
     * Reads the SDK's conversation list directly; no callback is involved.
     */
    public static List<TIMConversation> getConversation() {
        return TIMManager.getInstance().getConversationList();
    }

    public static boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        // Returns the SDK's result unchanged, leaving the caller to act on false.
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, peer);
    }

    /**
     * 未决的好友请求
     */
    public static void getPendencyInType(int count, TIMValueCallBack<TIMGetFriendFutureListSucc> callBack) {
        TIMFriendshipManager.getInstance().getFutureFriends(count, callBack);
    }

    /**
     * 入群申请
     */
    public static void getGroupPendencyList(int count, TIMValueCallBack<TIMGroupPendencyListGetSucc> callBack) {
        TIMGroupManager.getInstance().getGroupPendencyList(count, callBack);
    }
}
