package com.solvavan.supersound.ad.holder;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * The bound native ad's click and show callbacks. The SDK itself opens what a click leads to and
 * drives the download listener, so the app only logs them with the row they came from.
 */
class NativeAdInteractionHandler implements TTNativeAd.AdInteractionListener {

    private static final String TAG = "NativeAd";
    final NativeAdHolder holder;

    NativeAdInteractionHandler(NativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        Log.d(TAG, "clicked: " + ad.getTitle() + " in row " + holder.getAdapterPosition());
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        Log.d(TAG, "creative clicked: " + ad.getTitle() + " in row " + holder.getAdapterPosition());
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        Log.d(TAG, "shown: " + ad.getTitle());
    }
}
