/*
 * Caches group detail profiles in the context's ACache store under the raw group id, and refreshes
 * them from TIMGroupManager. The asynchronous lookup hands any cached copy to the listener at
 * once, then always asks the server. The server copy is converted by convertProfile, written back
 * through saveGroupInfoProfile, and passed to the listener only when nothing was cached. The
 * synchronous lookup reads the store and never touches the network.
 */
package com.garnetia.imsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.garnetia.imsdk.model.group.GroupInfoProfile;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoProfileCache {
    private static String GROUP_INFO_PROFILE = "GroupInfoProfile";

    /**
     * Does nothing for a null profile or context, so a null from convertProfile is dropped
     * silently; an existing entry under the same group id is overwritten.
     */
    public static void saveGroupInfoProfile(Context context, GroupInfoProfile groupInfoProfile) {
        if(groupInfoProfile == null || context == null)
        {
            return;
        }
        ACache.get(context).put(groupInfoProfile.getGroupId(),groupInfoProfile);
    }

    /**
     * An empty group id returns without ever calling the listener. Otherwise the listener can be
     * called twice: once with the cached copy, and once more with null if the server request later
     * fails.
     */
    public static void getGroupInfoProfile(final Context context, String groupId, final IMGetProfileCacheCallback<GroupInfoProfile> listener) {
        if(TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupInfoProfile profile = (GroupInfoProfile) ACache.get(context).getAsObject(groupId);
        // Records whether the caller already got data, so the server result only refreshes the
        // store instead of causing a second update; it is copied to a final local so the anonymous
        // callback can read it.
        boolean f_updateUI = false;
        if(profile != null) {
            listener.OnReturn(profile);
            f_updateUI = true;
        }
        final boolean f_updateUI2 = f_updateUI;
        List<String> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int i, String s) {
                // Reports null even when a cached profile was already delivered, so callers must
                // tolerate a null after a real value.
                listener.OnReturn(null);
            }
            //获取群详细资料数据返回
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> info) {
                // An empty result leaves the cache as it is and does not call the listener.
                if(info == null || info.size() <= 0)
                {
                    return ;
                }
                // Only the first entry is used, since the request list holds a single id.
                GroupInfoProfile profile = convertProfile(info.get(0));
                saveGroupInfoProfile(context,profile);
                // When a cached copy was already returned, the fresher data is only saved here and
                // shows up on the next lookup.
                if (!f_updateUI2) {
                    listener.OnReturn(profile);
                }
            }
        });
    }

    /**
     * Reads the store only; returns null for an empty id or a miss.
     */
    public static GroupInfoProfile getGroupInfoProfile(Context context,String groupId)
    {
        if(TextUtils.isEmpty(groupId))
        {
            return null;
        }
        return (GroupInfoProfile) ACache.get(context).getAsObject(groupId);
    }

    /**
     * Copies the detail fields one to one, with the SDK's group notification becoming the
     * profile's notice. Returns null for null input.
     */
    public static GroupInfoProfile convertProfile(TIMGroupDetailInfo timGroupDetailInfo) {
        if (timGroupDetailInfo == null) {
            return null;
        }
        GroupInfoProfile profile = new GroupInfoProfile();
        profile.setCreateTime(timGroupDetailInfo.getCreateTime());
        profile.setGroupFaceUrl(timGroupDetailInfo.getFaceUrl());
        profile.setGroupId(timGroupDetailInfo.getGroupId());
        profile.setGroupIntroduction(timGroupDetailInfo.getGroupIntroduction());
        profile.setGroupName(timGroupDetailInfo.getGroupName());
        profile.setGroupNotice(timGroupDetailInfo.getGroupNotification());
        profile.setGroupOwner(timGroupDetailInfo.getGroupOwner());
        profile.setGroupType(timGroupDetailInfo.getGroupType());
        profile.setLastInfoTime(timGroupDetailInfo.getLastInfoTime());
        profile.setLastMsgTime(timGroupDetailInfo.getLastMsgTime());
        profile.setMemberNum(timGroupDetailInfo.getMemberNum());
        profile.setMaxMemberNum(timGroupDetailInfo.getMaxMemberNum());
        return profile;
    }
}
