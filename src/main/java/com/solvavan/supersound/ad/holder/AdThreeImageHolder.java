/*
 * Binds a native ad that carries three pictures to a list row: the constructor fills the inherited
 * text, icon and button fields plus three picture views, and bindImage loads the ad's first three
 * images into them by position through AQuery.
 */
package com.solvavan.supersound.ad.holder;

import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yinpingjiandongqi.R;

public class AdThreeImageHolder extends NativeAdHolder {
    private ImageView image1View, image2View, image3View;

    public AdThreeImageHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
        sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
        descView = itemView.findViewById(R.id.tv_listitem_ad_desc);
        image1View = itemView.findViewById(R.id.iv_listitem_image1);
        image2View = itemView.findViewById(R.id.iv_listitem_image2);
        image3View = itemView.findViewById(R.id.iv_listitem_image3);
        icon = itemView.findViewById(R.id.iv_listitem_icon);
        actionButton = itemView.findViewById(R.id.btn_listitem_creative);
    }

    @Override
    protected void bindImage(TTNativeAd ad, AQuery imageLoader) {
        // At least three entries are needed before any slot is filled, so a list of two images
        // loads nothing; images past the third are ignored.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            TTImage image1 = ad.getImageList().get(0);
            TTImage image2 = ad.getImageList().get(1);
            TTImage image3 = ad.getImageList().get(2);

            // Each slot is checked on its own, so a null or invalid second image leaves only
            // image2View unfilled while the first and third still load.
            if (image1 != null && image1.isValid()) {
                // id selects the target view for the image call that follows, so each pair must
                // stay together and in this order.
                imageLoader.id(image1View);
                imageLoader.image(image1.getImageUrl());
            }
            if (image2 != null && image2.isValid()) {
                imageLoader.id(image2View);
                imageLoader.image(image2.getImageUrl());
            }
            if (image3 != null && image3.isValid()) {
                imageLoader.id(image3View);
                imageLoader.image(image3.getImageUrl());
            }
        }
    }

    @Override
    public void onPositionBound(int position) {
    }
}
