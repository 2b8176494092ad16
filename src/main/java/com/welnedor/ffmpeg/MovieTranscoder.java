package com.welnedor.ffmpeg;

import java.util.Collections;
import java.util.List;

/**
 * Converts the source to the format the output's extension names, with ffmpeg's codecs for it.
 */
public class MovieTranscoder extends BaseEngine {
    private String mSource;

    public void addSource(String path) {
        mSource = path;
    }

    @Override
    protected List<Stage> buildStages() {
        if (!exists(mSource)) {
            return null;
        }
        return Collections.singletonList(new Stage("transcode", probeDuration(mSource), "-i", mSource, mOutput));
    }
}
