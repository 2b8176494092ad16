/*
 * Starts playback once preparation finishes. It starts the player given at construction, not the
 * mp argument the callback receives.
 */
package com.solvavan.supersound;

import android.media.MediaPlayer;

class EditMediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final EditActivity activity;
    final MediaPlayer mediaPlayer;

    EditMediaPreparedListener(EditActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }
}
