package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupCacheInfo. */
public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;
    private final TIMGroupBasicSelfInfo selfInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo, TIMGroupBasicSelfInfo selfInfo) {
        this.groupInfo = groupInfo;
        this.selfInfo = selfInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() { return groupInfo; }

    public TIMGroupBasicSelfInfo getSelfInfo() { return selfInfo; }
}
