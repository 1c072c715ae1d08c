package com.garnetia.imsdk.util.ForwardMessage;

import android.content.Context;
import android.content.Intent;

import com.garnetia.imsdk.model.friend.FriendProfile;
import com.garnetia.imsdk.ui.view.activity.ForwardContactsActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * Keeps the message being forwarded while the user picks a contact.
 */
public class ForwardMessageUtil {
    private static TIMMessage forwardMessage;

    /**
     * 记下要转发的消息，打开联系人选择页
     */
    public static void forward(Context context, TIMMessage message) {
        forwardMessage = message;
        context.startActivity(new Intent(context, ForwardContactsActivity.class));
    }

    /**
     * Sends a copy of the kept message into the friend's conversation.
     */
    public static void sendMessage(FriendProfile friendProfile, TIMValueCallBack callBack) {
        TIMMessage copy = new TIMMessage();
        copy.copyFrom(forwardMessage);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, friendProfile.getIdentifier()).sendMessage(copy, callBack);
    }
}
