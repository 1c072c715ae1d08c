package com.garnetia.imsdk.model.base;

import java.io.Serializable;

/**
 * An IM user. The user type is kept as JSON such as {"A":"1"}; the IM SDK carries it in the
 * self-signature.
 */
public class UserProfile implements Serializable {
    private String identifier;
    private String nickName;
    private String faceUrl;
    private String userType;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSelfSignature() {
        return userType;
    }
}
