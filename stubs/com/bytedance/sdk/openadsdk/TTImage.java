package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for an ad image of the ad SDK (the real SDK is not a served artifact). A blank url is
 * not valid, so the app loads nothing for it.
 */
public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
