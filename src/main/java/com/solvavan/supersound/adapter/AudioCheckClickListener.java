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
        // Only changes selection in the library. This class does not notify the adapter itself.
        outer.mediaLibrary.toggleSelectableAudio(this.holder.getPosition());
    }
}
