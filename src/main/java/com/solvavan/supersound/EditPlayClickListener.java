/*
 * Decides play or pause from the video player's state alone, and leaves the actual starting and
 * pausing of both tracks to the activity.
 */
package com.solvavan.supersound;

import android.view.View;

class EditPlayClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditPlayClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A stopped video plays; a playing one pauses.
        if(!activity.videoPlayer.isPlaying()) {
            activity.play();
        } else {
            activity.pause();
        }
    }
}
