/*
 * Shows conversion progress as a percentage in ConvertDialog's progressView: 42 shows "42%", while
 * a value of 100 or more leaves the last value on screen.
 */
package com.solvavan.supersound.adapter;

import com.solvavan.supersound.manager.AudioEditor;

class ProgressListener implements AudioEditor.ProgressCallback {

    final ConvertDialog.ConvertProgressListener task;

    ProgressListener(ConvertDialog.ConvertProgressListener task) {
        this.task = task;
    }

    @Override
    public void onProgress(int progress) {
        if (progress >= 100) {
            return;
        }
        task.outer.progressView.setText(progress + "%");
    }

}
