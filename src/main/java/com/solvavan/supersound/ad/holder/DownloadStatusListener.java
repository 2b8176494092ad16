/*
 * Shows an app-download ad's download state as the text of its holder's action button. The
 * listener is registered both with the ad and in the shared downloadListeners map. Each callback
 * first checks that it is still the map's entry for its holder, so a recycled holder that now
 * shows another ad ignores events from the ad it showed before.
 */
package com.solvavan.supersound.ad.holder;

import android.annotation.SuppressLint;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.Map;

class DownloadStatusListener implements TTAppDownloadListener {

    final NativeAdHolder holder;
    final Map<NativeAdHolder, TTAppDownloadListener> downloadListeners;

    DownloadStatusListener(NativeAdHolder holder, Map<NativeAdHolder, TTAppDownloadListener> downloadListeners) {
        this.holder = holder;
        this.downloadListeners = downloadListeners;
    }

    /**
     * Identity check. bindAdContent removes the holder's entry before each bind, and
     * bindDownloadListener puts in the new listener. For example, a holder shows ad A with
     * listener LA, then ad B: LA no longer matches, so its events return early.
     */
    private boolean isCurrent() {
        return downloadListeners.get(holder) == this;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        // Each state sets one fixed label. The byte counts and names passed in are not used.
        holder.actionButton.setText("下载中");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        holder.actionButton.setText("重新下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        holder.actionButton.setText("点击安装");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        holder.actionButton.setText("下载暂停");
    }

    @Override
    public void onIdle() {
        if (!isCurrent()) {
            return;
        }
        holder.actionButton.setText("开始下载");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (!isCurrent()) {
            return;
        }
        holder.actionButton.setText("点击打开");
    }
}
