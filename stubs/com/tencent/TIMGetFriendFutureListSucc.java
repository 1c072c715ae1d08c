package com.tencent;

import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMGetFriendFutureListSucc. */
public class TIMGetFriendFutureListSucc {
    private final List<TIMFriendFutureItem> items;
    private final TIMFriendFutureMeta meta;

    TIMGetFriendFutureListSucc(List<TIMFriendFutureItem> items, TIMFriendFutureMeta meta) {
        this.items = items;
        this.meta = meta;
    }

    public List<TIMFriendFutureItem> getItems() { return items; }

    public TIMFriendFutureMeta getMeta() { return meta; }
}
