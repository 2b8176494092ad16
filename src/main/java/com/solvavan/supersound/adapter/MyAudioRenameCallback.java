/*
 * Receives the name typed into the rename dialog for one audio item, asks the AudioListManager to
 * rename its file with the flag set to true, and shows a toast saying whether that succeeded.
 */
package com.solvavan.supersound.adapter;

import com.solvavan.supersound.model.MediaItem;
import com.solvavan.supersound.dialog.Callback;
import com.solvavan.supersound.util.MediaUtils;
import com.yinpingjiandongqi.R;

class MyAudioRenameCallback implements Callback<String> {

    final MediaItem audio;
    final MyAudioRenameClickListener outer;

    MyAudioRenameCallback(MyAudioRenameClickListener listener, MediaItem item) {
        outer = listener;
        audio = item;
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onResult(String result) {
        boolean renamed = outer.outer.mediaLibrary.renameFile(audio, result, true);
        MediaUtils.showToast(renamed ? R.string.dialog_rename_success : R.string.dialog_rename_fail);
    }

}
