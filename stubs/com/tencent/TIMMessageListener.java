package com.tencent;

import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMMessageListener. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
