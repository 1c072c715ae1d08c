package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupPendencyItem. */
public class TIMGroupPendencyItem {
    private final String groupId;
    private final String fromUser;
    private final long addTime;

    public TIMGroupPendencyItem(String groupId, String fromUser, long addTime) {
        this.groupId = groupId;
        this.fromUser = fromUser;
        this.addTime = addTime;
    }

    public String getGroupId() { return groupId; }

    public long getAddTime() { return addTime; }
}
