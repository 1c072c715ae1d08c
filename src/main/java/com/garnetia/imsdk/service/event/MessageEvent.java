/*
 * A singleton Observable that turns each batch of new Tencent IM messages into one notification
 * per message, in list order.
 */
package com.garnetia.imsdk.service.event;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 新消息事件：每条新消息通知一次观察者，数据为该消息
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // Set again on every pass, because notifyObservers clears the flag.
            setChanged();
            notifyObservers(item);
        }
        return false;
    }
}
