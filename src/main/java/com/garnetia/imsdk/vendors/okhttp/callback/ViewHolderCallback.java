package com.garnetia.imsdk.vendors.okhttp.callback;

/**
 * Hands data loaded for a row back to the view that shows it.
 */
public interface ViewHolderCallback {
    void returnData(Object data);
}
