/*
 * A Serializable holder for one organization member's herenId.
 */
package com.garnetia.imsdk.model.organization;

import java.io.Serializable;

/**
 * A member of an organization.
 */
public class OrgUser implements Serializable {
    private String herenId;

    public String getHerenId() {
        return herenId;
    }

    public void setHerenId(String herenId) {
        this.herenId = herenId;
    }
}
