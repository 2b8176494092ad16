/*
 * Binds a native ad with a single picture to a list row: the constructor looks up the row's views
 * into the fields inherited from NativeAdHolder, and bindImage loads the ad's first image into the
 * picture view through AQuery.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yinpingjiandongqi.R;

public class AdSingleImageAltHolder extends NativeAdHolder {
    private ImageView imageView;

    public AdSingleImageAltHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
        sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
        descView = itemView.findViewById(R.id.tv_listitem_ad_desc);
        imageView = itemView.findViewById(R.id.iv_listitem_image);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        actionButton = itemView.findViewById(R.id.btn_listitem_creative);
    }

    @Override
    protected void bindImage(TTNativeAd ad, AQuery imageLoader) {
        // A null or empty image list, or a null or invalid first image, leaves the picture view as
        // it was.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                // id must come first, because it selects the view that the following image call
                // loads the URL into.
                imageLoader.id(imageView);
                imageLoader.image(image.getImageUrl());
            }
        }
    }

    @Override
    public void onPositionBound(int position) {
    }
}
