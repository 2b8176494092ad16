/*
 * Runs a caller-built BaseEngine on its own thread, so any engine type can go through the helper's
 * single-slot claim, run and report cycle. Sources and output are not set here, so the caller
 * configures them on the engine beforehand.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class EngineTask extends Thread {
    final FFmpegHelper   helper;
    final BaseEngine     engine;

    EngineTask(FFmpegHelper h, BaseEngine engine) {
        this.helper      = h;
        this.engine      = engine;
    }

    public void run() {
        synchronized (helper.mCancelLock) {
            // The engine is refused if another one is already running.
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
