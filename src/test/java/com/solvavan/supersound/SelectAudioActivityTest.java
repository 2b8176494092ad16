/*
 * Exercises the list screen of SelectAudioActivity against three seeded tones in two folders. The
 * tests cover a folder panel that slides out from the title bar and filters by folder, per-row
 * playback through a MediaPlayer, and a name search that hides the title bar. They also cover join
 * mode, where rows are numbered in tap order and merged into one new work. start builds the
 * activity for a mode and caches its media list. row idles the main looper briefly so pending
 * binds land before a view holder is read, and rows joins one text view across all rows.
 */
package com.solvavan.supersound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.solvavan.supersound.manager.AudioListManager;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SelectAudioActivityTest {
    private SelectAudioActivity a;
    private RecyclerView list;

    @Before
    public void setUp() {
        Fixtures.reset();
        // Waits up to 5000 ms for AudioListManager to report its scan done before the files below
        // are written.
        Fixtures.idleUntil(AudioListManager.getInstance()::isScanDone, 5000);
        File root = Environment.getExternalStorageDirectory();
        // The mixed case is deliberate: "Bee one" and "bee two" both match a BEE search, and only
        // "bee two" lies in Rec.
        String[] names = {"Music/Bee one.mp3", "Music/cat.mp3", "Rec/bee two.mp3"};
        for (int i = 0; i < 3; i++) {
            File f = new File(root, names[i]);
            // Durations are 1, 2 and 3 s; modification times fall by 1000 ms per file, which
            // matches the asserted order Bee one, cat, bee two as newest first.
            Fixtures.tone(f.getParentFile(), f.getName(), i + 1).setLastModified(9_000_000_000L - i * 1000);
        }
    }

    private void start(int mode) {
        Intent intent = new Intent().putExtra(SelectAudioActivity.EXTRA_MODE, mode);
        a = Robolectric.buildActivity(SelectAudioActivity.class, intent).setup().get();
        list = a.findViewById(R.id.rv_select_media);
    }

    private View row(int i) {
        // Gives 50 ms of looper time so updates posted by the last action are laid out;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Gives e.g. "Bee one.mp3,cat.mp3,bee two.mp3,", with one trailing comma per row, so an empty
     * text shows as an empty field such as ",,".
     */
    private String rows(int id) {
        String s = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            s += ((TextView) row(i).findViewById(id)).getText() + ",";
        }
        return s;
    }

    @Test
    public void folderListOpensAndClosesAndLimitsRows() {
        start(SelectAudioActivity.MODE_AUDIO);
        // Opening animates; after a second the backdrop is opaque, the arrow is turned -180
        // degrees and the panel sits at translation 0.
        a.titleBar.performClick();
        assertEquals(View.VISIBLE, a.panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, a.backdrop.getAlpha(), 0.01);
        assertEquals(-180f, a.arrowIcon.getRotation(), 0.01);
        assertEquals(0f, a.panel.getTranslationY(), 0.01);
        RecyclerView groups = a.findViewById(R.id.rv_select_groups);
        // Group row 1 is Rec, as the title check below shows. Choosing it closes the panel, which
        // ends translated down by its own height and invisible.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, a.backdrop.getAlpha(), 0.01);
        assertEquals(0f, a.arrowIcon.getRotation(), 0.01);
        assertTrue(a.panel.getHeight() > 0);
        assertEquals(a.panel.getHeight(), a.panel.getTranslationY(), 0.01);
        assertEquals(View.INVISIBLE, a.panel.getVisibility());
        assertEquals(View.INVISIBLE, a.backdrop.getVisibility());
        assertEquals("Rec", ((TextView) a.findViewById(R.id.tv_select_title)).getText().toString());
        assertEquals("bee two.mp3,", rows(R.id.tv_name));
        // Select-all drops the folder filter and shows all three rows again.
        a.findViewById(R.id.tv_select_all).performClick();
        assertEquals("Bee one.mp3,cat.mp3,bee two.mp3,", rows(R.id.tv_name));
    }

    @Test
    public void playAreaPlaysTheRowsAudioAndSecondTapStops() {
        // A one-slot array lets the lambda keep the shadow of whichever MediaPlayer the activity
        // creates.
        ShadowMediaPlayer[] made = {null};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = shadow);
        start(SelectAudioActivity.MODE_AUDIO);
        // Tapping the rl_p area of row 1 (cat.mp3) plays that file; a second tap takes the player
        // to END without finishing the activity.
        row(1).findViewById(R.id.rl_p).performClick();
        String path = new File(Environment.getExternalStorageDirectory(), "Music/cat.mp3").getPath();
        assertEquals(DataSource.toDataSource(path), made[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, made[0].getState());
        row(1).findViewById(R.id.rl_p).performClick();
        assertEquals(ShadowMediaPlayer.State.END, made[0].getState());
        assertFalse(a.isFinishing());
    }

    @Test
    public void searchLimitsRowsByNameAndCloses() {
        start(SelectAudioActivity.MODE_AUDIO);
        SearchView search = a.findViewById(R.id.sv_select_search);
        // Expanding the search hides the title bar, and the query matches regardless of case, so
        // BEE finds both bee files.
        search.setIconified(false);
        assertEquals(View.GONE, a.titleBar.getVisibility());
        search.setQuery("BEE", false);
        assertEquals("Bee one.mp3,bee two.mp3,", rows(R.id.tv_name));
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals(View.VISIBLE, a.titleBar.getVisibility());
        assertEquals("Bee one.mp3,cat.mp3,bee two.mp3,", rows(R.id.tv_name));
    }

    @Test
    public void multiSelectNumbersInOrderAndJoinsIntoOneWork() {
        start(SelectAudioActivity.MODE_JOIN);
        // With nothing selected, join refuses and shows the toast.
        a.findViewById(R.id.btn_select_join).performClick();
        assertEquals("Select at least two audio files", ShadowToast.getTextOfLatestToast());
        // Taps row 2, then the whole of row 0, then row 1; numbers follow tap order, so by
        // position the counts read 2, 3, 1.
        row(2).findViewById(R.id.rl_p).performClick();
        row(0).performClick();
        row(1).findViewById(R.id.rl_p).performClick();
        assertEquals("2,3,1,", rows(R.id.tv_count));
        // Deselecting row 2, which holds number 1, renumbers the others down to 1 and 2 and leaves
        // row 2 blank; the next line selects it again as 3.
        row(2).findViewById(R.id.rl_p).performClick();
        assertEquals("1,2,,", rows(R.id.tv_count));
        row(2).performClick();
        a.findViewById(R.id.btn_select_join).performClick();
        // Cancelling the progress dialog must abort the join. The wait passes only once the works
        // folder has held a file and then emptied again, within 60 s.
        ShadowDialog.getLatestDialog().cancel();
        boolean[] seen = {false};
        Fixtures.idleUntil(() -> (seen[0] |= Fixtures.works().list().length > 0) && Fixtures.works().list().length == 0, 60000);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_select_join).performClick();
        Fixtures.idleUntil(a::isFinishing, 60000);
        String path = shadowOf(a).getResultIntent().getStringExtra(SelectAudioActivity.EXTRA_PATH);
        assertEquals(Fixtures.works(), new File(path).getParentFile());
        // The joined output should last 6 s, the sum of the 1 + 2 + 3 s tones, within 0.2 s.
        assertEquals(6, Fixtures.duration(new File(path)), 0.2);
        // The new work is put at index 0 of AudioListManager, and the progress dialog is closed.
        assertEquals(path, AudioListManager.getInstance().getAudio(0).getPath());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
