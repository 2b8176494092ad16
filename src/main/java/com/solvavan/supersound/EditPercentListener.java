/*
 * Receives AudioEditor progress and writes it as a percent label into the holder's outer
 * percentText; for example, 42 becomes "42%".
 */
package com.solvavan.supersound;

import com.solvavan.supersound.manager.AudioEditor;

class EditPercentListener implements AudioEditor.ProgressCallback {
    final EditActivity.ProgressHolder parent;

    EditPercentListener(EditActivity.ProgressHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onProgress(final int percent) {
        parent.outer.percentText.setText("" + percent + "%");
    }
}
