/*
 * Process-wide holder of the logged-in user's id; the id is null until setId is called.
 */
package com.garnetia.imsdk.service.bean;

/**
 * The logged-in IM user.
 */
public class UserInfo {
    private static UserInfo instance = new UserInfo();
    private String id;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
