/*
 * Covers the extract-audio flow of VideoPlayActivity and its own-work mode, using a 3 s 320x240
 * video in Movies and the shared AudioListManager as the works list. open launches through
 * VideoPlayActivity.start from the application context and builds the activity from the intent
 * that call produced, so the extras come from the app's own helper. The static import of Fixtures
 * supplies reset, video, idleUntil, works, streams and duration.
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
import android.view.View;

import com.solvavan.supersound.manager.AudioListManager;
import com.yinpingjiandongqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    File video;
    AudioListManager works;

    @Before
    public void setUp() {
        reset();
        video = video(new File(Environment.getExternalStorageDirectory(), "Movies"), "clip.mp4", 3, "320x240", true);
        works = AudioListManager.getInstance();
        // Waits up to 5000 ms for the scan to finish before any test reads the works list.
        idleUntil(works::isScanDone, 5000);
    }

    VideoPlayActivity open(boolean own) {
        VideoPlayActivity.start(RuntimeEnvironment.getApplication(), video.getPath(), own);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
    }

    @Test
    public void extractsAudioIntoWorks() {
        VideoPlayActivity a = open(false);
        a.findViewById(R.id.btn_extract).performClick();
        // a.task goes back to null when extraction ends; the wait is capped at 30 s.
        idleUntil(() -> a.task == null, 30000);
        File out = new File(works.getAudio(0).getPath());
        assertEquals(works(), out.getParentFile());
        // The output must hold an audio stream only and last the video's 3 s.
        assertEquals("audio", streams(out));
        assertEquals(3, duration(out), 0.1);
    }

    @Test
    public void cancelledOrFailedExtractLeavesNothing() {
        VideoPlayActivity a = open(false);
        a.findViewById(R.id.btn_extract).performClick();
        AsyncTask<?, ?, ?> t = a.task;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // One idle clears task right after the negative button, but the background work keeps
        // running, so the test waits for FINISHED before starting the second case.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.task);
        idleUntil(() -> t.getStatus() == AsyncTask.Status.FINISHED, 30000);
        // The second case uses a 1 s video made with false as the last argument, on which
        // extraction is expected to fail with the failure toast.
        video = video(video.getParentFile(), "mute.mp4", 1, "320x240", false);
        VideoPlayActivity b = open(false);
        b.findViewById(R.id.btn_extract).performClick();
        idleUntil(() -> b.task == null, 30000);
        assertEquals(b.getString(R.string.videoedit_extract_failed), ShadowToast.getTextOfLatestToast());
        // Neither the cancelled run nor the failed run may leave a file in works or an entry in
        // the list.
        assertEquals(0, works().list().length);
        assertEquals(0, works.getAudioCount());
    }

    @Test
    public void ownWorkOffersNoExtractAndCloses() {
        VideoPlayActivity a = open(true);
        // Opened as its own work, the screen hides the extract button, and close finishes it.
        assertEquals(View.GONE, a.findViewById(R.id.btn_extract).getVisibility());
        a.findViewById(R.id.btn_close).performClick();
        assertTrue(a.isFinishing());
    }
}
