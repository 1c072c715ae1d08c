package com.garnetia.imsdk.config;

import android.text.TextUtils;

/**
 * The environment selects the address of the SDK's HTTP backend. The system property
 * mbim.server.url, when set, points it elsewhere (a run points it at the stub server on this
 * machine).
 */
public class MBIMEnvConfig {
    private static final String TEST_SERVER_URL = "http://test.hpd.example:9030/hpd-web-admin/";
    private static final String FORMAL_SERVER_URL = "http://pro.hpd.example:9030/hpd-web-admin/";
    private EnumDefineConfig.MBIMEnvType envType = EnumDefineConfig.MBIMEnvType.MBIM_ENV_TYPE_FORMAL;

    public void setEnvType(EnumDefineConfig.MBIMEnvType envType) {
        this.envType = envType;
    }

    public String getServerUrl() {
        String url = System.getProperty("mbim.server.url");
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return envType == EnumDefineConfig.MBIMEnvType.MBIM_ENV_TYPE_TEST ? TEST_SERVER_URL : FORMAL_SERVER_URL;
    }
}
