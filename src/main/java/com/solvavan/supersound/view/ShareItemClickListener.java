/*
 * On click, shares the pending items to the target at the menu's current adapter position, passing
 * targetKey along, then finishes the share view's activity. The adapter position is used directly
 * as the index into ShareHelper's target list, so the items must be shown in that list's order.
 */
package com.solvavan.supersound.view;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareView.ShareItemView adapter;
    final String targetKey;
    final ShareView.ShareMenu menu;

    ShareItemClickListener(ShareView.ShareItemView adapter, ShareView.ShareMenu menu, String targetKey) {
        this.adapter = adapter;
        this.menu = menu;
        this.targetKey = targetKey;
    }

    @Override
    public void onClick(View v) {
        int pos = menu.getAdapterPosition();
        adapter.shareView.shareHelper.shareTo(adapter.shareView.getContext(), pos, targetKey);
        adapter.shareView.activity.finish();
    }
}
