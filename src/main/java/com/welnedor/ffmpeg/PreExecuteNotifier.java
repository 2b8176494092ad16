/*
 * Runnable that passes the stopping flag to the helper listener's onPreExecute and skips the call
 * when no listener is set.
 */
package com.welnedor.ffmpeg;

class PreExecuteNotifier implements Runnable {
    final boolean stopping;
    final FFmpegHelper helper;

    PreExecuteNotifier(FFmpegHelper h, boolean stopping) {
        this.helper = h;
        this.stopping = stopping;
    }

    public void run() {
        if (helper.mOnProgressChangedListener != null) {
            helper.mOnProgressChangedListener.onPreExecute(stopping);
        }
    }
}
