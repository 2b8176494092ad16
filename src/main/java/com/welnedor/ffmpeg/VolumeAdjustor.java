package com.welnedor.ffmpeg;

import java.util.Collections;
import java.util.List;

/**
 * Multiplies the loudness of the source's sound by the volume level (1 keeps it, 0.5 halves it).
 */
public class VolumeAdjustor extends BaseEngine {
    private String mSource;
    private double mVolume = 1;

    public void addSource(String path) {
        mSource = path;
    }

    public void setVolume(double volume) {
        mVolume = volume;
    }

    @Override
    protected List<Stage> buildStages() {
        if (!exists(mSource)) {
            return null;
        }
        return Collections.singletonList(new Stage("volume", probeDuration(mSource),
                "-i", mSource, "-af", "volume=" + mVolume, mOutput));
    }
}
