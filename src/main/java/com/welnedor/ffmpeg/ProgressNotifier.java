/*
 * Runnable that forwards a time and duration pair to the helper's listener.
 */
package com.welnedor.ffmpeg;

class ProgressNotifier implements Runnable {
    final FFmpegHelper helper;
    final double time;
    final double duration;

    ProgressNotifier(FFmpegHelper h, double time, double duration) {
        this.helper  = h;
        this.time    = time;
        this.duration = duration;
    }

    public void run() {
        // There is no null check here, so the listener must be set when this runs.
        helper.mOnProgressChangedListener.onProgressChanged(time, duration);
    }
}
