package com.solvavan.supersound.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

/**
 * Puts the first loaded feed ad into the adapter's ad row. An error or an empty answer leaves the
 * list without an ad row.
 */
class FeedAdLoadListener implements TTAdNative.FeedAdListener {

    final AdRecyclerAdapter adapter;

    FeedAdLoadListener(AdRecyclerAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onFeedAdLoad(List<TTNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        adapter.ad = ads.get(0);
        adapter.notifyDataSetChanged();
    }
}
