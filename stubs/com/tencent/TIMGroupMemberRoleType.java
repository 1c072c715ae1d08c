package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupMemberRoleType. */
public enum TIMGroupMemberRoleType { Normal, Admin, Owner }
