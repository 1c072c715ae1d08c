package com.garnetia.imsdk.model.conversation;

import java.io.Serializable;

/**
 * The other side of a conversation row or a message. type: "0" user, "1" group, "2" validation.
 */
public class Participant implements Serializable {
    private String identify;
    private String name;
    private String avatarUrl;
    private String type;
    private String userType;
    /**
     * True once name and avatar have been filled from a profile.
     */
    private boolean loaded;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
