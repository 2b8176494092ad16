package com.solvavan.supersound.adapter;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.Callback;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

/**
 * Renames a video from the convert list to the name entered in the dialog and shows success or
 * failure.
 */
class RenameCallback implements Callback<String> {
    final RenameClickListener outer;
    final MediaItem audio;

    RenameCallback(RenameClickListener adp, MediaItem audio) {
        outer = adp;
        this.audio = audio;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onResult(String result) {
        // Passes false as the third argument, unlike MyAudioRenameCallback, which passes true.
        boolean re = outer.outer.mediaLibrary.renameFile(audio, result, false);
        MediaUtils.showToast(re ? R.string.dialog_rename_success : R.string.dialog_rename_fail);
    }

}
