package com.welnedor.ffmpeg;

import java.util.Collections;
import java.util.List;

/**
 * Cuts the part of the source that starts at start seconds and lasts duration seconds (to the end
 * when duration is 0 or less), re-encoded so the cut is exact.
 */
public class MovieClip extends BaseEngine {
    private String mSource;
    private double mStart;
    private double mDuration;

    public void addSource(String path, double start, double duration) {
        mSource = path;
        mStart = start;
        mDuration = duration;
    }

    @Override
    protected List<Stage> buildStages() {
        if (!exists(mSource)) {
            return null;
        }
        double length = Math.max(probeDuration(mSource) - mStart, 0);
        if (mDuration > 0) {
            length = Math.min(length, mDuration);
            return Collections.singletonList(new Stage("clip", length,
                    "-ss", "" + mStart, "-i", mSource, "-t", "" + mDuration, mOutput));
        }
        return Collections.singletonList(new Stage("clip", length, "-ss", "" + mStart, "-i", mSource, mOutput));
    }
}
