/*
 * Apart from lastMsgTime, nothing sets these fields after construction, so face URL, texts, other
 * times and counts stay null or 0, unlike real group profiles.
 */
package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupDetailInfo. */
public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String groupType;
    private final String groupOwner;
    private String faceUrl;
    private String groupIntroduction;
    private String groupNotification;
    private long createTime;
    private long lastInfoTime;
    long lastMsgTime; // set by TIMStubServer.deliver
    private long memberNum;
    private long maxMemberNum;

    public TIMGroupDetailInfo(String groupId, String groupName, String groupType, String groupOwner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.groupOwner = groupOwner;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getGroupType() { return groupType; }

    public String getGroupOwner() { return groupOwner; }

    public String getFaceUrl() { return faceUrl; }

    public String getGroupIntroduction() { return groupIntroduction; }

    public String getGroupNotification() { return groupNotification; }

    public long getCreateTime() { return createTime; }

    public long getLastInfoTime() { return lastInfoTime; }

    public long getLastMsgTime() { return lastMsgTime; }

    public long getMemberNum() { return memberNum; }

    public long getMaxMemberNum() { return maxMemberNum; }

}
