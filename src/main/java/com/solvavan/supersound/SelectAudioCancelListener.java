/*
 * Dialog cancel callback that forwards every cancellation of the dialog to SelectAudioActivity's
 * cancel method.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class SelectAudioCancelListener implements DialogInterface.OnCancelListener {
    final SelectAudioActivity activity;

    SelectAudioCancelListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancel();
    }
}
