/*
 * Runs one MovieReencoder job on its own thread, with a source path, output width and height, an
 * optional frame rate, a quality mode, an encoding preset and an output path. It follows the
 * shared cycle: claim helper.mCurrentEngine under helper.mCancelLock, run, and report success only
 * when run returns 0 and this engine still owns the slot.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class ReencodeTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final int            outWidth;
    final int            outHeight;
    final double         framerate;
    final int            quality;
    final String         preset;
    final String         output;

    ReencodeTask(FFmpegHelper h, 
        String source,
        int outWidth, int outHeight,
        double framerate,
        int quality,
        String preset,
        String out) {
        this.helper              = h;
        this.source              = source;
        this.outWidth            = outWidth;
        this.outHeight           = outHeight;
        this.framerate           = framerate;
        this.quality             = quality;
        this.preset              = preset;
        this.output              = out;
    }

    public void run() {
        MovieReencoder engine = new MovieReencoder();
        
        synchronized (helper.mCancelLock) {
            // A second request made while a job runs is rejected and reported as a failure.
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
        engine.setOutputRes(outWidth, outHeight);
        // The frame rate is applied only when positive. A value of 0 or less leaves the engine's
        // own frame-rate setting in place.
        if (framerate > 0) {
            engine.setFramerate(framerate);
        }
        // Quality and preset are passed as given, with no range or null check in this class.
        engine.setQualityMode(quality);
        engine.setEncodingPreset(preset);
        engine.setOutput(output);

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
