package com.garnetia.imsdk.service.register;

/**
 * Listener for changes of the unread message count.
 */
public interface UnReadMessagesListener {
}
