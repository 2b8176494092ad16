package com.solvavan.supersound.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ConvertDialog dialog;

    DialogCancelListener(ConvertDialog d) {
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog also cancels the running conversion.
        this.dialog.cancelConvert();
    }
}
