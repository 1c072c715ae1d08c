package com.tencent;

import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMRefreshListener. */
public interface TIMRefreshListener {
    void onRefreshConversation(List<TIMConversation> conversations);
}
