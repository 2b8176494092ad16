/*
 * Starts the ad SDK once and loads splash, feed and native ads through it, with each request gated
 * by isAdEnabled. init must run before any load. Until it has run, or when the app is ad-free,
 * every load method returns at once without calling its listener. Splash and native results go to
 * SplashLoadListener and NativeAdLoadListener, which check isAdEnabled again and, for native ads,
 * call back into bindNativeAd. Feed results go straight to the caller's SDK listener.
 */
package com.solvavan.supersound.ad.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.solvavan.supersound.App;
import com.yinpingjiandongqi.R;

import java.util.Map;
import java.util.WeakHashMap;

public class AdManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdManager instance;
    /**
     * Set only by init, and only when the app is not ad-free. It is never cleared.
     */
    private boolean initialized;
    /**
     * Changed by setEnabled. Read by isAdEnabled here and again in the load listeners when a
     * result arrives.
     */
    private boolean enabled = true;

    private AdManager() {
    }

    public static AdManager getInstance() {
        // The outer check keeps later calls lock-free. The inner check stops two threads from both
        // creating an instance.
        if (instance == null){
            synchronized (AdManager.class){
                if (instance == null){
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the configuration that init passes to TTAdSdk.init.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName("超级音乐编辑器")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false).build();
    }

    /**
     * Creates a new TTAdNative for each load request, bound to the given context.
     */
    private TTAdNative createAdNative(Context context) {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * True only after init has run past the ad-free check and while setEnabled has not turned ads
     * off.
     */
    final boolean isAdEnabled(){
        return initialized && System.currentTimeMillis() >= 0 && enabled;
    }

    /**
     * Ad-free users return here, so initialized stays false and every later load is skipped. The
     * permission request runs after the SDK is initialised.
     */
    public void init(Context ctx) {
        if (App.instance.isAdFree()) {
            return;
        }
        TTAdSdk.init(ctx, buildConfig());
        TTAdSdk.getAdManager().requestPermissionIfNecessary(ctx);
        initialized = true;
    }

    /**
     * 加载开屏广告
     *
     * @param context 上下文
     * @param container  所处的容器
     * @param listener  加载结果监听器
     * @param timeoutMillis 超时ms
     */
    public void loadSplashAd(Context context, ViewGroup container, final AdListener listener, int timeoutMillis){
        // When ads are disabled there is no SDK call and no listener callback, so a caller waiting
        // for onLoaded or onError gets neither.
        if (!isAdEnabled()) {
            return;
        }
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        final TTAdNative ttAdNative = createAdNative(context);
        // SplashLoadListener puts the splash view into container and passes result and interaction
        // events on to listener.
        ttAdNative.loadSplashAd(adSlot, new SplashLoadListener(this, listener, container), timeoutMillis);
    }

    /**
     * 加载Feed广告
     * @param ctx 上下文
     * @param cloudCode 云控key
     * @param listener 加载结果监听器
     */
    public void loadFeedAd(Activity ctx, String cloudCode, TTAdNative.FeedAdListener listener){
        if (!isAdEnabled()) {
            return;
        }
        // Requests one ad.
        final int adCount = 1;
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cloudCode)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(220, 160)
                .setAdCount(adCount)
                .build();
        TTAdNative adNative = createAdNative(ctx);
        // Results go straight to the caller's listener. Unlike the splash and native paths,
        // isAdEnabled is not checked again when they arrive.
        adNative.loadFeedAd(adSlot, listener);
    }

    /**
     * 加载Native广告
     * @param activity 上下文
     * @param container 放置广告view的容器
     * @param cloudCode 云控key
     * @param listener 广告加载监听器
     */
    public void loadNativeAd(Activity activity, final ViewGroup container,
                              String cloudCode, final AdManager.AdListener listener) {
        if (!isAdEnabled()) {
            return;
        }
        // Each request gets a new AQuery and download-listener map. The WeakHashMap is keyed
        // by holder, so an entry disappears once its holder is no longer referenced.
        AQuery imageLoader = new AQuery(activity);
        Map<NativeAdHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cloudCode)
                .setSupportDeepLink(true)
                // 期望个性化模版广告大小
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        TTAdNative adNative = createAdNative(activity);
        // NativeAdLoadListener keeps the activity, container, loader and map until the result
        // arrives, then passes them to bindNativeAd.
        adNative.loadNativeAd(adSlot, new NativeAdLoadListener(this, listener, container, activity, imageLoader, downloadListeners));
    }

    /**
     * 绑定Native广告数据
     * @param clearContainerTask 用于广告移除时清理容器的
     */
    final void bindNativeAd(Activity activity, ViewGroup container, TTNativeAd ad,
                      AQuery imageLoader, Map<NativeAdHolder, TTAppDownloadListener> downloadListeners, Runnable clearContainerTask) {
        // Image modes 2, 3, 4 and 5 each map to one layout and one holder. Any other mode leaves
        // viewHolder null, so the container stays untouched and the ad is not shown, even though
        // onLoaded has already fired.
        final int layoutId;
        NativeAdHolder viewHolder = null;
        final LayoutInflater inflater = LayoutInflater.from(activity);
        int imageMode = ad.getImageMode();
        if (imageMode == 2) {
            layoutId = R.layout.listitem_ad_small_pic;
            // Inflated with attachToRoot false, so the view can be added only after the container
            // has been emptied.
            View view = inflater.inflate(layoutId, container, false);
            viewHolder = new AdSingleImageAltHolder(view);
        } else if (imageMode == 3) {
            layoutId = R.layout.listitem_ad_large_pic;
            View view = inflater.inflate(layoutId, container, false);
            viewHolder = new AdSingleImageHolder(view);
        }else if(imageMode == 4){
            layoutId = R.layout.listitem_ad_group_pic;
            View view = inflater.inflate(layoutId, container, false);
            viewHolder = new AdThreeImageHolder(view);
        } else if (imageMode == 5) {
            layoutId = R.layout.listitem_ad_large_video;
            View view = inflater.inflate(layoutId, container, false);
            viewHolder = new AdVideoHolder(view);
        }
        if (viewHolder != null) {
            // The container is shown, then emptied, so the new ad view ends up as its only child.
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.addView(viewHolder.itemView);
            // Binding happens after addView. clearContainerTask removes the view again if the user
            // picks a dislike reason.
            viewHolder.bindAdContent(ad, imageLoader, activity, downloadListeners, clearContainerTask);
        }
    }

    /**
     * Affects only later isAdEnabled checks. An ad already shown stays in its container.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Result and interaction callbacks for splash and native loads. The native path calls only
     * onError and onLoaded.
     */
    public interface AdListener{
        void onError(int code, String message);
        void onLoaded();
        void onTimeout();
        void onAdClicked(View ad, int type);
        void onAdShow(View ad, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class EmptyAdListener implements AdListener {

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onLoaded() {

        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onAdClicked(View ad, int type) {

        }

        @Override
        public void onAdShow(View ad, int type) {

        }

        @Override
        public void onAdSkip() {

        }

        @Override
        public void onAdTimeOver() {

        }

    }

}
