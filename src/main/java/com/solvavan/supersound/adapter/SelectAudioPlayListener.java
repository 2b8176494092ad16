package com.solvavan.supersound.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.solvavan.supersound.model.MediaItem;

import java.io.IOException;

/**
 * The play area of a multi-select audio row: plays the row's audio, and a second tap on the same
 * row stops it. One player serves every row, so starting a row stops the one playing.
 */
class SelectAudioPlayListener implements View.OnClickListener {

    private static MediaPlayer player;
    private static String playingPath;

    final SelectAudioAdapter.AudioViewHolder holder;
    final SelectAudioAdapter adapter;

    SelectAudioPlayListener(SelectAudioAdapter.AudioViewHolder holder, SelectAudioAdapter adp) {
        this.holder = holder;
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        MediaItem audio = adapter.mediaLibrary.getAudio(holder.getBoundPosition());
        if (audio == null) {
            return;
        }
        boolean sameRow = audio.getPath().equals(playingPath);
        stop();
        if (sameRow) {
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(audio.getPath());
            player.prepare();
            player.start();
            playingPath = audio.getPath();
        } catch (IOException e) {
            stop();
        }
    }

    private static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }
}
