package com.welnedor.ffmpeg;

import java.util.Collections;
import java.util.List;

/**
 * Plays the source backwards: its pictures and its sound both reversed.
 */
public class MovieReverse extends BaseEngine {
    private String mSource;

    public void addSource(String path) {
        mSource = path;
    }

    @Override
    protected List<Stage> buildStages() {
        if (!exists(mSource)) {
            return null;
        }
        return Collections.singletonList(new Stage("reverse", probeDuration(mSource),
                "-i", mSource, "-vf", "reverse", "-af", "areverse", mOutput));
    }
}
