/*
 * Forwards each video progress tick in milliseconds straight to the activity's progress bar, with
 * no scaling and no checks.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.videoview.CommonVideoView;

class SimpleEditVideoProgressListener implements CommonVideoView.ProgressListener {
    final SimpleEditActivity activity;

    SimpleEditVideoProgressListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long millisecond) {
        activity.progressBar.setProgress(millisecond);
    }
}
