/*
 * Runs when the delete confirmation is accepted: it finds the row's item through the
 * DeleteClickListener's holder and dialog, then deletes its file.
 */
package com.solvavan.supersound.adapter;

import android.content.DialogInterface;

import com.solvavan.supersound.model.MediaItem;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener outer;

    ConfirmDeleteListener(DeleteClickListener listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is read now, at confirmation, not when the delete icon was tapped.
        MediaItem video = outer.outer.mediaLibrary.getVideo(this.outer.holder.getPosition());
        if (video == null) {
            return;
        }
        outer.outer.mediaLibrary.deleteFile(video, false);
    }

}
