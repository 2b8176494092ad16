/*
 * Starts playback when preparation finishes. It starts the player stored at construction rather
 * than the mp argument the callback passes in.
 */
package com.solvavan.supersound;

import android.media.MediaPlayer;

class SimpleEditPreparedListener implements MediaPlayer.OnPreparedListener {
    final SimpleEditActivity activity;
    final MediaPlayer mediaPlayer;

    SimpleEditPreparedListener(SimpleEditActivity activity, MediaPlayer mediaPlayer) {
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }
}
