package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupTipsElem. */
public class TIMGroupTipsElem extends TIMElem {
    private TIMGroupTipsType tipsType;
    private String groupId;
    private List<String> userList = new ArrayList<>();
    private final Map<String, TIMGroupMemberInfo> changedGroupMemberInfo = new HashMap<>();

    public TIMGroupTipsElem() {
    }

    public TIMGroupTipsElem(TIMGroupTipsType type, String groupId, List<String> userList) {
        this.tipsType = type;
        this.groupId = groupId;
        this.userList = userList;
    }

    public TIMGroupTipsType getTipsType() { return tipsType; }

    public String getGroupId() { return groupId; }

    public List<String> getUserList() { return userList; }

    /**
     * Always empty in this stub; the SDK fills it with members changed by a tip.
     */
    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() { return changedGroupMemberInfo; }
}
