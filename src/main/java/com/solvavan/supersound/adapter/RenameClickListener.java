/*
 * Opens a RenameDialog for the tapped ConvertDialog row, filled in with the item's name minus the
 * extension, and routes the typed name to RenameCallback.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.RenameDialog;

class RenameClickListener implements View.OnClickListener {
    final ConvertDialog.AudioItemViewHolder holder;

    final ConvertDialog outer;

    RenameClickListener(ConvertDialog.AudioItemViewHolder viewHolder,
                        ConvertDialog adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        MediaItem video = outer.mediaLibrary.getVideo(this.holder.getPosition());
        // No item at the position means no dialog.
        if (video == null) {
            return;
        }
        RenameDialog dialog = new RenameDialog(outer.context, video.getNameWithoutExtension());
        // The callback gets the item found now, not the position.
        dialog.setCallback(new RenameCallback(this, video));
        dialog.show();
    }

}
