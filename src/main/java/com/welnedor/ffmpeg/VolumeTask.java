/*
 * Runs one VolumeAdjustor job on its own thread with a source, an output path and a volume value,
 * using the claim, run and report cycle on helper.mCurrentEngine.
 */
package com.welnedor.ffmpeg;

import java.io.File;

class VolumeTask extends Thread {
    final FFmpegHelper   helper;
    final String         source;
    final String         output;
    final double         volume;

    VolumeTask(FFmpegHelper h, String source, String out, double volume) {
        this.helper      = h;
        this.source      = source;
        this.output      = out;
        this.volume      = volume;
    }

    public void run() {
        VolumeAdjustor engine = new VolumeAdjustor();
        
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
        // The volume is passed as given, and this class does not bound it.
        engine.setVolume(volume);

        int flag = engine.run();

        engine.uninitialize();

        // Reports and frees the slot only if this engine still owns it. After a StopTask the slot
        // is already empty.
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine == engine) {
                helper.postExecute(flag == 0);
                helper.mCurrentEngine = null;
            }
        }
        
        engine.deleteObserver(helper);
    }
}
