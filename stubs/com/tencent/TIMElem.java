package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMElem, base of all message elements. */
public abstract class TIMElem {
}
