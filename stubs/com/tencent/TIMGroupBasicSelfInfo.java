package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupBasicSelfInfo. */
public class TIMGroupBasicSelfInfo {
    private final TIMGroupMemberRoleType role;
    private final TIMGroupReceiveMessageOpt recvMsgOption;

    public TIMGroupBasicSelfInfo(TIMGroupMemberRoleType role, TIMGroupReceiveMessageOpt recvMsgOption) {
        this.role = role;
        this.recvMsgOption = recvMsgOption;
    }

    public TIMGroupMemberRoleType getRole() { return role; }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() { return recvMsgOption; }
}
