/*
 * Share-item listener that ignores the tapped view and position. It only reports completion to the
 * fragment's callback, and only when one is set.
 */
package com.solvavan.supersound.fragment;

import android.view.View;

import com.solvavan.supersound.dialog.OpenFileAction;

class DismissOnItemClickListener implements OpenFileAction.OnItemClickListener {
    final MediaListFragment fragment;

    DismissOnItemClickListener(MediaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.callback != null) {
            fragment.callback.onDone();
        }
    }
}
