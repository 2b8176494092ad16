/*
 * Runnable that delivers the final cancelled and success flags to the helper's listener and does
 * nothing when no listener is set. The constructor takes cancelled before success, matching
 * onPostExecute.
 */
package com.welnedor.ffmpeg;

class PostExecuteNotifier implements Runnable {
    final boolean success;
    final boolean cancelled;
    final FFmpegHelper helper;

    PostExecuteNotifier(FFmpegHelper h, boolean cancelled, boolean success) {
        this.helper = h;
        this.cancelled = cancelled;
        this.success = success;
    }

    public void run() {
        if (helper.mOnProgressChangedListener != null) {
            helper.mOnProgressChangedListener.onPostExecute(cancelled, success);
        }
    }
}
