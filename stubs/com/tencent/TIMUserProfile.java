package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK (not served): TIMUserProfile. */
public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    String faceUrl; // set by TIMFriendshipManager.setFaceUrl
    private final String selfSignature;
    private final List<String> friendGroups = new ArrayList<>();

    public TIMUserProfile(String identifier, String nickName, String faceUrl, String selfSignature) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.selfSignature = selfSignature;
    }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    public String getSelfSignature() { return selfSignature; }

    /** The friend groups this user is in, for the logged-in user. */
    public List<String> getFriendGroups() { return friendGroups; }
}
