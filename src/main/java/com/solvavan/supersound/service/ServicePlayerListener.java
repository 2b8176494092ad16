package com.solvavan.supersound.service;

import com.solvavan.supersound.manager.MusicPlayer;
import com.solvavan.supersound.model.MediaItem;

/**
 * Carries MusicPlayer's pause and seek to the service's player. The other events come from the
 * service itself, so they are ignored here.
 */
class ServicePlayerListener implements MusicPlayer.PlayerListener {
    final MusicPlayerService service;

    ServicePlayerListener(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onProgress(int progress, int total) {
    }

    @Override
    public void onItemChanged(MediaItem item) {
    }

    @Override
    public void onSeek() {
        service.seekPlayer(MusicPlayer.getInstance().getSeekPosition());
    }

    @Override
    public void onPause() {
        service.pausePlayer();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
