package com.solvavan.supersound;

import android.view.View;

import com.solvavan.supersound.ad.holder.AdManager;

/**
 * The splash ad covers the main screen from its load until it is skipped, times over or fails.
 */
class MainSplashListener extends AdManager.EmptyAdListener {
    final MainActivity activity;

    MainSplashListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.splashContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int code, String message) {
        activity.removeSplash();
    }

    @Override
    public void onTimeout() {
        activity.removeSplash();
    }

    @Override
    public void onAdSkip() {
        activity.removeSplash();
    }

    @Override
    public void onAdTimeOver() {
        activity.removeSplash();
    }
}
