package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupTipsType. */
public enum TIMGroupTipsType { Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo }
