/*
 * Forwards a tap on a ConvertDialog row to the dialog's dispatchItemClick, using the holder's
 * position as read at tap time.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class ConvertItemClickListener implements View.OnClickListener {

    final ConvertDialog.AudioItemViewHolder holder;
    final ConvertDialog outer;

    ConvertItemClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                             ConvertDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        outer.dispatchItemClick(v, this.holder.getPosition());
    }
}
