/*
 * Runs one MovieTransition job on its own thread with a source, a picture with its duration, a
 * transition point, a fade duration, output width and height, and an output path. Like the other
 * tasks, it claims helper.mCurrentEngine under helper.mCancelLock and reports success only when
 * run returns 0.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class TransitionTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         transitionPicture;
    final double         pictureDuration;
    final double         transitionPoint;
    final double         fadeDuration;
    final int            outWidth;
    final int            outHeight;
    final String         output;

    /**
     * Three doubles follow the picture path, in the order picture duration, transition point, fade
     * duration. The compiler cannot catch a swap between them.
     */
    TransitionTask(FFmpegHelper h, 
        String source,
        String transitionPicture,
        double pictureDuration,
        double transitionPoint,
        double fadeDuration,
        int outWidth, int outHeight, String out) {
        this.helper              = h;
        this.source              = source;
        this.transitionPicture   = transitionPicture;
        this.pictureDuration     = pictureDuration;
        this.transitionPoint     = transitionPoint;
        this.fadeDuration        = fadeDuration;
        this.outWidth            = outWidth;
        this.outHeight           = outHeight;
        this.output              = out;
    }

    public void run() {
        MovieTransition engine = new MovieTransition();
        
        synchronized (helper.mCancelLock) {
            // A job already in the slot wins, and this one is reported as failed without running.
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

        // The setters run between initialize and run and pass their values through unchanged.
        engine.addSource(source);
        engine.setTransitionPicture(transitionPicture, pictureDuration);
        engine.setTransitionPoint(transitionPoint);
        engine.setFadeDuration(fadeDuration);
        engine.setOutRes(outWidth, outHeight);
        engine.setOutput(output);

        int flag = engine.run();

        engine.uninitialize();

        // Posting and freeing the slot happen together under the lock, so StopTask cannot run
        // between them.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
