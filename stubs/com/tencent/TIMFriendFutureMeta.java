package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMFriendFutureMeta. */
public class TIMFriendFutureMeta {
    private final long pendencyUnReadCnt;
    private final long decideUnReadCnt;

    TIMFriendFutureMeta(long pendencyUnReadCnt, long decideUnReadCnt) {
        this.pendencyUnReadCnt = pendencyUnReadCnt;
        this.decideUnReadCnt = decideUnReadCnt;
    }

    public long getPendencyUnReadCnt() { return pendencyUnReadCnt; }

    public long getDecideUnReadCnt() { return decideUnReadCnt; }
}
