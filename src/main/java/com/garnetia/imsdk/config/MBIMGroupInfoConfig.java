/*
 * Holds one flag, whether the group info page may search group history; it defaults to false.
 */
package com.garnetia.imsdk.config;

/**
 * Group info page settings.
 */
public class MBIMGroupInfoConfig {
    private boolean canSearchGroupHistory;

    public void setCanSearchGroupHistory(boolean canSearchGroupHistory) {
        this.canSearchGroupHistory = canSearchGroupHistory;
    }
}
