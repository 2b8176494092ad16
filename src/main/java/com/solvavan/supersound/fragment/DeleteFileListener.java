/*
 * Dialog button handler. It asks the list manager of the options dialog's fragment to delete the
 * captured item, passing the flag true.
 */
package com.solvavan.supersound.fragment;

import android.content.DialogInterface;

import com.solvavan.supersound.model.MediaItem;

class DeleteFileListener implements DialogInterface.OnClickListener {
    final MediaItem item;
    final ItemOptionsDialog dialog;

    DeleteFileListener(ItemOptionsDialog dialog, MediaItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.fragment.manager.deleteFile(item,true);
    }
}
