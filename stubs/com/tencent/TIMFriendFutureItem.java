package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMFriendFutureItem. */
public class TIMFriendFutureItem {
    private final String identifier;
    private final long addTime;

    public TIMFriendFutureItem(String identifier, long addTime) {
        this.identifier = identifier;
        this.addTime = addTime;
    }

    public String getIdentifier() { return identifier; }

    public long getAddTime() { return addTime; }
}
