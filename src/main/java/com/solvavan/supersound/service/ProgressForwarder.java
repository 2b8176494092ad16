/*
 * Adapts the service's progress callback to MusicPlayer by passing each position and duration,
 * unchanged, to notifyProgress.
 */
package com.solvavan.supersound.service;

import com.solvavan.supersound.manager.MusicPlayer;

/**
 * The service's progressListener: hands ProgressRunnable's position to MusicPlayer's listeners.
 */
class ProgressForwarder implements MusicPlayerService.ProgressListener {
    final MusicPlayer player;

    ProgressForwarder(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(int position, int duration) {
        player.notifyProgress(position, duration);
    }
}
