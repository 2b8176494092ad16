package com.solvavan.supersound;

import android.view.View;

class EditPlayClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditPlayClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A currentTool of -1 plays; any other value pauses instead.
        if(activity.currentTool == -1) {
            activity.play();
        } else {
            activity.pause();
        }
    }
}
