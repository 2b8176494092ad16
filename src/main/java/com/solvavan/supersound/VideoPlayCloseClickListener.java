/*
 * Click handler for a close control that ends VideoPlayActivity by calling finish on it.
 */
package com.solvavan.supersound;

import android.view.View;

class VideoPlayCloseClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    VideoPlayCloseClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
