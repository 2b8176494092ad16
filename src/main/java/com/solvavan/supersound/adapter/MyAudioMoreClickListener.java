/*
 * Passes a more-icon tap to MyAudioListener.onMoreClick with the tapped icon view and the row's
 * bound position; with no listener set, the tap is ignored.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class MyAudioMoreClickListener implements View.OnClickListener {
    final MyAudioAdapter.MyAudioViewHolder holder;

    final MyAudioAdapter outer;

    MyAudioMoreClickListener(MyAudioAdapter.MyAudioViewHolder viewHolder, MyAudioAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        if (outer.listener != null) {
            outer.listener.onMoreClick(v, this.holder.getBoundPosition());
        }
    }

}
