package com.garnetia.imsdk.config;

import java.util.ArrayList;

/**
 * Chat page settings.
 */
public class MBIMChatConfig {
    private ArrayList<EnumDefineConfig.MBIMChatFunction> dppChat = new ArrayList<>();
    /**
     * Text shown for a message type the SDK can't show; empty means the SDK's own text.
     */
    private String unknownMessageText;

    public void setDppChat(ArrayList<EnumDefineConfig.MBIMChatFunction> dppChat) {
        this.dppChat = dppChat;
    }

    public String getUnknownMessageText() {
        return unknownMessageText;
    }
}
