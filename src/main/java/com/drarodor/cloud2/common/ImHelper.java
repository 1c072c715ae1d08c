/*
 * Gates an instant-messaging SDK behind two conditions: API level 14 or higher, and a stored
 * doctor-consultation permission flag. Three PreferenceStore keys hold the shared state: the
 * account ID, the permission flag and an init flag, which only the SDK's init callback sets to
 * true. loginIm stores the ID and calls configImSdk, which builds menu, URL, environment and style
 * settings, registers them with IMApplication and then calls initImSdk. startImActivity opens the
 * IM screen only once the init flag is true. initUnLineListen registers a forced-offline callback
 * that offers either re-initialising the SDK or returning to the login screen.
 */
package com.drarodor.cloud2.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drarodor.cloud2.R;
import com.drarodor.cloud2.activity.personalcenter.LoginActivity;
import com.drarodor.cloud2.application.RCApplication;
import com.drarodor.cloud2.data.PreferenceStore;
import com.garnetia.imsdk.MBIMChatListener;
import com.garnetia.imsdk.MBIMListener;
import com.garnetia.imsdk.MBIMSdk;
import com.garnetia.imsdk.app.IMApplication;
import com.garnetia.imsdk.config.EnumDefineConfig;
import com.garnetia.imsdk.config.MBIMSDKConfig;
import com.garnetia.imsdk.config.MBIMStyleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * IM功能：仅在 1.版本号大于等于14 和 2.有医生端权限 两个条件都成立的情况下才能使用该功能
 */
public class ImHelper {

    /**
     * 测试环境医生卡片二维码地址
     */
    private static final String TEST_CARD_URL = "http://test.hpd.example:9030/hpd-web-admin/card/cardInfo.htm?userType=1&herenId=";

    /**
     * 生产环境医生卡片二维码地址
     */
    private static final String PRO_CARD_URL = "http://pro.hpd.example:9030/hpd-web-admin/card/cardInfo.htm?userType=1&herenId=";

    /**
     * 测试环境病患二维码地址
     */
    private static final String TEST_PATIENT_CARD_URL = "http://test.hpd.example:9030/hpd-web-admin/card/patientCard.htm?herenId=";

    /**
     * 生产环境病患二维码地址
     */
    private static final String PRO_PATIENT_CARD_URL = "http://pro.hpd.example:9030/hpd-web-admin/card/patientCard.htm?herenId=";

    /**
     * Created on the first getInstance call with no synchronization, unlike
     * MessageDbHelper.getInstance.
     */
    static private ImHelper INSTANCE = null;

    //打日志所使用的TAG
    static private final String TAG = "ImHelperV2";

    //下面三个常量为保存字段到SP的key
    static private final String HEREN_ID_KEY = "imV2HerenId";
    static private final String HAS_CONSULTATION_KEY = "imV2HasDoctorConsultation";
    /**
     * Read by isImInit, which guards startImActivity, initImSdk, configImSdk, logoutIm and the
     * forced-offline callback.
     */
    static private final String HAS_INIT_KEY = "imV2HasInit";

