/*
 * Runs one MovieTranscoder job on its own thread with a source and an output path, using the
 * shared cycle: claim helper.mCurrentEngine under helper.mCancelLock, configure, run,
 * uninitialize, report.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class TranscodeTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         output;

    TranscodeTask(FFmpegHelper h, 
        String source, String out) {
        this.helper      = h;
        this.source      = source;
        this.output      = out;
    }

    public void run() {
        MovieTranscoder engine = new MovieTranscoder();
        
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
        // The external cache is preferred, and the internal cache is the fallback when
        // getExternalCacheDir returns null.
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        engine.addSource(source);

        engine.setOutput(output);

        int flag = engine.run();

        engine.uninitialize();

        synchronized (helper.mCancelLock) {
            // If the slot no longer holds this engine, a stop has taken over reporting, so nothing
            // is posted here.
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
