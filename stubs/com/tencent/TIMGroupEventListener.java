package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupEventListener. */
public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
