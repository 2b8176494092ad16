package com.welnedor.ffmpeg;

import java.io.File;

/**
 * Keeps the width x height rectangle of the picture whose top left corner is at x, y (pixels).
 */
class CropTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final int            width;
    final int            height;
    final int            x;
    final int            y;
    final String         output;

    CropTask(FFmpegHelper h, String source, int width, int height, int x, int y, String out) {
        this.helper              = h;
        this.source              = source;
        this.width               = width;
        this.height              = height;
        this.x                   = x;
        this.y                   = y;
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
        engine.setArrayCommand(new String[]{"ffmpeg", "-i", source,
                "-vf", "crop=" + width + ":" + height + ":" + x + ":" + y, output});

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
