/*
 * Turns a native ad load result into calls on the caller's AdListener. SDK errors, an empty or
 * null result, or ads being turned off in the meantime all end in onError. Otherwise it calls
 * onLoaded and then binds the first ad.
 */
package com.solvavan.supersound.ad.holder;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;
import java.util.Map;

/**
 * Holds the arguments from loadNativeAd until the load result arrives, then hands the ad to
 * AdManager.bindNativeAd.
 */
class NativeAdLoadListener implements TTAdNative.NativeAdListener {

    final AdManager manager;
    final AdManager.AdListener callback;
    final ViewGroup container;
    final Activity activity;
    final AQuery imageLoader;
    /**
     * Shared by every holder bound from this request. DownloadStatusListener uses it to tell
     * current listeners from stale ones.
     */
    final Map<NativeAdHolder, TTAppDownloadListener> downloadListeners;

    NativeAdLoadListener(AdManager manager, AdManager.AdListener listener, ViewGroup viewGroup, Activity activity, AQuery loader, Map<NativeAdHolder, TTAppDownloadListener> map) {
        this.manager = manager;
        this.callback = listener;
        this.container = viewGroup;
        this.activity = activity;
        this.imageLoader = loader;
        this.downloadListeners = map;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> adList) {
        // A null list and an empty list both report code -1 with the message empty.
        if (adList == null || adList.size() == 0) {
            callback.onError(-1, "empty");
            return;
        }
        // Only the first ad is used, and the slot asks for one anyway.
        final TTNativeAd ad = adList.get(0);
        // isAdEnabled is checked again because setEnabled(false) may have been called while the
        // request was in flight.
        if (ad == null || !manager.isAdEnabled()) {
            callback.onError(-1, "empty");
            return;
        }
        // onLoaded fires before binding, even when bindNativeAd then finds no layout for the ad's
        // image mode.
        callback.onLoaded();
        // Built with this listener, so it clears this request's container.
        final ClearContainerTask task = new ClearContainerTask(this);
        manager.bindNativeAd(activity, container, ad, imageLoader, downloadListeners, task);
    }
}
