/*
 * Dialog button handler that closes the main activity by calling finish, whichever button fired.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class MainExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
