/*
 * A friend entry for a sortable, filterable friend list, built from an IM user profile or from a
 * local UserProfile. The user type is copied from the profile's self-signature and read back as
 * JSON. The display name falls back from nickname to identifier. Clicking opens a one-to-one chat,
 * and forwarding hands the entry to the message forwarder.
 */
package com.garnetia.imsdk.model.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.model.sort.BaseSortModel;
import com.garnetia.imsdk.model.sort.SortBeanSummary;
import com.garnetia.imsdk.ui.view.activity.ChatActivity;
import com.garnetia.imsdk.util.ForwardMessage.ForwardMessageUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.io.Serializable;

public class FriendProfile extends UserProfile implements SortBeanSummary,Serializable{

    private String friendGroup;

    /**
     * The setShowName call resolves to this class's empty override, so only the nickname field
     * keeps the name. A profile with no friend groups gets the default group label; otherwise only
     * the first group is kept.
     */
    public FriendProfile(TIMUserProfile profile){
        this.setUserType(profile.getSelfSignature());
        this.setShowName(profile.getNickName());
        this.setFaceUrl(profile.getFaceUrl());
        this.setNickName(profile.getNickName());
        this.setIdentifier(profile.getIdentifier());
        if (profile.getFriendGroups().size() == 0) {
            this.setFriendGroup("默认分组");
        } else {
            this.setFriendGroup(profile.getFriendGroups().get(0));
        }
    }

    /**
     * Unlike the other constructor, this leaves friendGroup null.
     */
    public FriendProfile(UserProfile userProfile) {
        this.setUserType(userProfile.getSelfSignature());
        this.setShowName(userProfile.getNickName());
        this.setFaceUrl(userProfile.getFaceUrl());
        this.setNickName(userProfile.getNickName());
        this.setIdentifier(userProfile.getIdentifier());
    }

    public FriendProfile() {

    }

    /**
     * Parses the user type as a JSON object and returns its "A" field. It returns "0" when the
     * type is empty or fails to parse, and null when the JSON has no such field.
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

    public String getName() {
        return !TextUtils.isEmpty(getNickName())?getNickName():getIdentifier();
    }

    public TIMGroupMemberRoleType getRole() {
        return null;
    }

    /**
     * Opens ChatActivity with the identifier and the C2C type; the remark extra is added only when
     * a nickname exists.
     */
    public void onClick(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", getIdentifier());
        intent.putExtra("type", TIMConversationType.C2C);
        if(!TextUtils.isEmpty(getNickName())) {
            intent.putExtra("remark", getNickName());
        }
        context.startActivity(intent);
    }

    /**
     * Relays the forwarder's error and success unchanged to the caller's callback, which therefore
     * must be non-null.
     */
    public void forwardOnclick(final TIMValueCallBack callBack){
        ForwardMessageUtil.sendMessage(this, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }

            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess(o);
            }
        });
    }

    @Override
    public void setShowName(String showName) {

    }

    @Override
    public String getShowName(){
        // getName is null when both nickname and identifier are null; this turns that case into an
        // empty string.
        return TextUtils.isEmpty(getName())?"":getName();
    }

    @Override
    public boolean doFilter(BaseSortModel<? extends SortBeanSummary> baseSortModel, String filterStr) {
        // Same rule as the conversation filter: substring match on either spelling or the shown
        // name, and false for an empty filter.
        if (!TextUtils.isEmpty(filterStr)) {
            return baseSortModel.getSimpleSpell()
                    .contains(filterStr)
                    || baseSortModel.getWholeSpell()
                    .contains(filterStr)
                    || baseSortModel.getBean()
                    .getShowName()
                    .contains(filterStr);
        }
        return false;
    }

    public String getFriendGroup() {
        return friendGroup;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
