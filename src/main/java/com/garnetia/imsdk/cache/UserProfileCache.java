/*
 * Caches UserProfile entries in the context's ACache store under the raw Tencent identifier,
 * skipping identifiers that contain SYSTEM. A profile is stored directly when its userType is
 * non-empty; otherwise saveUserProfile first fetches the user type from CommonHttpService and
 * stores the profile only after that reply. TIMUserProfile objects from TIMFriendshipManager are
 * converted by convertProfile, which turns the self signature into the userType, and then take the
 * same save path. The asynchronous lookup delivers any cached copy first and passes the server
 * copy to the listener only when nothing was cached.
 */
package com.garnetia.imsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.model.base.UserProfile;
import com.garnetia.imsdk.service.CommonHttpService;
import com.garnetia.imsdk.service.JSONObjectListener;
import com.garnetia.imsdk.vendors.okhttp.callback.IMGetProfileCacheCallback;
import com.garnetia.imsdk.vendors.okhttp.utils.AccountManager;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserProfileCache {
    private static String USERPROFILE = "UserProfile";

    public static void saveUserProfile(final Context context, final UserProfile profile) {
        if (profile == null || context == null) {
            return;
        }
        if (profile.getIdentifier() != null && profile.getIdentifier().contains("SYSTEM")) {  //系统消息与管理员消息不缓存
            return;
        }
        // An incomplete profile is written only inside the reply callback, so it is missing from
        // the store until the request succeeds, and is never stored if the request fails or
        // returns a code other than "0".
        if(!isProfileInfoComplete(profile)) {//信息已经完整的直接存储，否则需要取更多信息
            String identifier = profile.getIdentifier();
            /**
             * 网络请求
             */
            Map<String,Object> params = new HashMap<>();
            // The server is queried by herenId, mapped from the Tencent identifier, while the
            // cache key stays the Tencent identifier.
            String herenId =  AccountManager.TencentToHerenAccount(identifier);
            params.put("herenId", herenId);
            CommonHttpService.getInstance().getUserInfo(params, new JSONObjectListener() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String code = jsonObject.getString("code");
                    if("0".equals(code)){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The raw user type is wrapped as a one-key JSON string, so for example a
                        // userType of 3 becomes {"A":"3"}; the profile then counts as complete on
                        // later saves.
                        String userTypeJson = "{\"A\":\""+data.getString("userType")+"\"}";
                        profile.setUserType(userTypeJson);
                        ACache.get(context).put(profile.getIdentifier(), profile);
                    }
                }
                @Override
                public void onError(Call call, Exception e) {

                }
            });

        }else{
            ACache.get(context).put(profile.getIdentifier(), profile);
        }
    }

    private static boolean isProfileInfoComplete(UserProfile profile) {
        // Complete means only a non-empty userType; nickname and face URL are not checked.
        return(profile != null && !TextUtils.isEmpty(profile.getUserType()));
    }

    /**
     * Each profile is converted and saved on its own, so a list of n incomplete profiles starts n
     * separate user info requests.
     */
    public static void saveUserProfile(Context context, List<TIMUserProfile> profiles) {
        if (profiles == null || profiles.size() == 0 || context == null) {
            return;
        }
        for (final TIMUserProfile profile : profiles) {
            saveUserProfile(context, profile);
        }
    }

    public static void saveUserProfile(Context context,TIMUserProfile profile)
    {
        saveUserProfile(context,convertProfile(profile));
    }
    public static void getUserProfile(final Context context, String identifier, final IMGetProfileCacheCallback listener) {
        // Identifiers that are empty or contain SYSTEM return without calling the listener, in
        // line with such profiles never being cached.
        if(TextUtils.isEmpty(identifier) || identifier.contains("SYSTEM")) {
            return;
        }
        UserProfile profile = (UserProfile) ACache.get(context).getAsObject(identifier);
        boolean f_updateUI = false;
        if(profile != null) {
            listener.OnReturn(profile);
            f_updateUI = true;
        }
        final boolean f_updateUI2 = f_updateUI;
        List<String> identifiers = new ArrayList<>();
        identifiers.add(identifier);
        TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                // Reports null even after a cached profile was delivered.
                listener.OnReturn(null);
            }
            //获取用户资料成功回调
            @Override
            public void onSuccess(List<TIMUserProfile> info) {
                if(info == null || info.size() <= 0)
                {
                    return ;
                }
                UserProfile profile = convertProfile(info.get(0));
                // The listener below gets this same object right away; if its self signature was
                // empty, the request started by this save sets its userType on the object later.
                saveUserProfile(context,profile);
                if (!f_updateUI2) {
                    listener.OnReturn(profile);
                    return;
                }

            }
        });
    }

    public static UserProfile getUserProfile(Context context,String identifier)
    {
        // Unlike the asynchronous lookup, this does not filter SYSTEM identifiers and simply
        // returns whatever the store holds.
        if(TextUtils.isEmpty(identifier) || context == null)
        {
            return null;
        }
        return (UserProfile) ACache.get(context).getAsObject(identifier);
    }

    public static UserProfile convertProfile(TIMUserProfile timUserProfile)
    {
        UserProfile profile = new UserProfile();
        profile.setIdentifier(timUserProfile.getIdentifier());
        profile.setNickName(timUserProfile.getNickName());
        profile.setFaceUrl(timUserProfile.getFaceUrl());
        // The user type is read from the self signature field, so a non-empty signature marks the
        // profile complete and skips the user info request.
        profile.setUserType(timUserProfile.getSelfSignature());
        return profile;
    }

    /**
     * Uses the application context and ignores a null profile; it saves only when no entry exists
     * under the identifier, so a cached profile is not refreshed.
     */
    public static void ExsitOrSaveUserPrfile(TIMUserProfile profile)
    {
        if(profile != null) {
            UserProfile userProfile = UserProfileCache.getUserProfile(IMApplication.getContext(),profile.getIdentifier());
            if (userProfile == null) { //如果还未保存，则保存到缓存
                UserProfileCache.saveUserProfile(IMApplication.getContext(), profile);
            }
        }
    }
}
