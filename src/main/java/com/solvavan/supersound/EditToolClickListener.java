/*
 * Maps the tapped tool view's id to a tool number in activity.currentTool, then asks the activity
 * to redraw its tool area.
 */
package com.solvavan.supersound;

import android.view.View;

import com.yinpingjiandongqi.R;

class EditToolClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditToolClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An id that is not listed leaves currentTool unchanged, yet refreshTool still runs.
        switch (v.getId()) {
            // The numbers do not follow case order: ll_clip sets 2 and ll_mix sets 1, so code
            // reading currentTool must use these exact values.
            case R.id.ll_clip:
                activity.currentTool = 2;
                break;
            case R.id.ll_mix:
                activity.currentTool = 1;
                break;
            case R.id.ll_change:
                activity.currentTool = 3;
                break;
            case R.id.ll_fadein:
                activity.currentTool = 4;
                break;
            case R.id.ll_fadeout:
                activity.currentTool = 5;
                break;
            case R.id.ll_speed:
                activity.currentTool = 6;
                break;

        }
        activity.refreshTool();
    }
}
