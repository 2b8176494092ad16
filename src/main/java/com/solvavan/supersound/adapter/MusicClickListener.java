/*
 * Marks the tapped row as SelectMusicAdapter's selected row, reports the click, then rebinds every
 * row so that only that row shows its volume bar.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class MusicClickListener implements View.OnClickListener{

    final SelectMusicAdapter.MusicViewHolder holder;
    final SelectMusicAdapter outer;

    MusicClickListener(SelectMusicAdapter.MusicViewHolder viewHolder, SelectMusicAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        outer.selectedPosition = position;
        outer.dispatchItemClick(v, position);
        outer.notifyDataSetChanged();
    }

}
