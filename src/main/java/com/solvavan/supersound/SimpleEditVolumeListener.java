/*
 * Divides the list's volume by 100 to get a gain for both channels, also kept in activity.volume;
 * for example, 75 becomes 0.75.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.adapter.SelectMusicAdapter;

class SimpleEditVolumeListener implements SelectMusicAdapter.OnItemClickListener {
    final SimpleEditActivity activity;

    SimpleEditVolumeListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int volume) {
        // With no media player yet, the value is dropped and activity.volume keeps its old value.
        if(activity.mediaPlayer != null) {
            activity.volume = volume / 100.0f;
            activity.mediaPlayer.setVolume(activity.volume, activity.volume);
        }
    }
}
