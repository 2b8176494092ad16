package com.solvavan.supersound.dialog;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final OpenFileAction.ShareAdapter holder;
    final OpenFileAction.ShareViewHolder provider;
    final String type;

    ShareItemClickListener(OpenFileAction.ShareAdapter holder, OpenFileAction.ShareViewHolder provider, String type) {
        this.holder = holder;
        this.provider = provider;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Position is taken at click time. The share index adds indexOffset, e.g. offset 2 and
        // position 0 give 2.
        int position = provider.getAdapterPosition();
        holder.outer.shareHelper.shareTo(holder.outer.activity, holder.outer.indexOffset + position, type);
        // The dialog is dismissed before the optional listener is told which position was chosen.
        holder.outer.dismiss();
        if (holder.outer.onItemClickListener != null) {
            holder.outer.onItemClickListener.onItemClick(view, position);
        }
    }
}
