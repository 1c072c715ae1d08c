package com.garnetia.imsdk;

import android.content.Context;

/**
 * Receives the clicks of the chat page's functions that the host app handles.
 */
public interface MBIMChatListener {
    void onClick(Context context, Enum aEnum, Object object, MBIMListener listener);
}
