package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the ad SDK's splash ad (the real SDK is not a served artifact): a plain dark view.
 * Once its listener is set it reports onAdShow and, SHOW_MILLIS later, onAdTimeOver.
 */
public class TTSplashAd {

    private static final int SHOW_MILLIS = 3000;
    // Interaction type 2: an ad that would open a details page.
    private static final int TYPE = 2;
    private final View splashView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context) {
        splashView = new View(context);
        splashView.setBackgroundColor(Color.DKGRAY);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mainHandler.post(() -> listener.onAdShow(splashView, TYPE));
        mainHandler.postDelayed(listener::onAdTimeOver, SHOW_MILLIS);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
