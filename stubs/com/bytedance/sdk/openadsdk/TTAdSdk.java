package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the real SDK is not a served artifact). Starting it needs
 * no network; it hands out the one TTAdManager.
 */
public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager init(Context context, TTAdConfig config) {
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
