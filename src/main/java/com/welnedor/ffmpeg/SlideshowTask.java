/*
 * Runs one Slideshow job on its own thread from a source with start and duration, a
 * background-music path, a fade duration, output width and height, and an output path. The
 * helper's single slot, helper.mCurrentEngine, is guarded by helper.mCancelLock and decides
 * whether the job starts and whether its result is reported.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class SlideshowTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final double         sourceStart;
    final double         sourceDuration;
    final String         bgm;
    final double         fadeDuration;
    final int            outWidth;
    final int            outHeight;
    final String         output;

    SlideshowTask(FFmpegHelper h, 
        String source,
        double sourceStart,
        double sourceDuration,
        String bgm,
        double fadeDuration,
        int outWidth, int outHeight, String out) {
        this.helper              = h;
        this.source              = source;
        this.sourceStart         = sourceStart;
        this.sourceDuration      = sourceDuration;
        this.bgm                 = bgm;
        this.fadeDuration        = fadeDuration;
        this.outWidth            = outWidth;
        this.outHeight           = outHeight;
        this.output              = out;
    }

    public void run() {
        Slideshow engine = new Slideshow();
        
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
        // The cache folder is chosen only after the slot is claimed, so a refused job never
        // touches storage.
        engine.setTempFolder(cacheDir.getAbsolutePath());

        engine.addObserver(helper);
        engine.initialize(FFmpegHelper.DEBUG, FFmpegHelper.LOG_FILE);

        // All setters run after initialize and before run. This class passes the values on
        // unchecked, including the bgm path and the fade duration.
        engine.addSource(source, sourceStart, sourceDuration);
        engine.setBGM(bgm);
        engine.setFade(fadeDuration);
        engine.setOutputRes(outWidth, outHeight);
        engine.setOutput(output);

        int flag = engine.run();

        engine.uninitialize();

        // The result is posted only if this engine still owns the slot, and then the slot is freed
        // for the next job.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
