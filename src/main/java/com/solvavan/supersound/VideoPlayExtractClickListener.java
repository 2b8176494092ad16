package com.solvavan.supersound;

import android.view.View;

class VideoPlayExtractClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayExtractClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Writes the video's sound into the works folder.
        activity.extract();
    }
}
