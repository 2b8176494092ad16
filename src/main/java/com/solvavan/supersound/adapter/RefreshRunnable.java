/*
 * Drops the adapter's current ad, loads a new one, then rebinds every row.
 */
package com.solvavan.supersound.adapter;

class RefreshRunnable implements Runnable {

    final AdRecyclerAdapter adapter;

    RefreshRunnable(AdRecyclerAdapter adp) {
        adapter = adp;
    }

    @Override
    public void run() {
        adapter.ad = null;
        adapter.loadAd();
        adapter.notifyDataSetChanged();
    }
}
