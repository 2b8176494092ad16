/*
 * Checks that MusicPlayerService, MusicPlayActivity and the playback notification stay in step
 * while playback is driven from the screen, the notification buttons and the media session. setUp
 * makes three tones, taps t2.mp3 on the main list, opens the player screen from the intent that
 * tap started, and creates the service from the intent the screen started. Robolectric only
 * records later startService calls, so deliver() hands them to the running service. state() then
 * folds service, screen and notification into one string to compare.
 */
package com.solvavan.supersound.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvavan.supersound.Fixtures;
import com.solvavan.supersound.MainActivity;
import com.solvavan.supersound.MusicPlayActivity;
import com.solvavan.supersound.manager.AudioListManager;
import com.yinpingjiandongqi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MusicPlayerServiceTest {
    Application app;
    ActivityController<MusicPlayActivity> screen;
    ServiceController<MusicPlayerService> sc;
    MusicPlayerService svc;

    @Before
    public void setUp() {
        Fixtures.reset();
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            // Times of (9 - i) * 100000000 ms make t0 the newest, so the list reads t0, t1, t2 and
            // t2 is last.
            Fixtures.tone(Fixtures.works(), "t" + i + ".mp3", 1).setLastModified((9 - i) * 100000000L);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(4000);
        RecyclerView rv = main.get().findViewById(R.id.fl_audio).findViewById(R.id.rv_list);
        // The tall h2000dp screen lays out every row, so looping over the child views finds
        // t2.mp3.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("t2.mp3")) rv.getChildAt(i).performClick();
        }
        // Main is destroyed once its recorded start has opened the player screen.
        screen = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        main.destroy();
        sc = Robolectric.buildService(MusicPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        svc = sc.get();
    }

    @After
    public void tearDown() {
        screen.destroy();
        sc.destroy();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Drains every recorded startService intent into onStartCommand, in order, until none is left.
     */
    void deliver() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) svc.onStartCommand(i, 0, 1);
    }

    List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Sends the saved intent of the notification action's PendingIntent to the service. As the
     * tests show, 0 is previous, 1 play or pause, 2 next and 3 close.
     */
    void press(int action) {
        svc.onStartCommand(shadowOf(shown().get(0).actions[action].actionIntent).getSavedIntent(), 0, 1);
        deliver();
    }

    String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    // Service's item and state, the screen's name and button, the notification's title and play/pause code.
    String state() {
        // The last field is the play/pause action's music_action_key: 5 while playing, 2 while
        // paused.
        Notification n = shown().get(0);
        return new File(svc.path).getName() + " " + svc.player.isPlaying() + " " + text(R.id.tv_music_name) + " "
                + text(R.id.btn_music_play) + " " + n.extras.getString(Notification.EXTRA_TITLE) + " "
                + shadowOf(n.actions[1].actionIntent).getSavedIntent().getIntExtra("music_action_key", 0);
    }

    @Test
    public void tapOnAudioPlaysItAndShowsNameProgressAndNotification() {
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        idle(1050);
        // After 1050 ms the screen shows one second of a 3000 ms item.
        assertEquals("00:01 / 00:03", text(R.id.tv_music_time));
        assertEquals(3000, ((SeekBar) screen.get().findViewById(R.id.sb_music_progress)).getMax());
    }

    @Test
    public void screenButtonsPauseResumeWrapSeekAndClose() {
        // A pause needs no deliver(), but resume, next and previous do.
        screen.get().findViewById(R.id.btn_music_play).performClick();
        assertEquals("t2.mp3 false t2.mp3 Play t2.mp3 2", state());
        screen.get().findViewById(R.id.btn_music_play).performClick();
        deliver();
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        screen.get().findViewById(R.id.btn_music_next).performClick();
        deliver();
        // Next from the last item, t2, wraps to t0, and previous from t0 wraps back to t2.
        assertEquals("t0.mp3 true t0.mp3 Pause t0.mp3 5", state());
        screen.get().findViewById(R.id.btn_music_previous).performClick();
        deliver();
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        idle(200);
        SeekBar bar = screen.get().findViewById(R.id.sb_music_progress);
        // A user drag to 2000 ms seeks the player, and the idle lets the time label catch up.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        idle(0);
        assertEquals("00:02 / 00:03", text(R.id.tv_music_time));
        assertEquals(2000, svc.player.getCurrentPosition());
        screen.get().findViewById(R.id.btn_music_close).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void endOfItemPlaysNextWrappingToFirst() {
        // 3100 ms runs past the 3000 ms end, so the next item starts, wrapping to t0.
        idle(3100);
        deliver();
        assertEquals("t0.mp3 true t0.mp3 Pause t0.mp3 5", state());
    }

    @Test
    public void notificationButtonsActTheSameAndCloseStopsService() {
        press(1);
        assertEquals("t2.mp3 false t2.mp3 Play t2.mp3 2", state());
        press(1);
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        press(2);
        assertEquals("t0.mp3 true t0.mp3 Pause t0.mp3 5", state());
        press(0);
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        // Close removes the notification, stops the service and sets the screen's button back to
        // Play.
        press(3);
        assertTrue(shown().isEmpty());
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertEquals("Play", text(R.id.btn_music_play));
        // With the service gone, the screen's play button starts a new one that resumes t2.mp3.
        sc.destroy();
        screen.get().findViewById(R.id.btn_music_play).performClick();
        sc = Robolectric.buildService(MusicPlayerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        svc = sc.get();
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
    }

    @Test
    public void deletingAnEarlierWorkWhilePausedResumesTheSameItem() {
        press(1);
        AudioListManager works = AudioListManager.getInstance();
        // Deleting t1, which sits before t2, while paused must not shift playback: resume still
        // plays t2 and next still wraps to t0.
        works.deleteFile(works.getAudio(1), true);
        assertEquals(2, works.getAudioList().size());
        press(1);
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        press(2);
        assertEquals("t0.mp3 true t0.mp3 Pause t0.mp3 5", state());
    }

    @Test
    public void mediaSessionActsTheSameAndRemovedNotificationStopsService() {
        // MediaCallback is built on the service directly. Its calls change the same state and also
        // the media session's playback state.
        MediaCallback callback = new MediaCallback(svc);
        callback.onPause();
        assertEquals("t2.mp3 false t2.mp3 Play t2.mp3 2", state());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, svc.mediaSession.getController().getPlaybackState().getState());
        callback.onPlay();
        deliver();
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, svc.mediaSession.getController().getPlaybackState().getState());
        callback.onSkipToNext();
        deliver();
        assertEquals("t0.mp3 true t0.mp3 Pause t0.mp3 5", state());
        callback.onSkipToPrevious();
        deliver();
        assertEquals("t2.mp3 true t2.mp3 Pause t2.mp3 5", state());
        // The notification's deleteIntent, which Android sends when the notification is dismissed,
        // also stops the service.
        svc.onStartCommand(shadowOf(shown().get(0).deleteIntent).getSavedIntent(), 0, 1);
        assertTrue(shown().isEmpty());
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }
}
