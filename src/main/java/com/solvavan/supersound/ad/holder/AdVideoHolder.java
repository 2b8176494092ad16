/*
 * Binds a video native ad to a list row by placing the ad's own view inside a frame container,
 * alongside the inherited title, description, source, icon and button fields.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yinpingjiandongqi.R;

public class AdVideoHolder extends NativeAdHolder {
    private FrameLayout videoContainer;

    public AdVideoHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
        descView = itemView.findViewById(R.id.tv_listitem_ad_desc);
        sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
        videoContainer = itemView.findViewById(R.id.iv_listitem_video);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        actionButton = itemView.findViewById(R.id.btn_listitem_creative);
    }

    @Override
    protected void bindImage(TTNativeAd ad, AQuery imageLoader) {
        if (videoContainer != null) {
            View view = ad.getAdView();
            // A view that already has a parent cannot be added again, so the container is cleared
            // and filled only when the ad view is detached; otherwise the current content stays.
            if (view != null && view.getParent() == null) {
                videoContainer.removeAllViews();
                videoContainer.addView(view);
            }
        }
    }

    @Override
    public void onPositionBound(int position) {
    }
}
