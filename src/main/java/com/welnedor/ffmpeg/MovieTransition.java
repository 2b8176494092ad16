package com.welnedor.ffmpeg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a picture for a while at a point of the video: the video fades out at the point, the
 * picture fades in and out, then the video goes on from the point fading in. The sound pauses
 * while the picture shows. Everything is fitted to the output size.
 */
public class MovieTransition extends BaseEngine {
    private String mSource;
    private String mPicture;
    private double mPictureDuration;
    private double mPoint;
    private double mFade;
    private int mWidth;
    private int mHeight;

    public void addSource(String path) {
        mSource = path;
    }

    public void setTransitionPicture(String picture, double duration) {
        mPicture = picture;
        mPictureDuration = duration;
    }

    public void setTransitionPoint(double seconds) {
        mPoint = seconds;
    }

    public void setFadeDuration(double seconds) {
        mFade = seconds;
    }

    public void setOutRes(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected List<Stage> buildStages() {
        int[] size = videoSize(mSource);
        if (size == null || !exists(mPicture) || mPictureDuration <= 0) {
            return null;
        }
        String fit = mWidth > 0 && mHeight > 0 ? fit(mWidth, mHeight) : fit(size[0], size[1]);
        String filter = "[0:v]" + fit + ",split[s0][s1];"
                + "[s0]trim=end=" + mPoint + ",setpts=PTS-STARTPTS" + fade("out", mPoint) + "[v0];"
                + "[1:v]" + fit + fade("in", 0) + fade("out", mPictureDuration) + "[v1];"
                + "[s1]trim=start=" + mPoint + ",setpts=PTS-STARTPTS" + fade("in", 0) + "[v2];";
        boolean audio = hasAudio(mSource);
        if (audio) {
            filter += "[0:a]aformat=sample_rates=44100:channel_layouts=stereo,asplit[b0][b2];"
                    + "[b0]atrim=end=" + mPoint + ",asetpts=PTS-STARTPTS[a0];"
                    + "anullsrc=r=44100:cl=stereo,atrim=duration=" + mPictureDuration + "[a1];"
                    + "[b2]atrim=start=" + mPoint + ",asetpts=PTS-STARTPTS[a2];"
                    + "[v0][a0][v1][a1][v2][a2]concat=n=3:v=1:a=1[v][a]";
        } else {
            filter += "[v0][v1][v2]concat=n=3:v=1:a=0[v]";
        }
        List<String> args = new ArrayList<>();
        Collections.addAll(args, "-i", mSource, "-loop", "1", "-framerate", "30", "-t", "" + mPictureDuration,
                "-i", mPicture, "-filter_complex", filter, "-map", "[v]", "-c:v", "libx264");
        if (audio) {
            Collections.addAll(args, "-map", "[a]", "-c:a", "aac");
        }
        args.add(mOutput);
        return Collections.singletonList(new Stage("transition", probeDuration(mSource) + mPictureDuration,
                args.toArray(new String[0])));
    }

    /**
     * A fade in starting at the given time, or a fade out ending there; nothing without a fade length.
     */
    private String fade(String type, double at) {
        if (mFade <= 0) {
            return "";
        }
        return ",fade=t=" + type + ":st=" + ("in".equals(type) ? at : Math.max(at - mFade, 0)) + ":d=" + mFade;
    }
}
