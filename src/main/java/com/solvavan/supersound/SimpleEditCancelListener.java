/*
 * Dialog cancel callback that forwards every cancellation of the dialog to SimpleEditActivity's
 * cancel method.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class SimpleEditCancelListener implements DialogInterface.OnCancelListener {
    final SimpleEditActivity activity;

    SimpleEditCancelListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancel();
    }
}
