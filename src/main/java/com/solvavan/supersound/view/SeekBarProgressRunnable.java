/*
 * Replays a stored progress value into the bar's onProgressChanged as a non-user change, so the
 * update can be posted to run later.
 */
package com.solvavan.supersound.view;

class SeekBarProgressRunnable implements Runnable {
    final TextSeekBar bar;
    final int progress;

    SeekBarProgressRunnable(TextSeekBar bar, int progress) {
        this.bar = bar;
        this.progress = progress;
    }

    @Override
    public void run() {
        bar.onProgressChanged(bar.seekBar, progress, false);
    }
}
