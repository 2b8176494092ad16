/*
 * Forwards a tap on a ConvertResultDialog row to its dispatchItemClick with the holder's adapter
 * position, which may be NO_POSITION (-1) while updates are pending.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

class ResultItemClickListener implements View.OnClickListener {

    final ConvertResultDialog.ResultViewHolder holder;
    final ConvertResultDialog outer;

    ResultItemClickListener(ConvertResultDialog.ResultViewHolder viewHolder,
                            ConvertResultDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        outer.dispatchItemClick(v, this.holder.getAdapterPosition());
    }

}
