package com.solvavan.supersound;

import android.widget.SeekBar;

/**
 * Shows the value of the voice change or speed bar as it moves.
 */
class EditValueListener implements SeekBar.OnSeekBarChangeListener {
    final EditActivity activity;

    EditValueListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.showValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
