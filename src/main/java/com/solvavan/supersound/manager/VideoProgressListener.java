/*
 * Passes VideoEditor progress, which is already a percentage, to the editor's notifyProgress; that
 * forwards it only when a progress callback is set.
 */
package com.solvavan.supersound.manager;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

class VideoProgressListener implements onVideoEditorProgressListener {
    final AudioEditor editor;

    VideoProgressListener(AudioEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgress(VideoEditor v, int percent) {
        editor.notifyProgress(percent);
    }
}
