/*
 * addSource expands each path into picture entries held in two index-aligned lists, mPictures and
 * mTimes ({start, duration}). buildStages turns them into one stage with a looped input per
 * picture, black colour sources for gaps, all joined by one concat. Music, when present, is the
 * input after the pictures and is cut to the total length.
 */
package com.welnedor.ffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes a video of pictures: each added source (a picture, or a folder whose pictures are taken
 * in name order) starts at its start second, black before it, and shows each picture for its
 * duration, fading in and out. The background music, looped if short, plays along and fades out.
 */
public class Slideshow extends BaseEngine {
    private final List<String> mPictures = new ArrayList<>();
    private final List<double[]> mTimes = new ArrayList<>();
    private String mMusic;
    private double mFade;
    private int mWidth;
    private int mHeight;

    public void addSource(String path, double start, double duration) {
        // list() gives null when the path is not a readable folder; the single "" entry then
        // stands for the path itself.
        String[] names = new File(path).list();
        if (names == null) {
            names = new String[]{""};
        }
        Arrays.sort(names);
        for (String name : names) {
            // Names are lower-cased before the test, so "A.JPG" counts. Only the first picture of
            // a folder keeps start; later ones get -1 and follow straight after the previous one.
            // Example: a folder with a.jpg, b.png and notes.txt added with start 2, duration 3
            // gives a.jpg {2, 3}, b.png {-1, 3}, and notes.txt is skipped.
            if (name.isEmpty() || name.toLowerCase().matches(".*\\.(jpe?g|png|bmp|webp)")) {
                mPictures.add(name.isEmpty() ? path : new File(path, name).getPath());
                mTimes.add(new double[]{start, duration});
                start = -1;
            }
        }
    }

    public void setBGM(String path) {
        mMusic = path;
    }

    public void setFade(double seconds) {
        mFade = seconds;
    }

    public void setOutputRes(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected List<Stage> buildStages() {
        // The setOutputRes size, when both sides are positive, or else the first picture's size.
        int[] size = mWidth > 0 && mHeight > 0 ? new int[]{mWidth, mHeight}
                : mPictures.isEmpty() ? null : videoSize(mPictures.get(0));
        if (size == null || mPictures.isEmpty()) {
            return null;
        }
        // Odd sides are rounded up to even, e.g. 321x241 becomes 322x242, because yuv420p, used by
        // the black gaps, needs even sides.
        int width = size[0] + (size[0] & 1);
        int height = size[1] + (size[1] & 1);
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder segments = new StringBuilder();
        // end is the output time in seconds built so far; parts counts the concat segments, gaps
        // included.
        double end = 0;
        int parts = 0;
        for (int i = 0; i < mPictures.size(); i++) {
            double start = mTimes.get(i)[0];
            double duration = mTimes.get(i)[1];
            // One missing picture or non-positive duration cancels the whole build.
            if (!exists(mPictures.get(i)) || duration <= 0) {
                return null;
            }
            // Example: a first start of 2 with end 0 adds 2 s of black and sets end to 2; a 3 s
            // picture then makes end 5. A later start of 4 (below 5) or of -1 adds no gap, so that
            // picture begins at 5.
            if (start > end) {
                filter.append("color=black:s=").append(width).append("x").append(height).append(":r=30:d=")
                        .append(start - end).append(",setsar=1,format=yuv420p[g").append(i).append("];");
                segments.append("[g").append(i).append("]");
                parts++;
                end = start;
            }
            // Gaps are filter sources, not inputs, so input i is always picture i and [i:v] below
            // refers to it.
            Collections.addAll(args, "-loop", "1", "-framerate", "30", "-t", "" + duration, "-i", mPictures.get(i));
            filter.append("[").append(i).append(":v]").append(fit(width, height));
            if (mFade > 0) {
                // The fade out starts at duration minus fade, at least 0: duration 3 with fade 1
                // starts it at 2.
                filter.append(",fade=t=in:d=").append(mFade)
                        .append(",fade=t=out:st=").append(Math.max(duration - mFade, 0)).append(":d=").append(mFade);
            }
            filter.append("[p").append(i).append("];");
            segments.append("[p").append(i).append("]");
            parts++;
            end += duration;
        }
        filter.append(segments).append("concat=n=").append(parts).append(":v=1:a=0[v]");
        boolean music = exists(mMusic);
        if (music) {
            // The music's input index is mPictures.size(). It loops without end and atrim cuts it
            // at end, so it lasts exactly as long as the video.
            Collections.addAll(args, "-stream_loop", "-1", "-i", mMusic);
            filter.append(";[").append(mPictures.size()).append(":a]atrim=duration=").append(end);
            if (mFade > 0) {
                filter.append(",afade=t=out:st=").append(Math.max(end - mFade, 0)).append(":d=").append(mFade);
            }
            filter.append("[a]");
        }
        Collections.addAll(args, "-filter_complex", filter.toString(), "-map", "[v]", "-c:v", "libx264");
        if (music) {
            Collections.addAll(args, "-map", "[a]", "-c:a", "aac");
        }
        args.add(mOutput);
        return Collections.singletonList(new Stage("slideshow", end, args.toArray(new String[0])));
    }
}
