/*
 * Dialog cancel callback that forwards every cancellation of the dialog to VideoPlayActivity's
 * cancel method.
 */
package com.solvavan.supersound;

import android.content.DialogInterface;

class VideoPlayCancelListener implements DialogInterface.OnCancelListener {
    final VideoPlayActivity activity;

    VideoPlayCancelListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancel();
    }
}
