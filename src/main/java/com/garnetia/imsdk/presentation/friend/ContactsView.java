package com.garnetia.imsdk.presentation.friend;

/**
 * A contact list as its presenter drives it.
 */
public interface ContactsView {
    /**
     * Called once the groups are loaded and the recent contacts are not empty.
     */
    void loadingDataSuccess();
}
