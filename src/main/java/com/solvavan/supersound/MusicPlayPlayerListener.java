package com.solvavan.supersound;

import com.solvavan.supersound.manager.MusicPlayer;
import com.solvavan.supersound.model.MediaItem;

/**
 * Shows MusicPlayer's events on the screen; they all arrive on the main thread.
 */
class MusicPlayPlayerListener implements MusicPlayer.PlayerListener {
    final MusicPlayActivity activity;

    MusicPlayPlayerListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, int total) {
        activity.showProgress(progress, total);
    }

    @Override
    public void onItemChanged(MediaItem item) {
        activity.nameView.setText(item.getName());
        activity.showProgress(0, 0);
    }

    @Override
    public void onSeek() {
    }

    @Override
    public void onPause() {
        activity.showPlaying(false);
    }

    @Override
    public void onStart() {
        activity.showPlaying(true);
    }

    @Override
    public void onStop() {
        // The item ended; onStart follows once the next one plays.
        activity.showPlaying(false);
    }
}
