package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's feed/native ad (the real SDK is not a served artifact): one plain ad
 * with a title, description and source, shown as a large picture (image mode 3) whose image urls
 * are blank, so nothing is fetched. It is an app-download ad (interaction type 4): its download
 * listener hears onIdle on the main thread once set, and a tap on a creative view reports the
 * download active and then failed, as the stand-in downloads nothing.
 */
public class TTNativeAd {

    private final Context context;
    private final String codeId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public String getTitle() {
        return "Sample ad";
    }

    public String getDescription() {
        return "A plain ad of the ad stand-in (" + codeId + ")";
    }

    public String getSource() {
        return "Ad stand-in";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 4;
    }

    // Shown only by video-mode (5) rows: a plain grey view.
    public View getAdView() {
        View view = new View(context);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    // The real SDK opens its download page from this activity; the stand-in opens nothing.
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        mainHandler.post(listener::onIdle);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                startDownload();
            });
        }
        listener.onAdShow(this);
    }

    private void startDownload() {
        if (downloadListener != null) {
            final TTAppDownloadListener listener = downloadListener;
            listener.onDownloadActive(0, 0, "", getTitle());
            mainHandler.post(() -> listener.onDownloadFailed(0, 0, "", getTitle()));
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
