/*
 * Relays the video view's reset, seek, start and pause events to both the video player and the
 * background music player, skipping whichever player is still null.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.videoview.CommonVideoView;

class EditVideoControlListener implements CommonVideoView.ControlListener {
    final EditActivity activity;

    EditVideoControlListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoReset() {
        // Reset rewinds both players to 0 and leaves them paused until a start event arrives.
        if(activity.videoPlayer != null) {
            activity.videoPlayer.seekTo(0);
            activity.videoPlayer.pause();
        }
        if(activity.musicPlayer != null) {
            activity.musicPlayer.seekTo(0);
            activity.musicPlayer.pause();
        }
    }

    @Override
    public void onVideoSeek(int msec) {
        // After a seek the video resumes playing at the new position.
        if(activity.videoPlayer != null) {
            activity.videoPlayer.seekTo(msec);
            activity.videoPlayer.start();
        }
        // The activity works out the music position from the video position, and this call runs
        // even when there is no video player.
        activity.syncMusic(msec);
    }

    @Override
    public void onVideoStart() {
        if(activity.videoPlayer != null) {
            activity.videoPlayer.start();
        }
        if(activity.musicPlayer != null) {
            // Music starts with the video only when startOffset is 0. With an offset,
            // EditVideoProgressListener starts it once the video passes that point.
            if(activity.startOffset == 0) {
                activity.musicPlayer.start();
            }
        }
    }

    @Override
    public void onVideoPause() {
        if(activity.videoPlayer != null) {
            activity.videoPlayer.pause();
        }
        if(activity.musicPlayer != null) {
            activity.musicPlayer.pause();
        }
    }
}
