/*
 * Callback a list adapter calls when a row is tapped, passing its parent, view and position.
 */
package com.solvavan.supersound.adapter.listener;

import android.view.View;
import android.view.ViewGroup;

public interface RecyclerItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);
}
