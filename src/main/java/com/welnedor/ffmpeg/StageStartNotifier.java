/*
 * Runnable that passes the engine's current short session description to the listener's
 * onProcessStageStart. The description is read when the runnable runs, not when it is built, and
 * the listener must be set.
 */
package com.welnedor.ffmpeg;

class StageStartNotifier implements Runnable {
    final FFmpegHelper helper;
    final BaseEngine engine;

    StageStartNotifier(FFmpegHelper h, BaseEngine engine) {
        this.helper   = h;
        this.engine   = engine;
    }

    public void run() {
        helper.mOnProgressChangedListener.onProcessStageStart(engine.getCurrentSessionShortDesc());
    }
}
