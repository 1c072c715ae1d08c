/*
 * Holds two ordered lists of menu enums, one for the contact page and one for the message page,
 * and both start empty. The setters keep the list object they are given rather than copying it.
 */
package com.garnetia.imsdk.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the title menus, in the order they show.
 */
public class MBIMMenuConfig {
    private List<EnumDefineConfig.MBIMContactMenu> contactMenu = new ArrayList<>();
    private List<EnumDefineConfig.MBIMMessageMenu> messgeMenu = new ArrayList<>();

    public void setContactMenu(List<EnumDefineConfig.MBIMContactMenu> contactMenu) {
        this.contactMenu = contactMenu;
    }

    public List<EnumDefineConfig.MBIMMessageMenu> getMessgeMenu() {
        return messgeMenu;
    }

    public void setMessgeMenu(List<EnumDefineConfig.MBIMMessageMenu> messgeMenu) {
        this.messgeMenu = messgeMenu;
    }
}
