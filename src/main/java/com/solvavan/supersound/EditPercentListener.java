package com.solvavan.supersound;

import com.solvavan.supersound.manager.MediaProcessor;

class EditPercentListener implements MediaProcessor.ProgressCallback {
    final EditActivity.ProgressHolder parent;

    EditPercentListener(EditActivity.ProgressHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onPercentChanged(final int percent) {
        // Shows every value, including 100, as for example "42%".
        parent.outer.percentText.setText("" + percent + "%");
    }
}
