package com.solvavan.supersound;

import com.solvavan.supersound.manager.MediaProcessor;

class SimpleEditPercentListener implements MediaProcessor.ProgressCallback {
    final SimpleEditActivity.ProgressHolder parent;

    SimpleEditPercentListener(SimpleEditActivity.ProgressHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onPercentChanged(final int percent) {
        // Shows every value, including 100, as for example "42%".
        parent.outer.percentText.setText("" + percent + "%");
    }
}
