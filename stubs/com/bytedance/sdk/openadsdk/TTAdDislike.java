package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's dislike dialog (the real SDK is not a served artifact): showing it
 * picks "not interested" at once through the callback.
 */
public class TTAdDislike {

    private DislikeInteractionCallback callback;

    TTAdDislike() {
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        if (callback != null) {
            callback.onSelected(0, "Not interested");
        }
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
