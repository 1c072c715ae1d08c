package com.garnetia.imsdk.vendors.okhttp.callback;

/**
 * Receives a profile read from a cache or fetched for it.
 */
public interface IMGetProfileCacheCallback<T> {
    void OnReturn(T value);
}
