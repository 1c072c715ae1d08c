/*
 * Wraps a group's detail info and, when built from cached info, the current user's own membership
 * info. Name, id and type are read from the detail info, and role and message-receive option from
 * the membership info. The avatar is always the fixed group drawable, with no URL.
 */
package com.garnetia.imsdk.model.group;

import com.garnetia.imsdk.R;
import com.tencent.TIMGroupBasicSelfInfo;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupReceiveMessageOpt;

public class GroupDataManagerProfile extends GroupInfoProfile {

    private TIMGroupDetailInfo profile;

    private TIMGroupBasicSelfInfo selfInfo;

    /**
     * Leaves selfInfo null, so getRole and getMessagOpt throw until setProfile supplies cached
     * info.
     */
    public GroupDataManagerProfile(TIMGroupDetailInfo info) {
        this.profile = info;
    }
    public GroupDataManagerProfile(TIMGroupCacheInfo info) {
        this.profile = info.getGroupInfo();
        this.selfInfo = info.getSelfInfo();
    }

    public String getIdentify() {
        return profile.getGroupId();
    }

    /**
     * Replaces both wrapped objects together, so detail and membership info always come from the
     * same cache entry.
     */
    public void setProfile(TIMGroupCacheInfo info) {
        this.profile = info.getGroupInfo();
        this.selfInfo = info.getSelfInfo();
    }

    public int getAvatarRes() {
        return R.drawable.head_group;
    }

    public String getAvatarUrl() {
        return null;
    }

    public String getName() {
        return profile.getGroupName();
    }

    @Override
    public TIMGroupMemberRoleType getRole() {
        return selfInfo.getRole();
    }

    @Override
    public String getGroupType() {
        return profile.getGroupType();
    }

    public TIMGroupReceiveMessageOpt getMessagOpt(){
        return selfInfo.getRecvMsgOption();
    }

}
