/*
 * Binds a native ad with one picture to a list row: the constructor fills the text, icon and
 * button fields inherited from NativeAdHolder plus a picture view, and bindImage loads the first
 * entry of the ad's image list into that view through AQuery.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yinpingjiandongqi.R;

public class AdSingleImageHolder extends NativeAdHolder {
    private ImageView imageView;

    public AdSingleImageHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
        descView = itemView.findViewById(R.id.tv_listitem_ad_desc);
        sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
        imageView = itemView.findViewById(R.id.iv_listitem_image);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        actionButton = itemView.findViewById(R.id.btn_listitem_creative);
    }

    @Override
    protected void bindImage(TTNativeAd ad, AQuery imageLoader) {
        // Only the first image is used; a null or empty list, or a null or invalid first entry,
        // loads nothing.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                // id selects the target view for the image call that follows, so the two calls
                // must stay together and in this order.
                imageLoader.id(imageView);
                imageLoader.image(image.getImageUrl());
            }
        }
    }

    @Override
    public void onPositionBound(int position) {
    }
}
