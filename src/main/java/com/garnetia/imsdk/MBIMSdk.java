/*
 * Host-facing singleton over the Tencent IM manager. initSDK registers the SDK's message, refresh
 * and group listeners, logs in under a prefixed account id, and records that id in UserInfo on
 * success. closeTecentService logs out and clears the id. initToUnLine reports offline events as
 * numeric codes, checkTecentServiceStatus reports the current login user, and request opens the
 * SDK's main page.
 */
package com.garnetia.imsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.service.bean.UserInfo;
import com.garnetia.imsdk.service.event.ConversationEvent;
import com.garnetia.imsdk.service.event.GroupEvent;
import com.garnetia.imsdk.service.event.MessageEvent;
import com.garnetia.imsdk.ui.view.activity.HomeActivity;
import com.garnetia.imsdk.vendors.okhttp.utils.AccountManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

import java.util.Map;

/**
 * Entry point of the IM SDK for the host app.
 */
public class MBIMSdk {
    private static final String TAG = "MBIMSdk";
    private static MBIMSdk instance = new MBIMSdk();

    public static MBIMSdk getInstance() {
        return instance;
    }

    /**
     * 以 herenId 账号登录腾讯IM，成功后记下当前IM账号
     */
    public void initSDK(String herenId, final MBIMListener listener) {
        // The empty id is checked before TIMManager is touched, so it fails with code -1 and
        // registers no listeners.
        if (TextUtils.isEmpty(herenId)) {
            listener.OnFailed(-1, "herenId为空");
            return;
        }
        TIMManager manager = TIMManager.getInstance();
        manager.addMessageListener(MessageEvent.getInstance());
        manager.setRefreshListener(ConversationEvent.getInstance());
        manager.setGroupEventListener(GroupEvent.getInstance());
        // The IM identifier is herenId with the account prefix in front; this same prefixed value
        // is stored and passed to OnSuccess.
        final String identifier = AccountManager.TENCENT_ACCOUNT_PREFIX + herenId;
        manager.login(identifier, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                listener.OnFailed(code, desc);
            }

            @Override
            public void onSuccess() {
                // UserInfo is set before the listener runs, so the listener can already read the
                // current account.
                UserInfo.getInstance().setId(identifier);
                listener.OnSuccess(identifier);
            }
        });
    }

    /**
     * 被踢下线时回调 0，票据过期时回调 1
     */
    public void initToUnLine(final MBIMListener listener) {
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // Both events come through OnSuccess and are told apart only by the Integer code;
                // OnFailed is never called here.
                listener.OnSuccess(0);
            }

            @Override
            public void onUserSigExpired() {
                listener.OnSuccess(1);
            }
        });
    }

    public void checkTecentServiceStatus(MBIMListener listener) {
        String loginUser = TIMManager.getInstance().getLoginUser();
        // A null or empty login user counts as not logged in and gives failure code 6014;
        // otherwise the user string goes to OnSuccess.
        if (TextUtils.isEmpty(loginUser)) {
            listener.OnFailed(6014, "IM服务未登录");
        } else {
            listener.OnSuccess(loginUser);
        }
    }

    public void closeTecentService() {
        TIMManager.getInstance().logout(null);
        // The stored id is cleared right after logout is requested, without waiting for its
        // result.
        UserInfo.getInstance().setId(null);
    }

    /**
     * 打开SDK的页面
     */
    public void request(Context context, EnumDefineConfig.MBIMMethodType methodType, Map<String, Object> params) {
        // Only the main page type opens anything, and params is never read.
        if (methodType == EnumDefineConfig.MBIMMethodType.MBIM_METHOD_TYPE_MAIN) {
            Intent intent = new Intent(context, HomeActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void updateAvatarURL(String url) {
        TIMFriendshipManager.getInstance().setFaceUrl(url, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failure is only logged; the caller gets no result either way.
                Log.e(TAG, "updateAvatarURL failed: " + code + "-" + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "updateAvatarURL succeeded");
            }
        });
    }
}
