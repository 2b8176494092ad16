package com.solvavan.supersound;

import android.view.View;

import com.yinpingjiandongqi.R;

/**
 * The buttons of the audio editor: a tool view selects its tool (the same numbers as EditActivity's
 * tools), the others apply, undo, redo or save.
 */
class SimpleEditClickListener implements View.OnClickListener {
    final SimpleEditActivity activity;

    SimpleEditClickListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                activity.apply();
                break;
            case R.id.btn_undo:
                activity.confirmUndo();
                break;
            case R.id.btn_redo:
                activity.redo();
                break;
            case R.id.btn_save:
                activity.save();
                break;
            default:
                // TOOL_IDS lists the tool views in tool order, from 1 (mix) to 6 (speed).
                for (int i = 0; i < SimpleEditActivity.TOOL_IDS.length; i++) {
                    if (SimpleEditActivity.TOOL_IDS[i] == v.getId()) {
                        activity.selectTool(i + 1);
                    }
                }
                break;
        }
    }
}
