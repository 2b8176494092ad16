/*
 * Runs one Movie2GIF job on its own thread, passing a frame rate, output width and height, a
 * source with start and duration, and an output path. Like the other tasks, it claims
 * helper.mCurrentEngine under helper.mCancelLock, runs, and reports success when run returns 0.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class GifTask extends Thread {
    final FFmpegHelper   helper;
    final int            outWidth;
    final int            outHeight;
    final int            fps;
    final String         source;
    final double         sourceStart;
    final double         sourceDuration;
    final String         output;

    /**
     * Parameters come in the order fps, width, height, source, start, duration, output. A swap
     * among the int arguments would not be caught by the compiler.
     */
    GifTask(FFmpegHelper h, 
        int fps,
        int outWidth, int outHeight,
        String source,
        double sourceStart,
        double sourceDuration, String out) {
        this.helper              = h;
        this.fps                 = fps;
        this.outWidth            = outWidth;
        this.outHeight           = outHeight;
        this.source              = source;
        this.sourceStart         = sourceStart;
        this.sourceDuration      = sourceDuration;
        this.output              = out;
    }

    public void run() {
        Movie2GIF engine = new Movie2GIF();
        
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

        // A frame rate of 0 or less leaves the engine's own frame-rate setting untouched.
        if (fps > 0) {
            engine.setFPS(fps);
        }
        // Width and height are always passed, including zero or negative values, and this task
        // does not check them.
        engine.setScaleOption(outWidth, outHeight);
        engine.addSource(source, sourceStart, sourceDuration);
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
