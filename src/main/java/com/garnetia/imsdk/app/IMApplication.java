/*
 * Process-wide singleton for state the SDK shares. initAppData stores the application context in a
 * static field, so getContext works anywhere afterwards. It also fills the title-menu map with one
 * popup entity per menu enum, keyed by the enum constant. As a result, the message menu and the
 * contact menu keep separate entries even where their labels are the same. sdkConfig starts as the
 * MBIMSDKConfig singleton until it is replaced.
 */
package com.garnetia.imsdk.app;

import android.content.Context;

import com.garnetia.imsdk.MBIMChatListener;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.config.MBIMSDKConfig;
import com.garnetia.imsdk.ui.widget.popup.ItemPopupEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the SDK shares: the app context, its config, the host's chat listener and the
 * title-menu items.
 */
public class IMApplication {
    private static IMApplication instance = new IMApplication();
    private static Context context;
    private MBIMChatListener listener;
    private MBIMSDKConfig sdkConfig = MBIMSDKConfig.getInstance();
    private Map<Enum, ItemPopupEntity> itemPopupEntityMap = new HashMap<>();

    public static IMApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void initAppData(Context c) {
        // Keeping the application context instead of the passed one avoids holding an Activity
        // beyond its life.
        context = c.getApplicationContext();
        putItem(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_ADDFRIENDS, "添加好友");
        putItem(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_SCAN, "扫一扫");
        putItem(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_BATCH_MSG, "群发消息");
        putItem(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_ADDFRIENDS, "添加好友");
        putItem(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_SCAN, "扫一扫");
        putItem(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_CONTACTGROUPMANAGER, "分组管理");
    }

    /**
     * Putting the same enum again replaces its entry, so repeated initAppData calls still leave
     * six entries.
     */
    private void putItem(Enum type, String text) {
        itemPopupEntityMap.put(type, new ItemPopupEntity(type, text));
    }

    public void setListener(MBIMChatListener listener) {
        this.listener = listener;
    }

    public MBIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(MBIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * Returns the live map, not a copy, so any change a caller makes is seen by every other
     * reader.
     */
    public Map<Enum, ItemPopupEntity> getItemPopupEntityMap() {
        return itemPopupEntityMap;
    }
}
