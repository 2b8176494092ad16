package com.solvavan.supersound;

import com.welnedor.ffmpeg.FFmpegHelper;

/**
 * Reports the voice change job that FFmpegHelper runs: percent to the holder's dialog, and at the
 * end its output, or null when it failed or was stopped.
 */
class SimpleEditVoiceListener extends FFmpegHelper.SimpleOnProgressChangedListener {
    final SimpleEditActivity.ProgressHolder holder;

    SimpleEditVoiceListener(SimpleEditActivity.ProgressHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(double workDone, double workTotal) {
        holder.percent.onProgress((int) (workDone / workTotal * 100));
    }

    @Override
    public void onPostExecute(boolean stopping, boolean success) {
        holder.outer.finishEdit(holder, success && !stopping ? holder.output : null);
    }
}
