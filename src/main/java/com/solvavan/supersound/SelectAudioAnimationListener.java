/*
 * Drives the select-audio panel from the animator's current value: the backdrop's alpha follows
 * the value, the arrow turns to -180 degrees at 1, and the panel slides up from a full height
 * below to its resting place.
 */
package com.solvavan.supersound;

import android.animation.ValueAnimator;

class SelectAudioAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final SelectAudioActivity activity;

    SelectAudioAnimationListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) activity.animator.getAnimatedValue();
        activity.backdrop.setAlpha(value);
        activity.arrowIcon.setRotation(-180 * value);
        activity.panel.setTranslationY(activity.panel.getHeight() * (1 - value));
    }
}
