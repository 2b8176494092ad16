package com.solvavan.supersound;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solvavan.supersound.util.AppPrefs;

/**
 * The rate prompt: rate opens the store page and, like never, stops the prompt for good; later
 * counts the successful edits from 0 again.
 */
class SimpleEditRateClickListener implements DialogInterface.OnClickListener {
    final SimpleEditActivity activity;

    SimpleEditRateClickListener(SimpleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            AppPrefs.getInstance().resetEditSuccessCount();
            return;
        }
        AppPrefs.getInstance().disableRate();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
