package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's loader (the real SDK is not a served artifact): no network; each load
 * answers on the main thread with one plain ad (or splash) so the app's ad code runs.
 */
public class TTAdNative {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        final List<TTNativeAd> ads = Collections.singletonList(new TTNativeAd(context, slot.codeId));
        mainHandler.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        final List<TTNativeAd> ads = Collections.singletonList(new TTNativeAd(context, slot.codeId));
        mainHandler.post(() -> listener.onNativeAdLoad(ads));
    }

    // The answer comes at once, well within timeoutMillis, so onTimeout is never called.
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        mainHandler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
