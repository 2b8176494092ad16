/*
 * Forwards a row tap in SelectAudioAdapter to dispatchItemClick with the holder's position, read
 * when the tap happens.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class SelectAudioClickListener implements View.OnClickListener {
    final SelectAudioAdapter.AudioViewHolder holder;

    final SelectAudioAdapter adapter;

    SelectAudioClickListener(SelectAudioAdapter.AudioViewHolder viewHolder, SelectAudioAdapter adp) {
        holder = viewHolder;
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(v, this.holder.getPosition());
    }
}
