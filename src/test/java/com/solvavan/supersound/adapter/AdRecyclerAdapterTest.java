/*
 * Checks how SelectAudioActivity mixes an ad row into its media list and how ads are switched off.
 * With ads on, one ad row sits at position 0 ahead of the two seeded tones, and in video mode the
 * grid gives that row all three columns. Other tests drive the ad's button labels and its dislike
 * button, and rebind one holder to a different ad type. The rest cover the AdManager switch, the
 * MainActivity splash, and AdFreeApp, whose ad_free boolean is forced true.
 */
package com.solvavan.supersound.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TypedAd;
import com.solvavan.supersound.App;
import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.MainActivity;
import com.solvavan.supersound.SelectAudioActivity;
import com.solvavan.supersound.ad.holder.AdManager;
import com.solvavan.supersound.ad.holder.AdViewHolder;
import com.solvavan.supersound.ad.holder.NativeAdHolder;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;

@RunWith(RobolectricTestRunner.class)
public class AdRecyclerAdapterTest {
    private SelectAudioActivity a;
    private RecyclerView list;

    /**
     * Wraps Resources built from the same assets, metrics and configuration, so getBoolean answers
     * true for R.bool.ad_free and defers to the real value for every other id.
     */
    public static class AdFreeApp extends App {
        @Override
        public Resources getResources() {
            Resources r = super.getResources();
            return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.ad_free || super.getBoolean(id);
                }
            };
        }
    }

    @Before
    public void setUp() {
        Fixtures.reset();
        // App.onCreate is invoked explicitly before any activity is built.
        RuntimeEnvironment.getApplication().onCreate();
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        Fixtures.tone(dir, "one.mp3", 1);
        // two.mp3 gets a fixed modification time far older than now, so one.mp3 lists first among
        // the media rows.
        Fixtures.tone(dir, "two.mp3", 1).setLastModified(9_000_000_000L);
    }

    private void start(int mode) {
        Intent intent = new Intent().putExtra(SelectAudioActivity.EXTRA_MODE, mode);
        a = Robolectric.buildActivity(SelectAudioActivity.class, intent).setup().get();
        list = a.findViewById(R.id.rv_select_media);
    }

    private View row(int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void adRowComesFirstAndDataRowsFollowIt() {
        start(SelectAudioActivity.MODE_AUDIO);
        // Three rows: one ad row plus the two tones.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Sample ad", text(row(0), R.id.tv_listitem_ad_title));
        assertEquals("one.mp3", text(row(1), R.id.tv_name));
        row(1).performClick();
        // Clicking the first media row returns the path of one.mp3, so the ad row does not shift
        // which file a click picks.
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("path").endsWith("one.mp3"));
        Fixtures.video(new File(Environment.getExternalStorageDirectory(), "Movies"), "v.mp4", 1, "320x240", false);
        start(SelectAudioActivity.MODE_VIDEO);
        assertEquals("v.mp4", text(row(1), R.id.tv_name));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // In the grid, the ad row at 0 spans all 3 columns and a media row spans 1.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void downloadStatesLabelTheButtonAndDislikeEmptiesTheAdRow() {
        start(SelectAudioActivity.MODE_AUDIO);
        // The creative button's label changes once on click and again after the posted download
        // callbacks run on the main looper.
        TextView button = row(0).findViewById(R.id.btn_listitem_creative);
        assertEquals("开始下载", button.getText().toString());
        button.performClick();
        assertEquals("下载中", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新下载", button.getText().toString());
        // Dislike removes the ad row at once, leaving 2 rows; after the looper idles, an ad row is
        // back and the count is 3 again.
        row(0).findViewById(R.id.iv_listitem_dislike).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowReboundFromADownloadAdToACallAdKeepsTheCallLabel() {
        start(SelectAudioActivity.MODE_AUDIO);
        AdViewHolder holder = (AdViewHolder) list.getChildViewHolder(row(0));
        Map<NativeAdHolder, TTAppDownloadListener> listeners = new WeakHashMap<>();
        // Binds the same holder to ad type 4 and then type 5, sharing one listener map; after
        // idling, the label from the second ad must still show.
        holder.bindAd(0, new TypedAd(a, 4), new AQuery(a), a, listeners, null);
        holder.bindAd(0, new TypedAd(a, 5), new AQuery(a), a, listeners, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("立即拨打", text(holder.itemView, R.id.btn_listitem_creative));
    }

    @Test
    public void adsSwitchedOffLoadNoneUntilSwitchedOnAgain() {
        // With ads disabled, only the two media rows load; re-enabling restores the ad row for the
        // next activity.
        AdManager.getInstance().setEnabled(false);
        start(SelectAudioActivity.MODE_AUDIO);
        assertEquals(2, list.getAdapter().getItemCount());
        AdManager.getInstance().setEnabled(true);
        start(SelectAudioActivity.MODE_AUDIO);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void splashShowsThenGivesWayToTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View splash = main.findViewById(R.id.fl_splash);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // While shown, the splash holds one child; after 4 s of looper time the fl_splash view is
        // removed from the hierarchy, not merely hidden.
        assertEquals(1, ((android.view.ViewGroup) splash).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(main.findViewById(R.id.fl_splash));
    }

    @Test
    @Config(application = AdFreeApp.class)
    public void adFreeLoadsNoAds() {
        start(SelectAudioActivity.MODE_AUDIO);
        assertEquals("one.mp3", text(row(0), R.id.tv_name));
        assertEquals(2, list.getAdapter().getItemCount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, main.findViewById(R.id.fl_splash).getVisibility());
    }
}
