package com.garnetia.imsdk.vendors.okhttp.utils;

/**
 * The IM account of a user is its heren account with a prefix, e.g. "u12" is "app_u12" in IM.
 */
public class AccountManager {
    public static final String TENCENT_ACCOUNT_PREFIX = "app_";

    public static String TencentToHerenAccount(String tencentAccount) {
        if (tencentAccount != null && tencentAccount.startsWith(TENCENT_ACCOUNT_PREFIX)) {
            return tencentAccount.substring(TENCENT_ACCOUNT_PREFIX.length());
        }
        return tencentAccount;
    }
}
