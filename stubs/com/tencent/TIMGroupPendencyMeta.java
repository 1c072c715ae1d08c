package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupPendencyMeta. */
public class TIMGroupPendencyMeta {
    private final long unReadCount;

    TIMGroupPendencyMeta(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getUnReadCount() { return unReadCount; }
}
