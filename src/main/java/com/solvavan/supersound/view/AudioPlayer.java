package com.solvavan.supersound.view;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The MediaPlayer the video editor plays its chosen music in, next to the video.
 */
public class AudioPlayer extends MediaPlayer {

    /**
     * Drops whatever was loaded and prepares path in the background. listener (null: none) runs
     * once the music is ready; without one the music waits, prepared, for start().
     */
    public void load(String path, OnPreparedListener listener) throws IOException {
        reset();
        setDataSource(path);
        setOnPreparedListener(listener);
        prepareAsync();
    }
}
