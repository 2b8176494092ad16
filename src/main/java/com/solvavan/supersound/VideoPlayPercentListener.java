/*
 * Shows AudioEditor progress as a percent label on the video play screen, but skips values of 100
 * or more, so the label stays at the last value below 100.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.manager.AudioEditor;

class VideoPlayPercentListener implements AudioEditor.ProgressCallback {
    final VideoPlayActivity.ProgressHolder parent;

    VideoPlayPercentListener(VideoPlayActivity.ProgressHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(int percent) {
        if(percent >= 100) {
            return;
        }
        parent.outer.percentText.setText("" + percent + "%");
    }
}
