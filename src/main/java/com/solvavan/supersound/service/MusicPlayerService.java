/*
 * Wraps one MediaPlayer in a started service and keeps it in step with the MusicPlayer singleton.
 * Commands arrive as intents through onStartCommand, playlist moves go through MusicPlayer, and
 * MusicPlayer's pause and seek come in through ServicePlayerListener. playPath loads and starts an
 * item, startPlayer begins a progress loop on the handler and publishes the playing state, and
 * showState writes that state to the media session and the notification. The prepared flag gates
 * each call that touches the player after loading, and onDestroy unhooks the listener before
 * releasing the player and session.
 */
package com.solvavan.supersound.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.solvavan.supersound.MusicPlayActivity;
import com.solvavan.supersound.manager.MusicPlayer;
import com.solvavan.supersound.util.MusicNotifier;

import java.io.File;
import java.io.IOException;

/**
 * Plays the items MusicPlayer hands over and keeps the playback notification. Intents carry the
 * "music_action_key" code: 2 play, 5 pause, 7 previous, 8 next, 9 close and 3 notification removed
 * (the notification's buttons), and 1 play a path, 4 play from an index, 6 resume (MusicPlayer's
 * calls).
 */
public class MusicPlayerService extends Service {

    /**
     * Created in onCreate, reused for each item through reset in playPath, released in onDestroy.
     */
    MediaPlayer player;
    Handler handler;
    Runnable progressRunnable;
    ProgressListener progressListener;
    MediaSessionCompat mediaSession;
    MusicNotifier notifier;
    MusicPlayer.PlayerListener playerListener;
    /**
     * Path of the loaded item; null until one is prepared.
     */
    String path;
    /**
     * True only between a successful prepare and the next reset or destroy; pause, seek and resume
     * do nothing while it is false.
     */
    boolean prepared;

    interface ProgressListener {
        void onProgress(int position, int duration);
    }

    public static void start(Context context) {
        context.startService(new Intent(context, MusicPlayerService.class));
    }

    public static void play(Context context, String path) {
        context.startService(buildIntent(context, 1).putExtra("music_path_key", path));
    }

    public static void playFrom(Context context, int index) {
        context.startService(buildIntent(context, 4).putExtra("music_index_key", index));
    }

    public static void resume(Context context) {
        context.startService(buildIntent(context, 6));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MusicPlayerService.class));
    }

    private static Intent buildIntent(Context context, int action) {
        return new Intent(context, MusicPlayerService.class).putExtra("music_action_key", action);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // Completion of an item is reported straight to MusicPlayer.
        player.setOnCompletionListener(MusicPlayer.getInstance());
        // Bound to the thread running onCreate, so the progress loop runs on that thread.
        handler = new Handler();
        progressRunnable = new ProgressRunnable(this);
        progressListener = new ProgressForwarder(MusicPlayer.getInstance());
        // Pause and seek reach the player only through this listener: MusicPlayer just notifies.
        playerListener = new ServicePlayerListener(this);
        MusicPlayer.getInstance().addListener(playerListener);
        mediaSession = new MediaSessionCompat(this, "MusicPlayerService");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(new MediaCallback(this));
        mediaSession.setActive(true);
        notifier = new MusicNotifier();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A plain start (no code) only keeps the service running.
        int action = intent == null ? 0 : intent.getIntExtra("music_action_key", 0);
        switch (action) {
            case 0:
                break;
            case 1:
                playPath(intent.getStringExtra("music_path_key"));
                break;
            case 4:
                MusicPlayer musicPlayer = MusicPlayer.getInstance();
                // Keeps the current playlist and only moves its position to the given index, 0 by
                // default, before MusicPlayer plays the current item.
                musicPlayer.setPlaylist(musicPlayer.getPlaylist(), intent.getIntExtra("music_index_key", 0));
                musicPlayer.playCurrent();
                break;
            case 6:
                // Resume works only on a loaded, paused item; in a fresh service nothing is
                // prepared, so this does nothing.
                if (prepared && !player.isPlaying()) {
                    startPlayer();
                }
                break;
            default:
                // Codes 2, 3, 5, 7, 8 and 9 are handled there; any other code is ignored.
                handleCommand(this, action);
        }
        return START_NOT_STICKY;
    }

    static void handleCommand(MusicPlayerService service, int code) {
        switch (code) {
            case 2:
                handlePlay(service);
                break;
            case 5:
                handlePause(service);
                break;
            case 7:
                MusicPlayer.getInstance().playPrevious();
                break;
            case 8:
                MusicPlayer.getInstance().playNext();
                break;
            case 3:
            case 9:
                // The screen sees a pause, so its play button loads the item again in a new service.
                MusicPlayer.getInstance().pause();
                // stopForeground(true) drops the notification, the explicit cancel clears id 1 as
                // well, and stopSelf leads to onDestroy, which releases the player.
                service.stopForeground(true);
                service.notifier.cancelNotification(1);
                service.stopSelf();
                break;
        }
    }

    static void handlePlay(MusicPlayerService service) {
        // Goes through MusicPlayer instead of calling startPlayer directly.
        MusicPlayer.getInstance().resume();
    }

    static void handlePause(MusicPlayerService service) {
        MusicPlayer.getInstance().pause();
    }

    void playPath(String path) {
        try {
            // Cleared first so pause, seek and resume ignore the player while it is reset and
            // loading; prepare runs synchronously on the calling thread.
            prepared = false;
            player.reset();
            player.setDataSource(path);
            player.prepare();
            // path changes only after a successful prepare; on IOException prepared stays false
            // and the old path is kept.
            this.path = path;
            prepared = true;
            startPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void startPlayer() {
        player.start();
        // Removing before posting keeps a single progress loop when start is called again, e.g. on
        // resume.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        showState(true);
        MusicPlayer.getInstance().notifyStart();
    }

    void pausePlayer() {
        // Pausing an item that is not playing changes nothing, so the notification is not redrawn.
        if (prepared && player.isPlaying()) {
            player.pause();
            showState(false);
        }
    }

    void seekPlayer(int position) {
        if (prepared) {
            player.seekTo(position);
        }
    }

    /**
     * Updates the media session's state (media buttons read it) and the foreground notification.
     */
    void showState(boolean playing) {
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(actions)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1f)
                .build());
        // path is non-null here: showState runs only from startPlayer and pausePlayer, and both
        // are reached only after playPath has set path.
        String name = new File(path).getName();
        Intent intent = new Intent(this, MusicPlayActivity.class)
                .putExtra(MusicPlayActivity.EXTRA_NAME, name)
                .putExtra(MusicPlayActivity.EXTRA_PLAYING, playing);
        notifier.showNotification(this, path, name, playing, intent, mediaSession);
    }

    boolean isPlayerReady() {
        return prepared;
    }

    @Override
    public void onDestroy() {
        // The listener goes first so a later pause or seek from MusicPlayer never reaches the
        // released player.
        MusicPlayer.getInstance().removeListener(playerListener);
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        player.release();
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; the service is driven only by start intents.
        return null;
    }
}
