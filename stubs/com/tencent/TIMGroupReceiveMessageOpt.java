package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMGroupReceiveMessageOpt. */
public enum TIMGroupReceiveMessageOpt { ReceiveAndNotify, NotReceive, ReceiveNotNotify }
