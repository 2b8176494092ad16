/*
 * Mirrors the video view's reset, seek, start and pause events onto the activity's single
 * MediaPlayer, and does nothing while that player is null.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.view.videoview.CommonVideoView;

class SimpleEditVideoControlListener implements CommonVideoView.ControlListener {
    final SimpleEditActivity activity;

    SimpleEditVideoControlListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoReset() {
        if (activity.mediaPlayer != null) {
            // Reset rewinds to 0 and stays paused until a start event arrives.
            activity.mediaPlayer.seekTo(0);
            activity.mediaPlayer.pause();
        }
    }

    @Override
    public void onVideoSeek(int msec) {
        if (activity.mediaPlayer != null) {
            // The seek position wraps by the track length; for example, seeking to 70000 ms in a
            // 30000 ms track lands at 10000 ms.
            activity.mediaPlayer.seekTo(msec % activity.mediaPlayer.getDuration());
            activity.mediaPlayer.start();
        }
    }

    @Override
    public void onVideoStart() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.start();
        }
    }

    @Override
    public void onVideoPause() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.pause();
        }
    }
}
