/*
 * Item-click listener that finishes the activity hosting the given ShareView, whatever view or
 * position was clicked.
 */
package com.solvavan.supersound.view;

import android.view.View;

import com.solvavan.supersound.adapter.ItemAdapter;

class ShareViewDismisser implements ItemAdapter.OnItemClickListener {
    final ShareView shareView;

    ShareViewDismisser(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void onItemClick(View view, int position) {
        shareView.activity.finish();
    }
}
