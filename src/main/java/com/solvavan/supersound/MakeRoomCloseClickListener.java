/*
 * Click handler for a close control that ends MakeRoomActivity by calling finish on it.
 */
package com.solvavan.supersound;

import android.view.View;

class MakeRoomCloseClickListener implements View.OnClickListener {
    final MakeRoomActivity activity;

    MakeRoomCloseClickListener(MakeRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
