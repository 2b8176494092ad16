package com.welnedor.ffmpeg;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Makes an animated GIF of a part of the source in two stages: a palette of the part's colours,
 * then the GIF drawn with it. A width or height of 0 or less follows the other's aspect.
 */
public class Movie2GIF extends BaseEngine {
    private String mSource;
    private double mStart;
    private double mDuration;
    private int mFps = 10;
    private int mWidth = -1;
    private int mHeight = -1;

    public void addSource(String path, double start, double duration) {
        mSource = path;
        mStart = start;
        mDuration = duration;
    }

    public void setFPS(int fps) {
        mFps = fps;
    }

    public void setScaleOption(int width, int height) {
        mWidth = width > 0 ? width : -1;
        mHeight = height > 0 ? height : -1;
    }

    @Override
    protected List<Stage> buildStages() throws IOException {
        if (!exists(mSource)) {
            return null;
        }
        double length = Math.max(probeDuration(mSource) - mStart, 0);
        if (mDuration > 0) {
            length = Math.min(length, mDuration);
        }
        String ss = "" + mStart;
        String t = "" + (mDuration > 0 ? mDuration : length);
        String filter = "fps=" + mFps + ",scale=" + mWidth + ":" + mHeight + ":flags=lanczos";
        String palette = tempFile(".png").getAbsolutePath();
        return Arrays.asList(
                new Stage("palette", length, "-ss", ss, "-t", t, "-i", mSource, "-vf", filter + ",palettegen", palette),
                new Stage("gif", length, "-ss", ss, "-t", t, "-i", mSource, "-i", palette,
                        "-lavfi", filter + "[x];[x][1:v]paletteuse", "-loop", "0", mOutput));
    }
}
