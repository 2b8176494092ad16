/*
 * Sizes grid cells so that position 0 takes spanCount columns and every other position takes one;
 * with spanCount 3, positions 1 to 3 share the next row.
 */
package com.solvavan.supersound.adapter;

import android.support.v7.widget.GridLayoutManager;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final AdRecyclerAdapter adapter;
    final int spanCount;

    GridSpanSizeLookup(AdRecyclerAdapter adp, int count) {
        adapter = adp;
        spanCount = count;
    }

    // the first item fills the whole row
    @Override
    public int getSpanSize(int position) {
        return (position == 0) ? spanCount : 1;
    }
}
