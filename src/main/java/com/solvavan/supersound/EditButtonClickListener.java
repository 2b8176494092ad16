/*
 * Dispatches clicks from the editor's four buttons, which share this one listener, to EditActivity
 * by view id; undo only opens a confirm dialog, and any other id is ignored.
 */
package com.solvavan.supersound;

import android.view.View;

import com.yinpingjiandongqi.R;

/**
 * The editor's own buttons: apply the chosen tool, undo (after a confirm), redo and save.
 */
class EditButtonClickListener implements View.OnClickListener {
    final EditActivity activity;

    EditButtonClickListener(EditActivity activity) {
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
                // Does nothing when no undone step is left to put back.
                activity.redo();
                break;
            case R.id.btn_save:
                activity.save();
                break;
        }
    }
}
