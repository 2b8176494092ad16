/*
 * Divides the list's volume by 100 to get a gain applied to both channels and kept in
 * activity.volume; for example, 40 becomes 0.4.
 */
package com.solvavan.supersound;

import com.solvavan.supersound.adapter.SelectMusicAdapter;

class EditVolumeListener implements SelectMusicAdapter.OnItemClickListener {
    final EditActivity activity;

    EditVolumeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, int volume) {
        // Without a music player the value is dropped and activity.volume is left unchanged.
        if(activity.musicPlayer != null) {
            activity.volume = volume / 100.0f;
            activity.musicPlayer.setVolume(activity.volume, activity.volume);
        }
    }
}
