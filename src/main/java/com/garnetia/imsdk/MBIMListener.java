package com.garnetia.imsdk;

/**
 * Result of an SDK call.
 */
public interface MBIMListener {
    void OnSuccess(Object object);

    void OnFailed(int code, String info);
}
