/*
 * Click handler for a close control that ends MusicPlayActivity by calling finish on it.
 */
package com.solvavan.supersound;

import android.view.View;

class MusicPlayCloseClickListener implements View.OnClickListener {
    final MusicPlayActivity activity;

    MusicPlayCloseClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