    public static ImHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImHelper();
        }

        return INSTANCE;
    }

    /**
     * 强制退出的监听
     *
     * @param context
     */
    public void initUnLineListen(final Context context) {
        try {
            if (!isVersionSupported()) {
                return;
            }

            // The SDK calls OnSuccess when the session is forced offline and passes an Integer
            // event type.
            MBIMSdk.getInstance().initToUnLine(new MBIMListener() {
                @Override
                public void OnSuccess(Object object) {
                    Log.e(TAG, "UnLineListen：被踢出or票据过期");
                    // Events that arrive after logout, or before init succeeds, show no dialog
                    // because the init flag is false.
                    if (!isImInit()) { //没有腾迅账号，不显示!
                        return;
                    }

                    // Type 0 selects the "logged in on another device" message, and any other
                    // value selects the ticket-expired message.
                    int type = (Integer) object;
                    try {
                        if (context == null) {
                            Log.e(TAG, "initIMUnLineListen:context为null!");
                        }
                        // The first listener re-initialises the SDK and the second sends the user
                        // back to login; DialogHelper decides which button each listener belongs
                        // to.
                        DialogHelper.showConfirmDialog(context, PreferenceStore.getString("app_name", ""),
                                type == 0 ? "您的账号于另一台设备上登录" : "您的腾迅服务票据过期",
                                "重新登录", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // logoutIm must clear the init flag first, otherwise
                                        // initImSdk would stop at its isImInit check and do
                                        // nothing.
                                        logoutIm();
                                        // Only initImSdk runs again, with the stored account ID;
                                        // the settings registered earlier by configImSdk are not
                                        // rebuilt.
                                        initImSdk(context.getApplicationContext());
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        redirectToLogin(context);
                                    }
                                });
                    } catch (Exception e) {
                        Log.e(TAG, "initIMUnLineListen:被踢提示失败-" + e.toString());
                    }
                }

                // Registration failures are ignored.
                @Override
                public void OnFailed(int i, String s) {
                }

            });
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }

    /**
     * 启动IM页面
     *
     * @param context
     */
    public void startImActivity(Context context) {
        try {
            // The checks run in order: a low API level shows a toast, a missing permission returns
            // silently, and a missing init only logs.
            if (!isVersionSupported()) {
                showToast(context, "当前安卓系统版本过低，不支持使用该功能");
                return;
            }

            //没有相关权限，不可以进入
            if (!hasDoctorConsultation()) {
                return;
            }

            if (isImInit()) {
                // Opens the SDK's main screen with an empty parameter map, then asks for the
                // service status; a failed status check is only logged.
                MBIMSdk.getInstance().request(context, EnumDefineConfig.MBIMMethodType.MBIM_METHOD_TYPE_MAIN, new HashMap<String, Object>());
                MBIMSdk.getInstance().checkTecentServiceStatus(new MBIMListener() {
                    @Override
                    public void OnSuccess(Object o) {
                    }

                    @Override
                    public void OnFailed(int i, String s) {
                        Log.e(TAG, "页面调用失败:" + i + "-" + s);
                    }
                });
            } else {
                // Nothing opens here, so the caller has to try again after the init callback has
                // set the flag.
                Log.d(TAG, "startImActivity:等待IM初始化");
            }
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }


    /**
     * 初始化Im Sdk
     */
    private void initImSdk(final Context context) {
        // Uses the same three guards as configImSdk, so a second call after a successful init does
        // nothing.
        try {
            //手机系统版本不够
            if (!isVersionSupported()) {
                return;
            }

            //没有相关权限
            if (!hasDoctorConsultation()) {
                return;
            }

            //已经初始化过，不重复初始化
            if (isImInit()) {
                return;
            }

            // getHerenId returns an empty string when loginIm has not stored an ID, and that empty
            // value is passed to initSDK.
            MBIMSdk.getInstance().initSDK(getHerenId(), new MBIMListener() {
                @Override
                public void OnSuccess(Object response) {
                    // The chat click listener has an empty body, so click events the SDK reports
                    // are not handled here.
                    IMApplication.getInstance().setListener(new MBIMChatListener() {
                        @Override
                        public void onClick(Context context, Enum aEnum, Object o, MBIMListener mbimListener) {
                        }
                    });

                    // The flag changes only inside these callbacks, so it follows the SDK's
                    // reported outcome rather than the fact that initSDK was called.
                    setImInit(true);
                    Log.i(TAG, "imInitSdk：初始化成功!");
                }

                @Override
                public void OnFailed(int code, String info) {
                    setImInit(false);
                    Log.e(TAG, "imInitSdk：初始化失败－" + code + "-" + info);
                }
            });
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }

    /**
     * im的sdk基本配置
     *
     * @param context
     */
    public void configImSdk(Context context) {
        // Because this returns once init has succeeded, changes to the settings below only take
        // effect after logoutIm clears the flag.
        try {
            if (!isVersionSupported()) {
                return;
            }

            //没有相关权限
            if (!hasDoctorConsultation()) {
                return;
            }

            //已经初始化过，不重复初始化
            if (isImInit()) {
                return;
            }
            MBIMSDKConfig config = MBIMSDKConfig.getInstance();
            // Contact screen top-right menu: group management and scan-to-add-friend.
            List<EnumDefineConfig.MBIMContactMenu> listContact = new ArrayList<EnumDefineConfig.MBIMContactMenu>();//设置顶部右上角菜单
            listContact.add(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_CONTACTGROUPMANAGER);//开放群组管理功能
            listContact.add(EnumDefineConfig.MBIMContactMenu.CONTACT_MENU_SCAN);//成员界面右上角，扫一扫加好友功能
            config.getMenuConfig().setContactMenu(listContact);

            List<EnumDefineConfig.MBIMMessageMenu> listMessage = new ArrayList<EnumDefineConfig.MBIMMessageMenu>();
            listMessage.add(EnumDefineConfig.MBIMMessageMenu.MESSAGE_MENU_SCAN);//群消息界面右上角，扫一扫加群功能
            config.getMenuConfig().setMessgeMenu(listMessage);
            //全部关闭，不设置即可
            ArrayList<EnumDefineConfig.MBIMChatFunction> dppList = new ArrayList<EnumDefineConfig.MBIMChatFunction>();
            config.getChatConfig().setDppChat(dppList);

            //群搜索设置
            config.getGroupInfoConfig().setCanSearchGroupHistory(true);


            //设置医生卡片二维码地址
            config.getUrlConfig().setDoctor_profile_url(getDoctorProfileUrl());
            //设置病人卡片二维码地址
            config.getUrlConfig().setPatient_profile_url(getPatientProfileUrl());
            //设置接口环境
            config.getEnvConfig().setEnvType(getEnvType());

            // A new style object is created each time, while MBIMSDKConfig.getInstance returns the
            // SDK's shared config object.
            MBIMStyleConfig styleConfig = new MBIMStyleConfig();
            //设置状态栏颜色
            styleConfig.setImmersiveColorRes(R.color.titlebar_bg);
            config.setMbimStyleConfig(styleConfig);

            // The config must be registered before initImSdk on the next line starts the SDK.
            IMApplication.getInstance().setSdkConfig(config);

            initImSdk(context);
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }


    /**
     * Only checks the API level, with no permission or init check, before handing the context to
     * IMApplication.initAppData.
     */
    public void initAppData2(Context c) {
        try {
            //手机系统版本不够
            if (!isVersionSupported()) {
                return;
            }

            IMApplication.getInstance().initAppData(c);
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }

    //目前只考虑正式环境
    private EnumDefineConfig.MBIMEnvType getEnvType() {
        // Always the formal environment, whatever build or flags are in use.
        return EnumDefineConfig.MBIMEnvType.MBIM_ENV_TYPE_FORMAL;
    }

    private String getDoctorProfileUrl() {
        // The production doctor-card URL is always returned, and so is the production patient-card
        // URL below.
        return PRO_CARD_URL;
    }

    private String getPatientProfileUrl() {
        return PRO_PATIENT_CARD_URL;
    }

    /**
     * Im退出登录
     */
    private void logoutIm() {
        // If the permission flag has already been cleared, this returns before the service is
        // closed and the init flag stays as it was.
        try {
            //手机系统版本不够
            if (!isVersionSupported()) {
                return;
            }

            //没有相关权限
            if (!hasDoctorConsultation()) {
                return;
            }

            if (isImInit()) {
                MBIMSdk.getInstance().closeTecentService();
                setImInit(false);
                Log.i(TAG, "imLogout：退出初始化");
            }

        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }

    /**
     * 登录im模块，保存当前herenId，调用sdk进行初始化
     */
    public void loginIm(Context context, String aHerenId) {
        // The ID is stored first because initImSdk, reached through configImSdk, reads it back via
        // getHerenId.
        try {
            //herenId入sp
            PreferenceStore.putString(HEREN_ID_KEY, aHerenId);
            //对Im模块进行相关配置
            configImSdk(context);
            // This is logged even when configImSdk returned early at one of its guards.
            Log.i(TAG, "Im登录，保存账号！");

        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }

    /**
     * im退出登录
     */
    public void logout() {
        //清除herenId
        PreferenceStore.putString(HEREN_ID_KEY, null);
        //关闭服务
        logoutIm();
        // isLoggedIn treats both a null and an empty stored ID as logged out, because it uses
        // TextUtils.isEmpty.
        Log.i(TAG, "Im退出登陆，删除账号！");
    }

    /**
     * 判断是否已经登录Im
     */
    public boolean isLoggedIn() {
        String herenId = PreferenceStore.getString(HEREN_ID_KEY, "");
        return !TextUtils.isEmpty(herenId);
    }

    /**
     * 获取用户的herenId
     * sp中没有的话会返回空字符串
     */
    private String getHerenId() {
        return PreferenceStore.getString(HEREN_ID_KEY, "");
    }

    /**
     * 初始化一些flag
     */
    public void initImFlags() {
        // Both flags end up false, so configImSdk and startImActivity do nothing until
        // setHasDoctorConsultation(true) is called.
        setHasDoctorConsultation(false);
        setImInit(false);
        Log.i(TAG, "initIsImOpen：初始化所有判断项，为IM模块做准备！");
    }

    /**
     * 设置是否有医生端权限
     *
     * @param status
     */
    public void setHasDoctorConsultation(boolean status) {
        PreferenceStore.putBoolean(HAS_CONSULTATION_KEY, status);
    }

    /**
     * 是否有医生端权限
     */
    public boolean hasDoctorConsultation() {
        // Defaults to false when the key has never been written.
        return PreferenceStore.getBoolean(HAS_CONSULTATION_KEY, false);
    }

    /**
     * 设置是否已经Im初始化
     *
     * @param status
     */
    private void setImInit(boolean status) {
        PreferenceStore.putBoolean(HAS_INIT_KEY, status);
    }

    /**
     * 是否已经初始化
     */
    private boolean isImInit() {
        return PreferenceStore.getBoolean(HAS_INIT_KEY, false);
    }

    /**
     * The ID-card user name is read before logout and clearUserData run, so it can still be passed
     * to LoginActivity as "accountNumber".
     */
    private void redirectToLogin(Context context) {
        //取用户名
        String userName = PreferenceStore.getString("idcard", "");
        //清除个人活动缓存
        PreferenceStore.putBoolean("isFirst", false);
        //退出im
        logout();

        //自动登录参数清除
        PreferenceStore.clearAutoLogin();
        ((RCApplication) context.getApplicationContext()).clearUserData();

        //跳转到登录，并保存用户名
        Intent intent = new Intent(context, LoginActivity.class);
        //清除栈中位于登录页之上的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("accountNumber", userName);
        PreferenceStore.putString("0000", "0001");
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is brought forward
        // and the activities above it are closed.
        context.startActivity(intent);
    }

    /**
     * 判断版本是否支持此特性 当前支持14以上的版本
     */
    private boolean isVersionSupported() {
        boolean result = true;
        // ICE_CREAM_SANDWICH is API level 14, so level 13 returns false and level 14 or higher
        // returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.i(TAG, "当前版本号低于14，无法使用该功能");
            result = false;
        }

        return result;
    }

    private void showToast(Context context, String txt) {
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the URL straight to the SDK without the version, permission or init checks the other
     * methods use.
     */
    public void updateAvatarUrl(String url) {
        try {
            MBIMSdk.getInstance().updateAvatarURL(url);
        } catch (Exception e) {
            Log.d("IM", e.getMessage());
        }
    }
}
