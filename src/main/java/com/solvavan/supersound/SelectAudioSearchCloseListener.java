/*
 * When the search view closes, hides the search through the activity's searchController and
 * returns false, so SearchView's own close handling still runs.
 */
package com.solvavan.supersound;

import android.support.v7.widget.SearchView;

class SelectAudioSearchCloseListener implements SearchView.OnCloseListener {
    final SelectAudioActivity activity;

    SelectAudioSearchCloseListener(SelectAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.searchController.hideSearch();
        return false;
    }
}
