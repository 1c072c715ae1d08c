/*
 * Holds one node of an organization tree: its id, name, type and status, plus a list of child
 * nodes of the same class. A whole hierarchy therefore nests recursively. Because the class is
 * Serializable, the tree serializes as one object graph, as long as the list implementation is
 * serializable too.
 */
package com.garnetia.imsdk.model.organization;

import java.io.Serializable;
import java.util.List;

/**
 * An organization or department with its child organizations.
 */
public class Organization implements Serializable {
    private String organizationId;
    private String organizationName;
    private String organizationType;
    private String status;
    /**
     * Child organizations; null unless setOrganizations was called, so code walking the tree has
     * to check for null.
     */
    private List<Organization> organizations;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }
}
