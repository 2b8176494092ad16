/*
 * Passes a row tap to MyAudioAdapter's MyAudioListener with the row's bound position; with no
 * listener set, the tap is ignored.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class MyAudioItemClickListener implements View.OnClickListener {
    final MyAudioAdapter.MyAudioViewHolder holder;

    final MyAudioAdapter outer;

    MyAudioItemClickListener(MyAudioAdapter.MyAudioViewHolder viewHolder, MyAudioAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        if (outer.listener != null) {
            outer.listener.onItemClick(this.holder.getBoundPosition());
        }
    }
}
