package com.solvavan.supersound.adapter;

import android.widget.SeekBar;

/**
 * The volume bar of a SelectMusicAdapter row (progress 0..100).
 * <p>
 * API: every change shows "NN%" in the row's tv_progress; a change the user makes is passed on as
 * SelectMusicAdapter.OnItemClickListener.onItemClick(row position, volume 0..100).
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SelectMusicAdapter.MusicViewHolder holder;
    final SelectMusicAdapter adapter;

    VolumeSeekListener(SelectMusicAdapter.MusicViewHolder holder, SelectMusicAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        holder.progressView.setText(progress + "%");
        // Binding resets hidden rows to 100; only the user's own moves set the volume.
        if (fromUser && adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.getAdapterPosition(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
