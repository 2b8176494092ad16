package com.solvavan.supersound.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.solvavan.supersound.ad.holder.AdManager;
import com.solvavan.supersound.ad.holder.AdSingleImageAltHolder;
import com.solvavan.supersound.ad.holder.AdSingleImageHolder;
import com.solvavan.supersound.ad.holder.AdThreeImageHolder;
import com.solvavan.supersound.ad.holder.AdVideoHolder;
import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.ad.holder.NativeAdHolder;
import com.yinpingjiandongqi.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the lists that show one feed ad of their slot as the first row. The data rows follow
 * and are bound with their own data position: while an ad shows, row n+1 shows item n. Without an
 * ad (none came, or ads are off) there is no ad row.
 */
public abstract class AdRecyclerAdapter extends ClickableRecyclerAdapter<AdViewHolder> {

    private static final int TYPE_DATA = 0;
    // The ad row's view type is TYPE_AD plus the ad's image mode.
    private static final int TYPE_AD = 100;

    Activity context;
    LayoutInflater inflater;
    TTNativeAd ad;
    private String adSlotId;
    private AQuery imageLoader;
    private Map<NativeAdHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    public AdRecyclerAdapter(Activity context, String adSlotId) {
        this.context = context;
        this.adSlotId = adSlotId;
        inflater = LayoutInflater.from(context);
        imageLoader = new AQuery(context);
        loadAd();
    }

    abstract AdViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract int getDataCount();

    /**
     * Asks for an ad unless one shows. The answer comes later, through FeedAdLoadListener; while
     * ads are off AdManager asks nothing and no answer comes.
     */
    void loadAd() {
        if (ad == null) {
            AdManager.getInstance().loadFeedAd(context, adSlotId, new FeedAdLoadListener(this));
        }
    }

    void refresh() {
        new RefreshRunnable(this).run();
    }

    private int getAdRowCount() {
        return ad != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getAdRowCount() + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getAdRowCount() ? TYPE_AD + ad.getImageMode() : TYPE_DATA;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            return createItemViewHolder(parent, viewType);
        }
        // The holders AdManager.bindNativeAd picks: mode 2 small picture, 4 three pictures,
        // 5 video, and the large picture (3) for the rest.
        switch (viewType - TYPE_AD) {
            case 2:
                return new AdSingleImageAltHolder(inflater.inflate(R.layout.listitem_ad_small_pic, parent, false));
            case 4:
                return new AdThreeImageHolder(inflater.inflate(R.layout.listitem_ad_group_pic, parent, false));
            case 5:
                return new AdVideoHolder(inflater.inflate(R.layout.listitem_ad_large_video, parent, false));
            default:
                return new AdSingleImageHolder(inflater.inflate(R.layout.listitem_ad_large_pic, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        if (position < getAdRowCount()) {
            // A dislike choice drops this ad and asks for a fresh one.
            holder.bindAd(position, ad, imageLoader, context, downloadListeners, new RefreshRunnable(this));
        } else {
            holder.bindAd(position - getAdRowCount(), null, imageLoader, context, downloadListeners, null);
        }
    }

    /**
     * The rows' listeners pass the adapter position; the item click listener gets the data
     * position, as it indexes its own list.
     */
    @Override
    void dispatchItemClick(View view, int position) {
        super.dispatchItemClick(view, position - getAdRowCount());
    }

    // In a grid the first row spans the full width, as the ad row needs.
    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, layoutManager.getSpanCount()));
        }
    }
}
