/*
 * Caches Organization trees in the context's ACache store, with every key formed as the
 * ORGNIZATION_CACHE prefix plus an id, and fills them from OrganizationService. Both asynchronous
 * lookups follow the same pattern: deliver any cached entry to the listener, request fresh data,
 * save the parsed result through saveOrgnization, and call the listener again only if nothing was
 * cached. getSelfDepartment builds a synthetic parent whose children are a fixed node from
 * getSolidDepart followed by the server's list.
 */
package com.garnetia.imsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.model.organization.Organization;
import com.garnetia.imsdk.service.JSONObjectListener;
import com.garnetia.imsdk.service.OrganizationService;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrgnizationCache {
    private static String ORGNIZATION_CACHE = "OrgnizationCache";

    /**
     * Keys the entry by the prefix plus the organization's own id; a null organization or context
     * is ignored.
     */
    public static void saveOrgnization(Context context, Organization orgnization) {
        if (orgnization == null || context == null) {
            return;
        }
        ACache.get(context).put(ORGNIZATION_CACHE + orgnization.getOrganizationId(), orgnization);
}

    /**
     * The cache is read and written under herenId, not orgId, because the rebuilt entry takes
     * herenId as its organization id. Organization keys carry this cache's prefix, so the entry
     * doesn't clash with the OrgUserCache entry under the same herenId. The listener gets the
     * cached entry first, and the server result only if nothing was cached. Errors and non-"0"
     * codes are only printed or ignored, so the listener is not called.
     */
    public static void getSelfDepartment(final Context context,final String orgId, final String herenId, final IMGetProfileCacheCallback listener) {
        if(TextUtils.isEmpty(herenId)) {
            return;
        }
        Organization profile = (Organization) ACache.get(context).getAsObject(ORGNIZATION_CACHE + herenId);
        // Once cached data has reached the listener, this flag makes the server reply only update
        // the store.
        boolean f_updateUI = false;
        if(profile != null) {
            f_updateUI = true;
            listener.OnReturn(profile);
        }
        final boolean f_updateUI2 = f_updateUI;
        HashMap<String, Object> params = new HashMap<>();
        params.put("herenId",herenId);
        OrganizationService.getInstance().getSelfCurrentDepart(params, new JSONObjectListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                if(code.equals("0")) {
                    // The data array is parsed into plain Organization children of the synthetic
                    // parent.
                    List<Organization> list = JSONObject.parseArray(jsonObject.getJSONArray("data").toJSONString(), Organization.class);
                    Organization organization = new Organization();
                    organization.setOrganizationId(herenId);
                    List<Organization> organizations = new ArrayList<>();
                    organizations.addAll(list);
                    // The fixed node goes in at index 0, so for a reply of [A, B] the children
                    // become [fixed(orgId), A, B].
                    organizations.addAll(0,getSolidDepart(orgId));
                    organization.setOrganizations(organizations);
                    organization.setStatus("1");
                    organization.setOrganizationType("2");
                    // Stored under the prefix plus herenId, because the parent's id was set to
                    // herenId above.
                    OrgnizationCache.saveOrgnization(context, organization);
                    if (!f_updateUI2) {
                        listener.OnReturn(organization);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.print("e"+e.toString());
            }
        });
    }
    /**
     * Builds a new one-element list on each call, holding the fixed top node named 组织架构 with the
     * given orgId, status "1" and type "2".
     */
    public static List<Organization> getSolidDepart(String orgId)
    {
        List<Organization> list = new ArrayList<>();
        Organization  o = new Organization();
        o.setOrganizationId(orgId);
        o.setOrganizationName("组织架构");
        o.setOrganizationType("2");
        o.setStatus("1");
        list.add(o);
        return list;
    }

    /**
     * An empty id returns without calling the listener. The request sets both fetch flags to true
     * alongside the organization id.
     */
    public static void getOrgnization(final Context context, final String orgnizationId, final IMGetProfileCacheCallback listener) {
        if(TextUtils.isEmpty(orgnizationId)) {
            return;
        }
        Organization profile = (Organization) ACache.get(context).getAsObject(ORGNIZATION_CACHE + orgnizationId);
        boolean f_updateUI = false;
        if(profile != null) {
            listener.OnReturn(profile);
            f_updateUI = true;
        }
        final boolean f_updateUI2 = f_updateUI;
        HashMap<String, Object> params = new HashMap<>();
        params.put("organizationId",orgnizationId);
        params.put("fetchOrganization",true);
        params.put("fetchIndividual",true);
        OrganizationService.getInstance().getCurrentOrganization(params, new JSONObjectListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                if(code.equals("0")) {
                    String data = jsonObject.getString("data");
                    Organization organization = JSONObject.parseObject(data, Organization.class);
                    // The entry is keyed by the organizationId inside the parsed data, not by the
                    // requested id, so later lookups with the requested id hit only if the two are
                    // equal.
                    OrgnizationCache.saveOrgnization(context, organization);
                    if (!f_updateUI2) {
                        listener.OnReturn(organization);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failures are only printed and non-"0" codes fall through silently, so
                // with nothing cached the listener is never called.
                System.out.print("e"+e.toString());
            }
        });
    }

    /**
     * Reads the prefixed key only; returns null for an empty id or a miss.
     */
    public static Organization getOrgnization(Context context, String orgnizationId) {
        if (TextUtils.isEmpty(orgnizationId)) {
            return null;
        }
        return (Organization) ACache.get(context).getAsObject(ORGNIZATION_CACHE + orgnizationId);
    }

    /**
     * Stores the organization only when no entry exists yet under the prefix plus its id; an
     * existing entry is left unchanged.
     */
    public static void ExsitOrSaveOrgUser(Context context, Organization orgnization) {
        Organization profile = OrgnizationCache.getOrgnization(context, orgnization.getOrganizationId());
        if (profile == null) { //如果还未保存，则保存到缓存
            OrgnizationCache.saveOrgnization(context, orgnization);
        }
    }
}
