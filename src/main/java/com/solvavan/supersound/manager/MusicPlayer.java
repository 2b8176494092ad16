/*
 * Process-wide playback controller. It holds the playlist, the current index and a paused flag,
 * sends the actual playback commands to MusicPlayerService, and passes events to the registered
 * PlayerListeners. Next and previous wrap around the playlist, and after a pause both play and
 * resume restart the current item. As the MediaPlayer completion listener, it moves on to the next
 * item when a track ends.
 */
package com.solvavan.supersound.manager;

import android.media.MediaPlayer;

import com.solvavan.supersound.App;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.service.MusicPlayerService;

import java.util.ArrayList;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile MusicPlayer instance;
    /**
     * Listeners are notified in the order they were added.
     */
    private ArrayList<PlayerListener> listeners = new ArrayList<>();
    private ArrayList<MediaItem> playlist;
    /**
     * Position of the current item in playlist. setPlaylist stores it as given, so callers must
     * pass a valid index; next and previous keep it in range.
     */
    private int index;
    /**
     * Set by pause and cleared by playCurrent. It decides whether play and resume restart the item
     * or leave it to the service.
     */
    private boolean paused;
    private int seekPosition;


    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public void startService() {
        MusicPlayerService.start(App.instance);
    }

    public void seekTo(int time) {
        // Stores the position before notifying, so listeners can read it through getSeekPosition
        // inside onSeek.
        this.seekPosition = time;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onSeek();
        }
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public void notifyProgress(int progress, int total) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onProgress(progress, total);
        }
    }

    public void addListener(PlayerListener listener) {
        this.listeners.add(listener);
    }

    public void setPlaylist(ArrayList<MediaItem> playlist, int index) {
        this.playlist = playlist;
        this.index = index;
    }

    public ArrayList<MediaItem> getPlaylist() {
        return playlist;
    }

    public void play(int i) {
        // After a pause the argument i is ignored and the current playlist item restarts.
        if (paused) {
            playCurrent();
        } else {
            // Otherwise the service is told to play from i; index is not updated here.
            MusicPlayerService.playFrom(App.instance, i);
        }
    }

    public void removeListener(PlayerListener listener) {
        this.listeners.remove(listener);
    }

    public void playNext() {
        // With no playlist or an empty one, it only starts the service.
        if (playlist == null || playlist.size() == 0) {
            startService();
            return;
        }
        this.index++;
        // Wraps past the end; e.g. with size 3, index 2 moves to 0.
        if (this.index >= playlist.size()) this.index = 0;
        playCurrent();
    }

    public void reset() {

    }

    public void notifyStart() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStart();
        }
    }

    /**
     * 暂停，只通知监听者
     */
    public void pause() {
        paused = true;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPause();
        }
    }

    public void stop() {
        MusicPlayerService.stop(App.instance);
    }

    public void playPrevious() {
        if (playlist == null || playlist.size() == 0) {
            startService();
            return;
        }
        this.index--;
        // Wraps before the start; e.g. with size 3, index 0 moves to 2.
        if (this.index < 0) this.index = playlist.size() - 1;
        playCurrent();
    }

    public void playCurrent() {
        // Clears paused even when there is nothing to play.
        paused = false;
        if (playlist == null || playlist.size() <= 0)
            return;

        MediaItem item = playlist.get(index);
        // The service gets the file before listeners hear onItemChanged.
        MusicPlayerService.play(App.instance, item.getPath());
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemChanged(item);
        }
    }

    public void resume() {
        if (paused) {
            playCurrent();
        } else {
            // When not paused, the service resumes whatever it already holds.
            MusicPlayerService.resume(App.instance);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Listeners hear onStop before playNext starts the next item, which wraps to the first
        // after the last.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop();
        }
        playNext();
    }


    public interface PlayerListener {
        void onProgress(int progress, int total);

        void onItemChanged(MediaItem item);

        void onSeek();

        void onPause();

        void onStart();

        void onStop();
    }
}
