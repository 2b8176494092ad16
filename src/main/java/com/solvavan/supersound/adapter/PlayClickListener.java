/*
 * Asks ConvertDialog's media library to play the item at the tapped row's position, which is read
 * when the tap happens.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final ConvertDialog.AudioItemViewHolder holder;
    final ConvertDialog outer;

    PlayClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                      ConvertDialog adp) {
        this.holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        outer.mediaLibrary.playVideo(this.holder.getPosition());
    }
}
