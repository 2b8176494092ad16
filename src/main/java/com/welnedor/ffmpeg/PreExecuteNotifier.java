package com.welnedor.ffmpeg;

/**
 * Forwards onPreExecute to the listener and does nothing when no listener is set.
 */
class PreExecuteNotifier implements Runnable {
    final boolean flag;
    final FFmpegHelper helper;

    PreExecuteNotifier(FFmpegHelper h, boolean onoff) {
        this.helper = h;
        this.flag = onoff;
    }

    public void run() {
        if (helper.mOnProgressChangedListener != null) {
            helper.mOnProgressChangedListener.onPreExecute(flag);
        }
    }
}
