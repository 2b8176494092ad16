/*
 * Positive-button handler. It asks MediaUtils to request the write-settings permission for the
 * activity of the options dialog's fragment, passing request code 301.
 */
package com.solvavan.supersound.fragment;

import android.content.DialogInterface;

import com.solvavan.supersound.util.MediaUtils;

class GoToSettingsListener implements DialogInterface.OnClickListener {
    final PermissionRequestListener listener;

    GoToSettingsListener(PermissionRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MediaUtils.requestWriteSettings(listener.dialog.fragment.getActivity(), 301);
    }
}
