package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's manager (the real SDK is not a served artifact).
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The real SDK asks for phone-state and location permissions here; the stand-in needs none.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
