/*
 * Handles a tap on an audio row for the simple editor: finds the item in MediaLibrary and ignores
 * it if it is already playing. Otherwise it selects currentPath in the previewer and starts a
 * MediaPlayer on the item at full volume.
 */
package com.solvavan.supersound;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;
import com.solvavan.supersound.manager.MediaLibrary;
import com.solvavan.supersound.model.MediaItem;

class SimpleEditItemClickListener implements RecyclerItemClickListener {
    final SimpleEditActivity activity;

    SimpleEditItemClickListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        MediaItem item = MediaLibrary.getInstance().getAudio(position);
        if(item == null) {
            return;
        }
        String path = item.getPath();
        // A path equal to playingPath means a repeat tap, so the running playback is kept.
        if(path.equals(activity.playingPath)) {
            return;
        }
        activity.playingPath = path;
        // A single MediaPlayer is created on first use and shared with the activity's volume and
        // video listeners.
        if(activity.mediaPlayer == null) {
            activity.mediaPlayer = new MediaPlayer();
        }
        activity.previewer.select(activity.currentPath);
        activity.start(activity.mediaPlayer, path);
        activity.mediaPlayer.setVolume(1.0f, 1.0f);
        activity.volume = 1.0f;
    }
}
