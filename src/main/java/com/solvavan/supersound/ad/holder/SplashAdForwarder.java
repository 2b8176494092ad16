/*
 * Passes each splash interaction event (click, show, skip and time-over) straight to the
 * AdListener of the SplashLoadListener that showed the ad.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashAdForwarder implements TTSplashAd.AdInteractionListener {

    final SplashLoadListener owner;

    SplashAdForwarder(SplashLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        owner.callback.onAdClicked(view, type);
    }

    @Override
    public void onAdShow(View view, int type) {
        owner.callback.onAdShow(view, type);
    }

    @Override
    public void onAdSkip() {
        owner.callback.onAdSkip();
    }

    @Override
    public void onAdTimeOver() {
        owner.callback.onAdTimeOver();
    }
}
