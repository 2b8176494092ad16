/*
 * Receives the outcome of an ad's dislike dialog. Choosing a reason runs onDismiss, which for
 * native ads is a ClearContainerTask. Cancelling does nothing.
 */
package com.solvavan.supersound.ad.holder;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    final NativeAdHolder holder;
    final Runnable onDismiss;

    DislikeCallback(NativeAdHolder holder, Runnable onDismiss) {
        this.holder = holder;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSelected(int i, String s) {
        // With no dismiss action supplied, the choice is ignored.
        if (onDismiss != null) {
            onDismiss.run();
        }
    }
}
