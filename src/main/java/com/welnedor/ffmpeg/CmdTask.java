package com.welnedor.ffmpeg;

import java.io.File;

/**
 * The run shared by the tasks that need no engine of their own (speed, crop, watermark,
 * background music): their ffmpeg command goes through FFmpegCmd with the same registration,
 * temp folder and reporting steps as the engine tasks.
 */
abstract class CmdTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         output;

    CmdTask(FFmpegHelper h, String source, String out) {
        this.helper              = h;
        this.source              = source;
        this.output              = out;
    }

    /**
     * The program's arguments, the first one being "ffmpeg".
     */
    abstract String[] command();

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
        engine.setArrayCommand(command());

        int flag = engine.run();

        engine.uninitialize();

        // Skipped once StopTask has nulled the slot, so the cancelled result is the only final
        // notice.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }

        engine.deleteObserver(helper);
    }
}
