/*
 * Stops whatever engine holds helper.mCurrentEngine, frees the slot, and then always posts a
 * cancelled result.
 */
package com.welnedor.ffmpeg;

class StopTask extends Thread {
    final FFmpegHelper helper;

    StopTask(FFmpegHelper h) {
        this.helper = h;
    }

    public void run() {
        // The starting value is nonzero, so the report is unsuccessful when no engine was running.
        int flag = -100;
        synchronized (helper.mCancelLock) {
            if (helper.mCurrentEngine != null) {
                flag = helper.mCurrentEngine.stop();
                helper.mCurrentEngine = null;
            }
        }
        
        helper.postExecute(true, flag == 0);
    }
}
