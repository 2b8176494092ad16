package com.solvavan.supersound;

import android.support.v7.widget.SearchView;
import android.view.View;

/**
 * The picker's search: opening it hides the folder title, each query limits the rows to names
 * holding it, and hiding it brings the title and all rows back.
 */
class SelectAudioSearchController implements SearchView.OnQueryTextListener, View.OnClickListener {
    final SelectAudioActivity activity;

    SelectAudioSearchController(SelectAudioActivity activity) {
        this.activity = activity;
    }

    // The search button was tapped and the field opens.
    @Override
    public void onClick(View v) {
        activity.titleBar.setVisibility(View.GONE);
    }

    void hideSearch() {
        activity.titleBar.setVisibility(View.VISIBLE);
        activity.filter(null);
    }

    // Returning false lets SearchView hide the keyboard after a submit.
    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.filter(newText);
        return true;
    }
}
