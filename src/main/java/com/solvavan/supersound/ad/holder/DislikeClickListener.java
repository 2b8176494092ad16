/*
 * Click handler for an ad row's dislike button that opens the ad's dislike dialog.
 */
package com.solvavan.supersound.ad.holder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeClickListener implements View.OnClickListener {

    final NativeAdHolder holder;
    final TTAdDislike dislikeDialog;
    final Activity activity;

    DislikeClickListener(NativeAdHolder holder, TTAdDislike dislike, Activity activity) {
        this.holder = holder;
        this.dislikeDialog = dislike;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The SDK may return no dialog, and an activity that is finishing should not show one, so
        // both cases do nothing.
        if (dislikeDialog != null ) {
            if(!activity.isFinishing()){
                dislikeDialog.showDislikeDialog();
            }
        }
    }
}
