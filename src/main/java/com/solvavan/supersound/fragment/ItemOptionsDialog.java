package com.solvavan.supersound.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.solvavan.supersound.dialog.OpenFileAction;
import com.solvavan.supersound.model.MediaItem;
import com.yinpingjiandongqi.R;

/**
 * The options of one audio: set it as ringtone, notification or alarm sound, delete or share it.
 */
class ItemOptionsDialog implements DialogInterface.OnClickListener {
    final MediaListFragment fragment;
    final MediaItem item;

    ItemOptionsDialog(MediaListFragment fragment, MediaItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    void show() {
        // Kept on the fragment rather than here, so the fragment can apply the choice later in
        // onWriteSettingsAllowed; -1 means no row chosen yet, which that method skips.
        fragment.selectedIndex = -1;
        fragment.optionsItem = item;
        new AlertDialog.Builder(fragment.getContext())
                .setTitle(item.getName())
                .setSingleChoiceItems(R.array.main_sound_types, -1, new SelectedIndexListener(this))
                .setPositiveButton(R.string.main_set_sound, new PermissionRequestListener(this))
                .setNegativeButton(R.string.main_delete, this)
                .setNeutralButton(R.string.main_share, this)
                .show();
    }

    // Delete (after a confirm) or share.
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the delete and share buttons use this listener, so any other button is taken as
        // share.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            new AlertDialog.Builder(fragment.getContext())
                    .setMessage(R.string.dialog_delete_file_text)
                    .setPositiveButton(R.string.sure, new DeleteFileListener(this, item))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            new OpenFileAction(fragment.getActivity(), item.getPath(), "audio/*").show();
        }
    }
}
