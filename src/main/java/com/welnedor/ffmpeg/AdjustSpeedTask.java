package com.welnedor.ffmpeg;

import java.io.File;

/**
 * Plays the source level times as fast (2 = twice as fast, 0.5 = half), pictures and sound alike.
 */
class AdjustSpeedTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final double         level;
    final String         output;

    AdjustSpeedTask(FFmpegHelper h, String source, double level, String out) {
        this.helper              = h;
        this.source              = source;
        this.level               = level;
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
                "-vf", "setpts=PTS/" + level, "-af", "atempo=" + level, output});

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
