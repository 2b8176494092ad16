/*
 * Binds one native ad to a row view. It wires the dislike button and dialog, registers click areas
 * with the SDK, and fills in the title, description, source and icon. It then sets up the action
 * button by interaction type and lets the subclass bind its images through bindImage. The icon,
 * action button and text views are package fields read here, so they must be set before
 * bindAdContent runs.
 */
package com.solvavan.supersound.ad.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NativeAdHolder extends AdViewHolder {

    /**
     * Package fields read by bindAdContent. The constructor here looks up only the dislike button.
     */
    ImageView icon;
    Button actionButton;
    TextView titleView, descView, sourceView;
    private ImageView dislikeButton;

    protected abstract void bindImage(TTNativeAd ad, AQuery imageLoader);

    NativeAdHolder(View view) {
        super(view);
        // Every layout used with this holder needs a view with id iv_listitem_dislike, because
        // bindAdContent sets a click listener on it.
        dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
    }

    /**
     * Ad rows carry no position. AdViewHolder.bindAd never calls this for ad holders.
     */
    @Override
    public void onPositionBound(int pos) {

    }

    final void bindAdContent(final TTNativeAd ad, AQuery imageLoader, Activity activity, Map<NativeAdHolder, TTAppDownloadListener> downloadListeners, Runnable clearContainerTask) {
        //设置dislike弹窗
        TTAdDislike ttAdDislike = ad.getDislikeDialog(activity);
        if (ttAdDislike != null) {
            // Picking a dislike reason runs clearContainerTask, which empties the container that
            // holds this row.
            ttAdDislike.setDislikeInteractionCallback(new DislikeCallback(this, clearContainerTask));
        }
        // Set even when there is no dialog. The listener then ignores clicks.
        dislikeButton.setOnClickListener(new DislikeClickListener(this, ttAdDislike, activity));
        List<View> clickViews = new ArrayList<>();
        clickViews.add(itemView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(actionButton);
        // The whole row is registered as a click view and the action button as a creative view.
        // The SDK reports their events to NativeAdInteractionHandler.
        ad.registerViewForInteraction((ViewGroup) itemView, clickViews, creativeViews, new NativeAdInteractionHandler(this));

        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        // Falls back to a fixed label when the ad has no source.
        sourceView.setText(ad.getSource() != null ? ad.getSource() : "广告来源");
        TTImage adIcon = ad.getIcon();
        // The icon loads only when the SDK gives a valid image. Otherwise a recycled holder keeps
        // the icon it showed before.
        if (adIcon != null && adIcon.isValid()) {
            ImageOptions options = new ImageOptions();
            // AQuery first targets the icon view, then loads the URL into it.
            imageLoader.id(icon);
            imageLoader.image(adIcon.getImageUrl(), options);
        }

        // Only type 4 gets a download listener and live status text. Types 5, 2 and 3 get fixed
        // labels. Any other type hides the button and shows a toast. A listener left from an ad
        // this holder showed before is no longer current.
        downloadListeners.remove(this);
        switch (ad.getInteractionType()) {
            case 4:
                // The SDK is given the activity before the download listener is bound.
                ad.setActivityForDownloadApp(activity);
                actionButton.setVisibility(View.VISIBLE);
                bindDownloadListener(ad, downloadListeners);
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("查看详情");
                break;
            default:
                actionButton.setVisibility(View.GONE);
                MediaUtils.showToast("交互类型异常");
        }

        // The subclass binds its images last, after the shared fields are set.
        bindImage(ad, imageLoader);
    }

    /**
     * Registers the listener with the ad and as this holder's current map entry.
     * DownloadStatusListener compares itself against that entry.
     */
    private void bindDownloadListener(TTNativeAd ad, Map<NativeAdHolder, TTAppDownloadListener> downloadListeners) {
        DownloadStatusListener listener = new DownloadStatusListener(this, downloadListeners);
        ad.setDownloadListener(listener);
        downloadListeners.put(this, listener);
    }

}
