/*
 * Setters only store values, and buildStages reads them all when it is called, turning them into
 * the arguments of one H.264 stage. The fixed codec arguments come first, each optional setting
 * adds its options only when it has a usable value, and the output path is appended last. A
 * missing source yields no stages.
 */
package com.welnedor.ffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Re-encodes the source with H.264 at an output size, frame rate, crf quality (0 best .. 51 worst)
 * and x264 preset; the sound becomes AAC. Settings left unset keep the source's.
 */
public class MovieReencoder extends BaseEngine {
    private String mSource;
    private int mWidth;
    private int mHeight;
    private double mFramerate;
    /**
     * Sent as the -crf value unless setQualityMode changes it; the value is passed on unchecked.
     */
    private int mQuality = 23;
    private String mPreset;

    public void addSource(String path) {
        mSource = path;
    }

    public void setOutputRes(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setFramerate(double framerate) {
        mFramerate = framerate;
    }

    public void setQualityMode(int crf) {
        mQuality = crf;
    }

    public void setEncodingPreset(String preset) {
        mPreset = preset;
    }

    @Override
    protected List<Stage> buildStages() {
        if (!exists(mSource)) {
            return null;
        }
        List<String> args = new ArrayList<>(Arrays.asList("-i", mSource, "-c:v", "libx264", "-crf", "" + mQuality,
                "-pix_fmt", "yuv420p", "-c:a", "aac"));
        // Both sides must be positive; with only one positive side (say 640 x 0) no scale is added
        // and the source size is kept. setsar=1 makes the pixels square, so the picture shows at
        // the given shape.
        if (mWidth > 0 && mHeight > 0) {
            args.addAll(Arrays.asList("-vf", "scale=" + mWidth + ":" + mHeight + ",setsar=1"));
        }
        if (mFramerate > 0) {
            args.addAll(Arrays.asList("-r", "" + mFramerate));
        }
        if (mPreset != null) {
            args.addAll(Arrays.asList("-preset", mPreset));
        }
        args.add(mOutput);
        // No trim is applied, so the progress length is the source's full length.
        return Collections.singletonList(new Stage("rencode", probeDuration(mSource), args.toArray(new String[0])));
    }
}
