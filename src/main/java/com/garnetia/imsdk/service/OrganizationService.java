/*
 * A singleton whose methods only forward a parameter map and a fixed backend path to
 * CommonHttpService.post. It can call post because both classes share a package. Results reach the
 * listener on the main thread.
 */
package com.garnetia.imsdk.service;

import java.util.Map;

/**
 * Organization calls to the SDK's HTTP backend.
 */
public class OrganizationService {
    private static OrganizationService instance = new OrganizationService();

    public static OrganizationService getInstance() {
        return instance;
    }

    /**
     * 按 herenId 取用户当前所在的科室
     */
    public void getSelfCurrentDepart(Map<String, Object> params, JSONObjectListener listener) {
        CommonHttpService.getInstance().post("organization/getSelfCurrentDepart", params, listener);
    }

    /**
     * 按 organizationId 取组织，含下级组织与成员
     */
    public void getCurrentOrganization(Map<String, Object> params, JSONObjectListener listener) {
        CommonHttpService.getInstance().post("organization/getCurrentOrganization", params, listener);
    }
}
