/*
 * Dialog button handler that deletes the manager's queued items, and their files when removeFiles
 * is set. It then tells the fragment's callback that the work is done.
 */
package com.solvavan.supersound.fragment;

import android.content.DialogInterface;

class DeleteQueuedListener implements DialogInterface.OnClickListener {
    final boolean removeFiles;
    final MediaListFragment fragment;

    DeleteQueuedListener(MediaListFragment fragment, boolean removeFiles) {
        this.fragment = fragment;
        this.removeFiles = removeFiles;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.manager.deleteQueued(removeFiles);
        // The callback is optional; when it is null, no notification is sent.
        if (fragment.callback != null) {
            fragment.callback.onDone();
        }
    }
}
