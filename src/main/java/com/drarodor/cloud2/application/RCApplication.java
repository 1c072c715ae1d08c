package com.drarodor.cloud2.application;

import android.app.Application;

import com.drarodor.cloud2.R;
import com.drarodor.cloud2.common.ImHelper;
import com.drarodor.cloud2.data.PreferenceStore;

/**
 * The app's start: hands its context to PreferenceStore and to IM, and stores the names that
 * ImHelper's dialog title and MessageDbHelper's file name read.
 */
public class RCApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
        PreferenceStore.putString("app_name", getString(R.string.app_name));
        PreferenceStore.putString("apk_name", getPackageName());
        ImHelper.getInstance().initAppData2(this);
    }

    /**
     * 清除当前登录用户的数据
     */
    public void clearUserData() {
        PreferenceStore.putString("idcard", null);
    }
}
