/*
 * Handles a tap on an audio list row by looking the row up in the shared MediaLibrary. If the
 * row's path differs from the one already playing, it records that path, resets the selector and
 * starts the music player on it at full volume.
 */
package com.solvavan.supersound;

import android.view.View;
import android.view.ViewGroup;

import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.view.AudioPlayer;

class EditItemClickListener implements RecyclerItemClickListener {
    final EditActivity activity;

    EditItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
            MediaItem item = MediaLibrary.getInstance().getAudio(position);
            if(item == null) {
                return;
            }
            String path = item.getPath();
            // A repeat tap on the row that is already playing returns early, so its playback is
            // not restarted.
            if(path.equals(activity.playingPath)) {
                return;
            }
            activity.playingPath = path;
            // The player is created on the first tap and reused afterwards.
            if(activity.musicPlayer == null) {
                activity.musicPlayer = new AudioPlayer();
            }
            // Without useCurrentPath, the selector gets fallbackPath and the video is rewound to 0
            // and started before the music starts.
            if(activity.useCurrentPath) {
                activity.selector.select(activity.currentPath);
            } else {
                activity.selector.select(activity.fallbackPath);
                activity.videoPlayer.seekTo(0);
                activity.videoPlayer.start();
            }
            // The last argument is true only when startOffset is 0, the case where music starts
            // together with the video.
            activity.start(activity.musicPlayer, path, activity.startOffset == 0);
            // The gain is set to full and mirrored in activity.volume, so later volume changes
            // start from 1.0.
            activity.musicPlayer.setVolume(1.0f, 1.0f);
            activity.volume = 1.0f;
    }
}
