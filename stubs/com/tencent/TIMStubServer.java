package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Not part of the Tencent IM SDK: the in-memory server behind this stand-in. Holds all state
 * (read by the managers); runs and tests use its static methods to set up data and play the other side.
 */
public final class TIMStubServer {
    static String loginUser = "";
    static final List<TIMConversation> conversations = new ArrayList<>(); // creation order
    static final Map<String, TIMUserProfile> users = new LinkedHashMap<>();
    static final List<TIMUserProfile> friends = new ArrayList<>();
    static final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    static final List<TIMFriendFutureItem> friendRequests = new ArrayList<>();
    static long pendencyUnread;
    static long decideUnread;
    static final List<TIMGroupPendencyItem> groupRequests = new ArrayList<>();
    static long groupUnread;
    // Listeners survive reset().
    static final Set<TIMMessageListener> messageListeners = new LinkedHashSet<>();
    static TIMUserStatusListener userStatusListener;
    static TIMRefreshListener refreshListener;
    static TIMGroupEventListener groupEventListener;

    private TIMStubServer() {
    }

    /** Forgets all data and the login user; registered listeners stay. */
    public static void reset() {
        loginUser = "";
        conversations.clear();
        users.clear();
        friends.clear();
        groups.clear();
        friendRequests.clear();
        pendencyUnread = 0;
        decideUnread = 0;
        groupRequests.clear();
        groupUnread = 0;
    }

    public static void addUser(TIMUserProfile profile) { users.put(profile.getIdentifier(), profile); }

    /** The user must have been added; friendGroup may be null. */
    public static void addFriend(String identifier, String friendGroup) {
        TIMUserProfile p = users.get(identifier);
        if (friendGroup != null && !p.getFriendGroups().contains(friendGroup)) p.getFriendGroups().add(friendGroup);
        if (!friends.contains(p)) friends.add(p);
    }

    public static void addGroup(TIMGroupDetailInfo info) { groups.put(info.getGroupId(), info); }

    /** A message from sender arrives in conversation (type, peer). */
    public static TIMMessage deliver(TIMConversationType type, String peer, String sender, long timestamp, TIMElem... elems) {
        TIMMessage msg = new TIMMessage();
        for (TIMElem e : elems) msg.addElement(e);
        msg.setSender(sender);
        msg.timestamp = timestamp;
        msg.status = TIMMessageStatus.SendSucc;
        boolean isNew = conversation(type, peer, false) == null;
        TIMConversation conv = conversation(type, peer, true);
        conv.messages.add(msg);
        if (!Objects.equals(sender, loginUser)) conv.unread++;
        TIMGroupDetailInfo group = groups.get(peer);
        if (type == TIMConversationType.Group && group != null) group.lastMsgTime = timestamp;
        for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
            List<TIMMessage> msgs = new ArrayList<>();
            msgs.add(msg);
            l.onNewMessages(msgs);
        }
        if (isNew) refresh();
        return msg;
    }

    public static void addFriendRequest(String identifier, long addTime, boolean decided) {
        friendRequests.add(new TIMFriendFutureItem(identifier, addTime));
        if (decided) decideUnread++;
        else pendencyUnread++;
    }

    public static void addGroupRequest(String groupId, String fromUser, long addTime) {
        groupRequests.add(new TIMGroupPendencyItem(groupId, fromUser, addTime));
        groupUnread++;
    }

    /** type 0: logged in elsewhere (onForceOffline); any other: ticket expired (onUserSigExpired). */
    public static void forceOffline(int type) {
        loginUser = "";
        if (userStatusListener == null) return;
        if (type == 0) userStatusListener.onForceOffline();
        else userStatusListener.onUserSigExpired();
    }

    /** The login user is no longer in groupId: the group event listener gets a Kick tip. */
    public static void removeFromGroup(String groupId) {
        List<String> userList = new ArrayList<>();
        userList.add(loginUser);
        if (groupEventListener != null) {
            groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem(TIMGroupTipsType.Kick, groupId, userList));
        }
    }

    static TIMConversation conversation(TIMConversationType type, String peer, boolean create) {
        for (TIMConversation c : conversations) {
            if (c.getType() == type && Objects.equals(c.getPeer(), peer)) return c;
        }
        if (!create) return null;
        TIMConversation c = new TIMConversation(type, peer);
        conversations.add(c);
        return c;
    }

    static void refresh() {
        if (refreshListener != null) refreshListener.onRefreshConversation(TIMManager.getInstance().getConversationList());
    }
}
