package com.tencent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupManager. State lives in TIMStubServer. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() { return INSTANCE; }

    /** The known groups among groupIds, in order. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        if (TIMStubServer.loginUser.isEmpty()) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMGroupDetailInfo> out = new ArrayList<>();
        for (String id : groupIds) {
            TIMGroupDetailInfo g = TIMStubServer.groups.get(id);
            if (g != null) out.add(g);
        }
        cb.onSuccess(out);
    }

    /** Group join requests, newest addTime first, at most reqNum items. */
    public void getGroupPendencyList(long reqNum, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        List<TIMGroupPendencyItem> items = new ArrayList<>(TIMStubServer.groupRequests);
        items.sort(Comparator.comparingLong(TIMGroupPendencyItem::getAddTime).reversed());
        if (items.size() > reqNum) items = new ArrayList<>(items.subList(0, (int) reqNum));
        cb.onSuccess(new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(TIMStubServer.groupUnread), items));
    }
}
