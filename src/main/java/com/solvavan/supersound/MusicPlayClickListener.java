/*
 * Maps the play, previous and next buttons of MusicPlayActivity onto calls to the MusicPlayer
 * singleton, ignoring any other view id.
 */
package com.solvavan.supersound;

import android.view.View;

import com.solvavan.supersound.manager.MusicPlayer;
import com.yinpingjiandongqi.R;

/**
 * Play/pause, previous and next buttons of MusicPlayActivity, all through MusicPlayer.
 */
class MusicPlayClickListener implements View.OnClickListener {
    final MusicPlayActivity activity;

    MusicPlayClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicPlayer musicPlayer = MusicPlayer.getInstance();
        switch (v.getId()) {
            case R.id.btn_music_play:
                // The choice follows the state the screen last showed, which player events keep
                // current, rather than asking the player.
                if (activity.playing) {
                    musicPlayer.pause();
                } else {
                    musicPlayer.resume();
                }
                break;
            case R.id.btn_music_previous:
                musicPlayer.playPrevious();
                break;
            case R.id.btn_music_next:
                musicPlayer.playNext();
                break;
        }
    }
}
