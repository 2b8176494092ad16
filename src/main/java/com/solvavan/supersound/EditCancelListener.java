/*
 * Dialog cancel callback that forwards every cancellation of the dialog, such as a back press, to
 * the edit activity's cancel method.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnCancelListener {
    final EditActivity activity;

    EditCancelListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancel();
    }
}
