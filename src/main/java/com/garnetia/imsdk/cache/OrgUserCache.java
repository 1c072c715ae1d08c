/*
 * Keeps OrgUser entries in the context's ACache store under the raw herenId, with no network
 * refresh, so every lookup reads only the store.
 */
package com.garnetia.imsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.garnetia.imsdk.model.organization.OrgUser;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;

public class OrgUserCache {
    private static String ORG_USER_CACHE = "OrgUserCache";

    public static void saveOrgUser(Context context, OrgUser orgUser) {
        if (orgUser == null || context == null) {
            return;
        }
        // An existing entry for the same herenId is replaced.
        ACache.get(context).put(orgUser.getHerenId(), orgUser);
    }

    /**
     * Calls the listener only on a cache hit; a miss or an empty herenId leaves it uncalled, so
     * callers cannot count on a reply.
     */
    public static void getOrgUser(final Context context, final String herenId, final IMGetProfileCacheCallback listener) {
        if(TextUtils.isEmpty(herenId)) {
            return;
        }
        OrgUser profile = (OrgUser) ACache.get(context).getAsObject(herenId);
        if(profile != null) {
            listener.OnReturn(profile);
        }
    }

    public static OrgUser getOrgUser(Context context, String herenId) {
        if (TextUtils.isEmpty(herenId)) {
            return null;
        }
        return (OrgUser) ACache.get(context).getAsObject(herenId);

    }

    /**
     * Saves only when nothing is stored under the herenId yet, so an older cached entry is never
     * updated by this call.
     */
    public static void ExsitOrSaveOrgUser(Context context, OrgUser orgUser) {
        OrgUser profile = OrgUserCache.getOrgUser(context, orgUser.getHerenId());
        if (profile == null) { //如果还未保存，则保存到缓存
            OrgUserCache.saveOrgUser(context, orgUser);
        }
    }
}
