/*
 * Choice-list click handler. It stores the tapped index in the fragment's selectedIndex, which
 * PermissionRequestListener checks before applying the choice.
 */
package com.solvavan.supersound.fragment;

import android.content.DialogInterface;

class SelectedIndexListener implements DialogInterface.OnClickListener {
    final ItemOptionsDialog dialog;

    SelectedIndexListener(ItemOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.fragment.selectedIndex = i;
    }
}
