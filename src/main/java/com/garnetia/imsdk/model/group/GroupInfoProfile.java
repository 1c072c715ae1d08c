/*
 * Serializable bean of group details for the group cache. The setters store values as given, with
 * no checks. Only the face URL, id, name and type can be read back here, and getRole always
 * returns null.
 */
package com.garnetia.imsdk.model.group;

import com.tencent.TIMGroupMemberRoleType;

import java.io.Serializable;

/**
 * A group's details as the group cache stores them.
 */
public class GroupInfoProfile implements Serializable {
    /**
     * Being Serializable with only String and long fields, the whole object can be written by
     * default Java object serialization.
     */
    private long createTime;
    private String groupFaceUrl;
    private String groupId;
    private String groupIntroduction;
    private String groupName;
    private String groupNotice;
    private String groupOwner;
    private String groupType;
    private long lastInfoTime;
    private long lastMsgTime;
    /**
     * memberNum and maxMemberNum are set independently; nothing here keeps memberNum at or below
     * maxMemberNum.
     */
    private long memberNum;
    private long maxMemberNum;

    /**
     * The cached details hold no self info, so no role.
     */
    public TIMGroupMemberRoleType getRole() {
        return null;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGroupFaceUrl() {
        return groupFaceUrl;
    }

    public void setGroupFaceUrl(String groupFaceUrl) {
        this.groupFaceUrl = groupFaceUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupIntroduction(String groupIntroduction) {
        this.groupIntroduction = groupIntroduction;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(String groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setLastInfoTime(long lastInfoTime) {
        this.lastInfoTime = lastInfoTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public void setMemberNum(long memberNum) {
        this.memberNum = memberNum;
    }

    public void setMaxMemberNum(long maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }
}
