/*
 * Dialog button handler that sends the edit activity to its video play screen through
 * gotoVideoPlayActivity, whichever button fired.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class EditRetryClickListener implements DialogInterface.OnClickListener {
    final EditActivity activity;

    EditRetryClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gotoVideoPlayActivity();
    }
}
