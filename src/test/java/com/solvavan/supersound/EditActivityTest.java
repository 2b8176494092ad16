/*
 * Robolectric tests of EditActivity that run real ffmpeg and ffprobe on media made by Fixtures.
 * setUp clears static state, writes a 3 s video and a 4 s song, waits for the library scan, then
 * opens the video. Each test drives the screen with clicks, waits through run until the activity's
 * task is null, and measures the resulting file.
 */
package com.solvavan.supersound;

import static com.solvavan.supersound.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.solvavan.supersound.manager.AudioListManager;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    File video;
    EditActivity a;

    @Before
    public void setUp() {
        // Runs before any file or activity is made, so singletons left by earlier tests are
        // cleared and the scan starts fresh.
        reset();
        File root = Environment.getExternalStorageDirectory();
        video = video(new File(root, "Movies"), "clip.mp4", 3, "320x240", true);
        tone(new File(root, "Music"), "song.mp3", 4);
        // Waiting here lets the music list hold the song before the activity opens.
        idleUntil(AudioListManager.getInstance()::isScanDone, 5000);
        open(video);
    }

    void open(File v) {
        a = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra(EditActivity.EXTRA_PATH, v.getPath())).setup().get();
    }

    /**
     * value 0 leaves the seek bar as it is; the returned file is the activity's new current path.
     */
    File run(int tool, int value) {
        a.findViewById(tool).performClick();
        if (value > 0) {
            ((SeekBar) a.findViewById(R.id.sb_value)).setProgress(value);
        }
        a.findViewById(R.id.btn_apply).performClick();
        idleUntil(() -> a.task == null, 30000);
        return new File(a.currentPath);
    }

    /**
     * Length of the first audio stream, which can differ from the container length given by
     * duration.
     */
    double audioLength(File f) {
        return Double.parseDouble(probe(f.getPath(), "-select_streams", "a:0", "-show_entries", "stream=duration"));
    }

    /**
     * Idling the main looper lets work posted by the click run before the test goes on.
     */
    void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void drag(float x) {
        // A single touch event with action 0 at fraction x of the picker's width.
        View t = a.findViewById(R.id.time_picker);
        t.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, x * t.getWidth(), 1, 0));
    }

    @Test
    public void mixesMusicAtChosenVolumeSavesAndOpensResult() {
        a.findViewById(R.id.ll_mix).performClick();
        a.findViewById(R.id.btn_apply).performClick();
        // Applying the mix with no music chosen only shows a toast and starts no task.
        assertEquals(a.getString(R.string.videoedit_pick_music), ShadowToast.getTextOfLatestToast());
        assertNull(a.task);
        RecyclerView rv = a.findViewById(R.id.rv_music);
        idleUntil(() -> rv.getChildCount() == 1, 5000);
        rv.getChildAt(0).performClick();
        idleUntil(() -> a.musicPlayer.isPlaying(), 5000);
        SeekBar bar = rv.getChildAt(0).findViewById(R.id.seekBar);
        // Key 21 is pressed until the bar is at 50 or lower; the next assert expects that to give
        // volume 0.5.
        while (bar.getProgress() > 50) {
            bar.onKeyDown(21, new KeyEvent(0, 21));
        }
        assertEquals(0.5f, a.volume, 0);
        File out = run(R.id.ll_mix, 0);
        assertNull(a.musicPlayer);
        assertEquals("video,audio", streams(out));
        // The mix keeps the video's 3 s, not the song's 4 s.
        assertEquals(3, duration(out), 0.1);
        assertEquals(-26.2, meanVolume(out, 0, 3), 0.4);
        a.findViewById(R.id.btn_save).performClick();
        File saved = new File(a.savedPath);
        assertEquals(works(), saved.getParentFile());
        assertEquals(out.length(), saved.length());
        assertEquals(a.savedPath, AudioListManager.getInstance().getVideo(0).getPath());
        // Confirming the dialog opens the player on the saved file, flagged as the user's own
        // work.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(a.savedPath, next.getStringExtra(VideoPlayActivity.EXTRA_PATH));
        assertTrue(next.getBooleanExtra(VideoPlayActivity.EXTRA_OWN_WORK, false));
    }

    @Test
    public void clipsFadesAndUndoes() {
        // Two touches at 0.2 and 0.8 of the width; the asserts expect (0.8 - 0.2) x 3 s = 1.8 s of
        // sound while the container stays 3 s long.
        drag(0.2f);
        drag(0.8f);
        File clip = run(R.id.ll_clip, 0);
        assertEquals(1.8, audioLength(clip), 0.1);
        assertEquals(3, duration(clip), 0.1);
        a.findViewById(R.id.btn_undo).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(video.getPath(), a.currentPath);
        // After undoing the only edit, undo is disabled.
        assertFalse(a.findViewById(R.id.btn_undo).isEnabled());
        File in = run(R.id.ll_fadein, 0);
        // The first half second must be at least 10 dB quieter than the last.
        assertTrue(meanVolume(in, 0, 0.5) < meanVolume(in, 2.5, 0.5) - 10);
        File out = run(R.id.ll_fadeout, 0);
        assertTrue(meanVolume(out, 2.5, 0.5) < meanVolume(in, 2.5, 0.5) - 10);
        assertEquals("video,audio", streams(out));
        // Undo needs the dialog's confirmation, redo does not.
        a.findViewById(R.id.btn_undo).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(in.getPath(), a.currentPath);
        a.findViewById(R.id.btn_redo).performClick();
        assertEquals(out.getPath(), a.currentPath);
    }

    @Test
    public void changesSpeedAndVoiceWhileCancelOrFailureKeepCurrent() {
        File fast = run(R.id.ll_speed, 150);
        assertEquals(1.5, audioLength(fast), 0.1);
        File voice = run(R.id.ll_change, 24);
        assertEquals(1.5, audioLength(voice), 0.1);
        // Two 500 Hz high-pass filters lose under 5 dB, so after the voice change most of the
        // sound lies above 500 Hz, while the test video's tone is at 330 Hz.
        File high = new File(a.getCacheDir(), "high.wav");
        exec("ffmpeg", "-v", "error", "-i", voice.getPath(), "-af", "highpass=f=500,highpass=f=500", high.getPath());
        assertTrue(meanVolume(high, 0, 1.5) > meanVolume(voice, 0, 1.5) - 5);
        // Applying again opens the progress dialog; its negative button clears the task at once
        // while the background task still finishes, and the current path and the two undo entries
        // stay as they were.
        a.findViewById(R.id.btn_apply).performClick();
        AsyncTask<?, ?, ?> t = a.task;
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(a.task);
        idleUntil(() -> t.getStatus() == AsyncTask.Status.FINISHED, 30000);
        assertEquals(voice.getPath(), a.currentPath);
        assertEquals(2, a.undoStack.size());
        // A 1 s video with no sound; the speed tool fails on it and the current path stays the
        // same.
        File mute = video(video.getParentFile(), "mute.mp4", 1, "320x240", false);
        open(mute);
        run(R.id.ll_speed, 150);
        assertEquals(a.getString(R.string.videoedit_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(mute.getPath(), a.currentPath);
    }
}
