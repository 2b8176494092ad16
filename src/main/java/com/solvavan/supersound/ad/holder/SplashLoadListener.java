/*
 * Receives the splash load result. Errors and timeouts go to the caller's AdListener. A loaded ad
 * replaces the container's content and gets a forwarder for its interaction events.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashLoadListener implements TTAdNative.SplashAdListener {

    final AdManager manager;
    final AdManager.AdListener callback;
    final ViewGroup container;

    SplashLoadListener(AdManager manager, AdManager.AdListener listener, ViewGroup viewGroup) {
        this.manager = manager;
        this.callback = listener;
        this.container = viewGroup;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A null ad, or ads switched off during loading, both report code -1 and add nothing.
        if (ad == null || !manager.isAdEnabled()) {
            callback.onError(-1, "load ad is null");
            return;
        }
        callback.onLoaded();
        final View view = ad.getSplashView();
        // The container is cleared first, so the splash view is its only child.
        container.removeAllViews();
        container.addView(view);
        // Set after the view is added. Events then reach callback through SplashAdForwarder.
        ad.setSplashInteractionListener(new SplashAdForwarder(this));
    }

    @Override
    public void onTimeout() {
        callback.onTimeout();
    }
}
