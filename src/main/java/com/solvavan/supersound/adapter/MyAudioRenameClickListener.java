/*
 * Opens a RenameDialog for the tapped row's audio, filled in with its name minus the extension,
 * and hands the typed result to MyAudioRenameCallback.
 */
package com.solvavan.supersound.adapter;

import android.view.View;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.RenameDialog;

class MyAudioRenameClickListener implements View.OnClickListener {
    final MyAudioAdapter.MyAudioViewHolder holder;

    final MyAudioAdapter outer;

    MyAudioRenameClickListener(MyAudioAdapter.MyAudioViewHolder viewHolder,
                               MyAudioAdapter adp) {
        holder = viewHolder;
        outer = adp;
    }

    @Override
    public void onClick(View v) {
        MediaItem audio = outer.mediaLibrary.getAudio(this.holder.getBoundPosition());
        // A position with no item opens no dialog.
        if (audio == null) {
            return;
        }
        RenameDialog dialog = new RenameDialog(outer.context, audio.getNameWithoutExtension());
        // The callback gets the item found now, not the position.
        dialog.setCallback(new MyAudioRenameCallback(this, audio));
        dialog.show();
    }

}
