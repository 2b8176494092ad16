/*
 * Runs one MovieClip job on a separate thread from a source path, a start, a duration and an
 * output path. It claims helper.mCurrentEngine under helper.mCancelLock, so only one engine runs
 * at a time, then runs the engine and reports through helper.postExecute.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class ClipTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final double         sourceStart;
    final double         sourceDuration;
    final String         output;

    ClipTask(FFmpegHelper h, String source, double sourceStart, double sourceDuration, String out) {
        this.helper              = h;
        this.source              = source;
        this.sourceStart         = sourceStart;
        this.sourceDuration      = sourceDuration;
        this.output              = out;
    }

    public void run() {
        MovieClip engine = new MovieClip();
        
        synchronized (helper.mCancelLock) {
            // A busy slot means another job is running, so this one is reported as failed and
            // never starts.
            if (helper.mCurrentEngine != null) {
                helper.postExecute(false);
                return;
            }
            helper.mCurrentEngine = engine;
        }

        File cacheDir = helper.mContext.getExternalCacheDir();
        if (cacheDir == null) {
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache is used instead.
            cacheDir = helper.mContext.getCacheDir();
        }
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        engine.addSource(source, sourceStart, sourceDuration);
        engine.setOutput(output);

        int flag = engine.run();

        engine.uninitialize();

        synchronized (helper.mCancelLock) {
            // Reports only if the slot still holds this engine. If StopTask cleared the slot
            // meanwhile, StopTask posts its own outcome.
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
