package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMMessageStatus. */
public enum TIMMessageStatus { Sending, SendSucc, SendFail }
