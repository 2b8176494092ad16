/*
 * On each video progress tick, it moves the time picker and the secondary progress bar, and starts
 * paused music once the video has passed startOffset.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.videoview.CommonVideoView;

class EditVideoProgressListener implements CommonVideoView.ProgressListener {
    final EditActivity activity;

    EditVideoProgressListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long millisecond) {
        // Ticks are ignored while playbackScale is 0, which keeps the division below finite.
        if(activity.playbackScale == 0) {
            return;
        }
        activity.timePicker.setProgress(millisecond);
        // For example, 5000 ms with a playbackScale of 2 gives a secondary progress of 250.
        activity.progressBar.setSecondaryProgress((int) (millisecond / 10.0f / activity.playbackScale));
        // getDuration() > 0 keeps the modulo below from dividing by zero.
        if(activity.musicPlayer != null && !activity.musicPlayer.isPlaying()
                && activity.musicPlayer.getDuration() > 0) {
            // startOffset is in seconds. At 5000 ms with startOffset 1.5, music seeks to 3500 ms
            // modulo its duration, so a shorter track wraps around.
            long musicPosition = millisecond - (long) (activity.startOffset * 1000);
            if(musicPosition >= 0) {
                activity.musicPlayer.seekTo((int) (musicPosition % activity.musicPlayer.getDuration()));
                activity.musicPlayer.start();
            }
        }
    }
}
