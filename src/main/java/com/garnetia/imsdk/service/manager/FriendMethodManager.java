/*
 * Asks Tencent IM for the friend list and groups the resulting FriendProfile objects by
 * friend-group name in a LinkedHashMap. The map is returned right away and is filled only inside
 * the success callback. getGroups copies whatever keys the map holds when it reads them.
 */
package com.garnetia.imsdk.service.manager;

import android.util.Log;

import com.garnetia.imsdk.model.friend.FriendProfile;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's friends, divided by friend group.
 */
public class FriendMethodManager {
    private static FriendMethodManager instance = new FriendMethodManager();

    public static FriendMethodManager getInstance() {
        return instance;
    }

    /**
     * Keyed by friend group name, in the order the groups first appear.
     */
    public Map<String, List<FriendProfile>> getDividedFriends() {
        final Map<String, List<FriendProfile>> dividedFriends = new LinkedHashMap<>();
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // On error the map stays empty, and only a log line records the code and the
                // description.
                Log.e("FriendMethodManager", "getFriendList failed: " + code + "-" + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                for (TIMUserProfile profile : profiles) {
                    FriendProfile friend = new FriendProfile(profile);
                    // A group's list is created the first time its name appears, so the key order
                    // follows the first friend seen in each group.
                    if (!dividedFriends.containsKey(friend.getFriendGroup())) {
                        dividedFriends.put(friend.getFriendGroup(), new ArrayList<FriendProfile>());
                    }
                    dividedFriends.get(friend.getFriendGroup()).add(friend);
                }
            }
        });
        return dividedFriends;
    }

    public List<String> getGroups() {
        return new ArrayList<>(getDividedFriends().keySet());
    }
}
