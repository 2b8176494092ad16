package com.welnedor.ffmpeg;

import java.io.File;

/**
 * Draws a logo, scaled to width x height (a side of 0 or less follows the logo's aspect), over the
 * video with its top left corner at x, y (pixels, as given).
 */
class WatermarkTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         logo;
    final float          x;
    final float          y;
    final int            width;
    final int            height;
    final String         output;

    WatermarkTask(FFmpegHelper h, String source, String logo, float x, float y, int width, int height, String out) {
        this.helper              = h;
        this.source              = source;
        this.logo                = logo;
        this.x                   = x;
        this.y                   = y;
        this.width               = width;
        this.height              = height;
        this.output              = out;
    }

    public void run() {
        FFmpegCmd engine = new FFmpegCmd();

        // A busy helper makes this task report failure without disturbing the engine already
        // running.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                helper.postExecute(false);
                return;
            }
            helper.mCurrentEngine = engine;
        }

        File cacheDir = helper.mContext.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = helper.mContext.getCacheDir();
        }
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        engine.addSource(source);
        engine.setOutput(output);
        String filter = "[1:v]scale=" + (width > 0 ? width : -1) + ":" + (height > 0 ? height : -1)
                + "[logo];[0:v][logo]overlay=" + x + ":" + y + "[v]";
        engine.setArrayCommand(new String[]{"ffmpeg", "-i", source, "-i", logo, "-filter_complex", filter,
                "-map", "[v]", "-map", "0:a?", output});

        int flag = engine.run();

        engine.uninitialize();

        // Skipped once StopTask has nulled the slot, so the cancelled result is the only final
        // notice.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                helper.postExecute(flag == 0);
            }
        }

        engine.deleteObserver(helper);
        helper.mCurrentEngine = null;
    }
}
