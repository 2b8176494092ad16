/*
 * Runs one MovieReverse job on its own thread with a single source and an output path, through the
 * same claim, run and report cycle on helper.mCurrentEngine as the other tasks.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class ReverseTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         output;

    ReverseTask(FFmpegHelper h, 
        String source, String out) {
        this.helper      = h;
        this.source      = source;
        this.output      = out;
    }

    public void run() {
        MovieReverse engine = new MovieReverse();
        
        synchronized (helper.mCancelLock) {
            // If some engine already holds the slot, this job is reported as failed and exits
            // without touching its engine.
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

        int flag = engine.run();

        engine.uninitialize();

        synchronized (helper.mCancelLock) {
            // This is skipped when StopTask has cleared the slot, since the stop reports its own
            // outcome.
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
