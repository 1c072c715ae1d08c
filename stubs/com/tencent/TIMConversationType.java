package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMConversationType. */
public enum TIMConversationType { Invalid, C2C, Group, System }
