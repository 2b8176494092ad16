/*
 * Forwards a row tap in SelectableAudioAdapter to dispatchItemClick with the holder's position,
 * read at tap time, so the listener set on the adapter receives it.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class SelectableAudioClickListener implements View.OnClickListener {
    final SelectableAudioAdapter.SelectableAudioViewHolder holder;

    final SelectableAudioAdapter adapter;

    SelectableAudioClickListener(SelectableAudioAdapter.SelectableAudioViewHolder viewHolder,
                                 SelectableAudioAdapter adp) {
        holder = viewHolder;
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(v, this.holder.getPosition());
    }
}
