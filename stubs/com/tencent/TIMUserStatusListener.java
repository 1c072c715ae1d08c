package com.tencent;

/** Stand-in for the Tencent IM SDK (not served): TIMUserStatusListener. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
