/*
 * Runs one MovieConcat job on its own thread, with one source string and an output path. The job
 * starts only if helper.mCurrentEngine is empty, and its result reaches the helper only while this
 * engine still holds that slot.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class ConcatTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         output;

    ConcatTask(FFmpegHelper h, 
        String source, String out) {
        this.helper      = h;
        this.source      = source;
        this.output      = out;
    }

    public void run() {
        MovieConcat engine = new MovieConcat();
        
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
        // Temporary files go to the external cache when it is available, otherwise to the app's
        // internal cache.
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        engine.addSource(source);
        engine.setOutput(output);

        // A return of 0 is reported as success, and any other value as failure.
        int flag = engine.run();

        engine.uninitialize();

        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
