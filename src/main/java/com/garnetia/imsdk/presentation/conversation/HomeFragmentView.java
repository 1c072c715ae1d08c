/*
 * Callbacks through which the conversation-list presenter updates its page: refreshing and
 * removing rows, the loading dialog, the validation count and runtime permission requests.
 */
package com.garnetia.imsdk.presentation.conversation;

import com.garnetia.imsdk.util.permission.PermissionListener;

/**
 * The IM main page as HomeFragmentPresenter drives it.
 */
public interface HomeFragmentView {
    void updateView();

    void removeConversation(String identify);

    void showMyLoadingDialog();

    void hideMyLoadingDialog();

    void updateValidateMessageCount(int count);

    void requestMyRunPermission(String[] permissions, PermissionListener listener);
}
