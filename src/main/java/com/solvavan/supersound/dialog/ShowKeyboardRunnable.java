/*
 * Runnable that, when run, shows the soft keyboard for the rename dialog's input view.
 */
package com.solvavan.supersound.dialog;

import com.solvavan.supersound.util.MediaUtils;

class ShowKeyboardRunnable implements Runnable {
    final RenameDialog dialog;

    ShowKeyboardRunnable(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MediaUtils.showKeyboard(dialog.inputView);
    }
}
