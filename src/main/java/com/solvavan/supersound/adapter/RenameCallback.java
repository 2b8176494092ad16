/*
 * Takes the name typed into the rename dialog for one ConvertDialog item, renames its file through
 * the media library with the flag set to false, and shows a toast for success or failure.
 */
package com.solvavan.supersound.adapter;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.Callback;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

class RenameCallback implements Callback<String> {
    final RenameClickListener outer;
    final MediaItem video;

    RenameCallback(RenameClickListener listener, MediaItem video) {
        outer = listener;
        this.video = video;
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onResult(String result) {
        boolean renamed = outer.outer.mediaLibrary.renameFile(video, result, false);
        MediaUtils.showToast(renamed ? R.string.dialog_rename_success : R.string.dialog_rename_fail);
    }

}
