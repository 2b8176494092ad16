package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The stand-in's ad with another interaction type (4 download, 5 call, 2 or 3 detail page), for the tests. */
public class TypedAd extends TTNativeAd {
    private final int type;

    public TypedAd(Context context, int type) {
        super(context, "typed");
        this.type = type;
    }

    @Override
    public int getInteractionType() {
        return type;
    }
}
