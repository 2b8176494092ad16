/*
 * When the dialog is cancelled, for example with the back key, it calls ConvertDialog's
 * cancelConvert.
 */
package com.solvavan.supersound.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ConvertDialog adapter;

    DialogCancelListener(ConvertDialog adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        adapter.cancelConvert();
    }
}
