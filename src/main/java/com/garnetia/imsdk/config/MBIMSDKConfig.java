/*
 * Process-wide singleton grouping the SDK's sub-configs. Each sub-config is created once along
 * with the instance, and only the style config can be swapped out. Callers therefore change
 * settings by mutating the objects the getters return.
 */
package com.garnetia.imsdk.config;

/**
 * The SDK's settings, filled by the host before login.
 */
public class MBIMSDKConfig {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; IMApplication's
     * sdkConfig starts as this same instance.
     */
    private static MBIMSDKConfig instance = new MBIMSDKConfig();
    private MBIMMenuConfig menuConfig = new MBIMMenuConfig();
    private MBIMChatConfig chatConfig = new MBIMChatConfig();
    private MBIMGroupInfoConfig groupInfoConfig = new MBIMGroupInfoConfig();
    private MBIMUrlConfig urlConfig = new MBIMUrlConfig();
    private MBIMEnvConfig envConfig = new MBIMEnvConfig();
    private MBIMStyleConfig mbimStyleConfig = new MBIMStyleConfig();

    public static MBIMSDKConfig getInstance() {
        return instance;
    }

    public MBIMMenuConfig getMenuConfig() {
        return menuConfig;
    }

    public MBIMChatConfig getChatConfig() {
        return chatConfig;
    }

    public MBIMGroupInfoConfig getGroupInfoConfig() {
        return groupInfoConfig;
    }

    public MBIMUrlConfig getUrlConfig() {
        return urlConfig;
    }

    public MBIMEnvConfig getEnvConfig() {
        return envConfig;
    }

    public MBIMStyleConfig getMbimStyleConfig() {
        return mbimStyleConfig;
    }

    public void setMbimStyleConfig(MBIMStyleConfig mbimStyleConfig) {
        this.mbimStyleConfig = mbimStyleConfig;
    }
}
