/*
 * Click handler for one share row. It shares the chosen item through the outer dialog's helper,
 * closes the dialog, and then passes the tap to a listener if one is registered.
 */
package com.solvavan.supersound.dialog;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final OpenFileAction.ShareAdapter adapter;
    final OpenFileAction.ShareViewHolder holder;
    final String type;

    ShareItemClickListener(OpenFileAction.ShareAdapter adapter, OpenFileAction.ShareViewHolder holder, String type) {
        this.adapter = adapter;
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Reads the holder's row when the click happens, not the row it was bound at.
        int position = holder.getAdapterPosition();
        // The row is shifted by indexOffset to pick the share target; e.g. offset 2 and row 1
        // share target 3.
        adapter.outer.shareHelper.shareTo(adapter.outer.activity, adapter.outer.indexOffset + position, type);
        adapter.outer.dismiss();
        if (adapter.outer.onItemClickListener != null) {
            adapter.outer.onItemClickListener.onItemClick(view, position);
        }
    }
}
