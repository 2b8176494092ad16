/*
 * Base RecyclerView holder for list rows that are either native ads or plain items, with bindAd
 * routing by subclass. NativeAdHolder subclasses receive the ad content and never store a
 * position. Other subclasses store a non-negative position and are told about it through
 * onPositionBound.
 */
package com.solvavan.supersound.ad.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Map;

public abstract class AdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set only for non-ad holders. It stays 0 until the first bind.
     */
    private int position;

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    public final int getBoundPosition() {
        return position;
    }

    public abstract void onPositionBound(int position);

    /**
     * A null ad leaves an ad holder showing its old content. A negative position leaves a plain
     * holder unchanged.
     */
    public final void bindAd(int position, TTNativeAd ad, AQuery imageLoader, Activity activity,
                             Map<NativeAdHolder, TTAppDownloadListener> downloadListeners, Runnable clearContainerTask) {
        if (this instanceof NativeAdHolder) {
            if (ad != null) {
                ((NativeAdHolder) this).bindAdContent(ad, imageLoader, activity, downloadListeners, clearContainerTask);
            }
        } else {
            if (position < 0) {
                return;
            }
            this.position = position;
            onPositionBound(position);
        }
    }

}
