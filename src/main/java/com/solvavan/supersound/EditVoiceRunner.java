package com.solvavan.supersound;

import com.welnedor.ffmpeg.FFmpegHelper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs the voice change command through FFmpegHelper, which has no call for it that waits, and
 * lets the editor's job thread wait on `done` for its end.
 */
class EditVoiceRunner extends FFmpegHelper.SimpleOnProgressChangedListener implements Runnable {
    final EditActivity.ProgressHolder parent;
    final String command;
    final CountDownLatch done = new CountDownLatch(1);
    boolean success;

    EditVoiceRunner(EditActivity.ProgressHolder parent, String command) {
        this.parent = parent;
        this.command = command;
    }

    /**
     * Runs on the main thread: FFmpegHelper reports to whichever listener is current when a report
     * arrives there, so the end reports of the job's earlier steps, queued before, are delivered
     * before this listener takes over.
     */
    @Override
    public void run() {
        if (parent.isCancelled()) {
            done.countDown();
            return;
        }
        FFmpegHelper.singleton(parent.outer).run(command, this);
    }

    @Override
    public void onPostExecute(boolean stopping, boolean success) {
        // A stop (the job's cancel) counts as a failure.
        this.success = success && !stopping;
        done.countDown();
    }
}
