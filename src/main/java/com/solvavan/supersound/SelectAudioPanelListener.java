package com.solvavan.supersound;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the folder panel has slid out, hides it and its backdrop so that they no longer take the
 * touches meant for the rows.
 */
class SelectAudioPanelListener extends AnimatorListenerAdapter {
    final SelectAudioActivity activity;

    SelectAudioPanelListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.panelOpen) {
            activity.backdrop.setVisibility(View.INVISIBLE);
            activity.panel.setVisibility(View.INVISIBLE);
        }
    }
}
