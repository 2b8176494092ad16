/*
 * Runnable that tells the helper's listener a processing stage ended. The listener must be
 * non-null when it runs.
 */
package com.welnedor.ffmpeg;

class StageEndNotifier implements Runnable {
    final FFmpegHelper helper;

    StageEndNotifier(FFmpegHelper h) {
        this.helper   = h;
    }

    public void run() {
        helper.mOnProgressChangedListener.onProcessStageEnd();
    }
}
