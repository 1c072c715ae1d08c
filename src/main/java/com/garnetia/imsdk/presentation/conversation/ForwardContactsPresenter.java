/*
 * Builds the contact data for a message-forwarding picker: the friend groups from the friend
 * manager plus an extra latest-contacts group made of the peers of one-to-one conversations whose
 * last message is dated and not filtered. getFriendsData fills the group-to-friends map and puts
 * the shared latestFriendProfile list under the latest-contacts key. getGroupsData then copies the
 * group names, refills that same list in place, and puts the latest-contacts name first. Because
 * the map holds the list itself, the refill shows through getFriends without another put.
 * expandFirstGroup tells the view loading succeeded only when that list has entries.
 */
package com.garnetia.imsdk.presentation.conversation;

import com.garnetia.imsdk.R;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.cache.GroupInfoProfileCache;
import com.garnetia.imsdk.cache.UserProfileCache;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.model.friend.FriendProfile;
import com.garnetia.imsdk.model.group.GroupInfoProfile;
import com.garnetia.imsdk.model.message.MessageFactory;
import com.garnetia.imsdk.presentation.friend.ContactsView;
import com.garnetia.imsdk.service.TIMSDKServiceImpl;
import com.garnetia.imsdk.service.manager.FriendMethodManager;
import com.garnetia.imsdk.util.chatview.MessageFiltUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描          述：消息转发专用的联系人列表
 */
public class ForwardContactsPresenter {

    private ContactsView view;
    /**
     * Group name to friends; the latest-contacts entry is the latestFriendProfile list itself, so
     * refilling that list updates this map too.
     */
    private Map<String, List<FriendProfile>> divideFriends = new HashMap<>();
    private ArrayList<FriendProfile> latestFriendProfile = new ArrayList<>();
    /**
     * Group names in display order; after getGroupsData the latest-contacts name is at index 0.
     */
    private List<String> groups = new ArrayList<>();


    public ForwardContactsPresenter(ContactsView view) {
        this.view = view;

    }

    public Map<String, List<FriendProfile>> getFriends() {
        return divideFriends;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void loadFriendGroups() {
        getAllData();
    }

    /**
     * 获取所有需要的数据并展示好友列表
     */

    private void getAllData() {
        // Order matters: getFriendsData registers the list reference, getGroupsData fills it, and
        // only then can expandFirstGroup see whether it has entries.
        getFriendsData();
        getGroupsData();
        expandFirstGroup();
    }

    /**
     * 展开第一个分组
     */
    public void expandFirstGroup() {
        // With no recent contacts the view is not told that loading succeeded.
        if (latestFriendProfile != null && latestFriendProfile.size() != 0) {
            view.loadingDataSuccess();
        }
    }

    /**
     * 获取联系人的数据
     */
    public void getFriendsData() {
        // Cleared first so groups gone from the friend manager don't linger from an earlier load.
        divideFriends.clear();
        //将好友信息添加到map里
        divideFriends.putAll(FriendMethodManager.getInstance().getDividedFriends());
        //将最近联系人分组加到好友分组
        divideFriends.put(IMApplication.getContext().getResources().getString(R.string.latest_contacts), latestFriendProfile);
    }

    /**
     * 获取分组信息
     */

    public void getGroupsData() {
        groups.clear();
        groups.addAll(FriendMethodManager.getInstance().getGroups());
        // Refills latestFriendProfile in place.
        getLatestFriendProfile();
        // Inserted at index 0 after addAll so the latest-contacts group sits ahead of every friend
        // group.
        groups.add(0, IMApplication.getContext().getResources().getString(R.string.latest_contacts));
    }

    /**
     * 在onDestroy中，清除view的引用
     */

    public void onDestroy() {
        view = null;
    }

    private ArrayList<FriendProfile> getLatestFriendProfile() {
        latestFriendProfile.clear();
        List<TIMConversation> conversationList = TIMSDKServiceImpl.getConversation();
        for (TIMConversation conversation : conversationList) {
            // Only one-to-one conversations become recent contacts here; group conversations are
            // skipped.
            if (conversation.getType() == TIMConversationType.C2C) {
                List<TIMMessage> messages = conversation.getLastMsgs(1);
                // A conversation is skipped when it has no last message or that message's
                // timestamp is zero or less.
                if (messages == null || messages.size() == 0 || messages.get(0).timestamp() <= 0) continue;
                // A conversation whose last message MessageFiltUtil filters out is left out
                // entirely.
                if (MessageFiltUtil.isFilter(MessageFactory.getMessage(messages.get(0)))) {
                    continue;
                } else {
                    FriendProfile friendProfile = getFriendProfile(conversation);
                    // Peers with no cached user profile are dropped rather than listed without a
                    // name.
                    if (friendProfile != null){
                        latestFriendProfile.add(friendProfile);
                    }
                }
            }
        }
        return latestFriendProfile;
    }

    /**
     * Turns a conversation peer into a FriendProfile filed under latest contacts: a user profile
     * is wrapped directly, while a group is copied field by field, with its name as both nick and
     * show name and a fixed user type string. Returns null when the cache has no profile or the
     * type is neither C2C nor Group.
     */
    private FriendProfile getFriendProfile(TIMConversation conversation) {
        FriendProfile friendProfile = null;
        String identify = conversation.getPeer();
        if (conversation.getType() == TIMConversationType.C2C) {
            UserProfile userProfile = UserProfileCache.getUserProfile(IMApplication.getContext(), identify);
            if (userProfile != null) {
                friendProfile = new FriendProfile(userProfile);
                friendProfile.setFriendGroup(IMApplication.getContext().getResources().getString(R.string.latest_contacts));
            }
        } else if (conversation.getType() == TIMConversationType.Group) {
            GroupInfoProfile groupInfoProfile = GroupInfoProfileCache.getGroupInfoProfile(IMApplication.getContext(), identify);
            if (groupInfoProfile != null) {
                friendProfile = new FriendProfile();
                friendProfile.setNickName(groupInfoProfile.getGroupName());
                friendProfile.setShowName(groupInfoProfile.getGroupName());
                friendProfile.setFaceUrl(groupInfoProfile.getGroupFaceUrl());
                friendProfile.setIdentifier(identify);
                friendProfile.setUserType("{\"A\":\"3\"}");
                friendProfile.setFriendGroup(IMApplication.getContext().getResources().getString(R.string.latest_contacts));
            }
        }
        return friendProfile;
    }
}
