package com.garnetia.imsdk.config;

/**
 * Look of the SDK's pages.
 */
public class MBIMStyleConfig {
    /**
     * Colour resource of the status bar; 0 keeps the theme's.
     */
    private int immersiveColorRes;

    public int getImmersiveColorRes() {
        return immersiveColorRes;
    }

    public void setImmersiveColorRes(int immersiveColorRes) {
        this.immersiveColorRes = immersiveColorRes;
    }
}
