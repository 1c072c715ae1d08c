/*
 * A singleton Observable that relays the Tencent IM conversation refresh callback to its
 * observers, passing the new conversation list as the argument.
 */
package com.garnetia.imsdk.service.event;

import com.tencent.TIMConversation;
import com.tencent.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

/**
 * 会话变更事件，数据为新的会话列表
 */
public class ConversationEvent extends Observable implements TIMRefreshListener {
    private static ConversationEvent instance = new ConversationEvent();

    public static ConversationEvent getInstance() {
        return instance;
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(conversations);
    }
}
