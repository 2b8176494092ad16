package com.solvavan.supersound.adapter;

import android.content.DialogInterface;

/**
 * The progress dialog's cancel button cancels the dialog, so its DialogCancelListener stops the
 * conversion (a button alone would only dismiss it).
 */
class CancelConvertClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
