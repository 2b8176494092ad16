/*
 * Play button handler that always calls the activity's play method; unlike the full editor, it has
 * no pause branch.
 */
package com.solvavan.supersound;

import android.view.View;

class SimpleEditPlayClickListener implements View.OnClickListener {
    final SimpleEditActivity activity;

    SimpleEditPlayClickListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.play();
    }
}
