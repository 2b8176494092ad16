package com.solvavan.supersound;

import android.widget.SeekBar;

import com.solvavan.supersound.manager.MusicPlayer;

class MusicPlaySeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayActivity activity;

    MusicPlaySeekListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's moves seek; progress reports from the player set it too. The time text
        // follows the thumb at once.
        if (fromUser) {
            activity.showProgress(progress, seekBar.getMax());
            MusicPlayer.getInstance().seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
