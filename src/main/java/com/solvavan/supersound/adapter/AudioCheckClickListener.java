package com.solvavan.supersound.adapter;

import android.view.View;

class AudioCheckClickListener implements View.OnClickListener {
    final SelectableAudioAdapter.SelectableAudioViewHolder holder;
    final SelectableAudioAdapter outer;

    AudioCheckClickListener(SelectableAudioAdapter.SelectableAudioViewHolder viewHolder,
                            SelectableAudioAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        // Toggles by the row's data position (the adapter position counts the ad row), then
        // rebinds the rows, as the library tells nobody, so the order numbers follow.
        outer.mediaLibrary.toggleSelectableAudio(this.holder.getBoundPosition());
        outer.notifyDataSetChanged();
    }
}
