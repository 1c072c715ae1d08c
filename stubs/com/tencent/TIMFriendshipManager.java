/*
 * Answers from in-memory TIMStubServer state and calls back before returning, while the real SDK
 * fetches from the IM service asynchronously; setFaceUrl here only stores the URL on a local
 * profile.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMFriendshipManager. State lives in TIMStubServer. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    /** The known users among ids, in order. */
    public void getUsersProfile(List<String> ids, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMStubServer.loginUser.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMUserProfile> out = new ArrayList<>();
        for (String id : ids) {
            TIMUserProfile p = TIMStubServer.users.get(id);
            if (p != null) out.add(p);
        }
        cb.onSuccess(out);
    }

    public void setFaceUrl(String url, TIMCallBack cb) {
        String me = TIMStubServer.loginUser;
        if (me.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMStubServer.users.computeIfAbsent(me, id -> new TIMUserProfile(id, "", "", "")).faceUrl = url;
        cb.onSuccess();
    }

    /** The login user's friends, in the order added. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        cb.onSuccess(new ArrayList<>(TIMStubServer.friends));
    }

    /** Friend requests, newest addTime first, at most reqNum items. */
    public void getFutureFriends(long reqNum, TIMValueCallBack<TIMGetFriendFutureListSucc> cb) {
        List<TIMFriendFutureItem> items = new ArrayList<>(TIMStubServer.friendRequests);
        items.sort(Comparator.comparingLong(TIMFriendFutureItem::getAddTime).reversed());
        if (items.size() > reqNum) items = new ArrayList<>(items.subList(0, (int) reqNum));
        cb.onSuccess(new TIMGetFriendFutureListSucc(items,
                new TIMFriendFutureMeta(TIMStubServer.pendencyUnread, TIMStubServer.decideUnread)));
    }
}
