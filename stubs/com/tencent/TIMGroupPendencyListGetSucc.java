package com.tencent;

import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupPendencyListGetSucc. */
public class TIMGroupPendencyListGetSucc {
    private final TIMGroupPendencyMeta pendencyMeta;
    private final List<TIMGroupPendencyItem> pendencies;

    TIMGroupPendencyListGetSucc(TIMGroupPendencyMeta pendencyMeta, List<TIMGroupPendencyItem> pendencies) {
        this.pendencyMeta = pendencyMeta;
        this.pendencies = pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() { return pendencyMeta; }

    public List<TIMGroupPendencyItem> getPendencies() { return pendencies; }
}
