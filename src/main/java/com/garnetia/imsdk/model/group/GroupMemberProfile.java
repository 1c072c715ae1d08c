/*
 * One group member as the member list uses it: the user identifier, role and silence time taken
 * from the IM member info, plus the inherited profile fields.
 */
package com.garnetia.imsdk.model.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.model.base.UserProfile;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;

import java.io.Serializable;

public class GroupMemberProfile extends UserProfile implements Serializable{

    private TIMGroupMemberRoleType role;
    private long quietTime;

    public GroupMemberProfile(TIMGroupMemberInfo info){
        // Silence length in seconds, as reported by the member info.
        this.quietTime = info.getSilenceSeconds();
        this.role = info.getRole();
        this.setIdentifier(info.getUser());
    }

    /**
     * Same rule as the friend profile: "0" when the user type is empty or not JSON, otherwise the
     * "A" field, which may be null. The constructor does not set the user type.
     */
    public String getUserTypeSign() {
        String userTypeSign = "0";
        String userType = this.getUserType();
        if(!TextUtils.isEmpty(userType)){
            try {
                JSONObject jo = JSONObject.parseObject(userType);
                if(jo != null){
                    userTypeSign = jo.getString("A");
                }
            }catch (Exception e){
            }
        }
        return userTypeSign;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public void setRole(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public long getQuietTime() {
        return quietTime;
    }

    public void setQuietTime(long quietTime) {
        this.quietTime = quietTime;
    }

}
